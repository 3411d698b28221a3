/*
 * A plain mutable record of last update and draw times and texture size, typed as the texture
 * view's render callback.
 */
package app.gl.pool;

import com.dallatia.camviewplus.uisdk.surface.RSGLTextureView;

public class SurfaceState implements RSGLTextureView.RenderCallback {
    public long lastUpdateTime = 0;
    public long lastDrawTime = 0;
    public int textureWidth;
    public int textureHeight;
}
