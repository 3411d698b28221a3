/*
 * Keeps a synchronized pool of up to 16 OpenGL surface views: obtain returns a view for a context,
 * and recycle resets a view's showMode and returns it to the pool.
 */
package app.gl.pool;

import androidx.core.util.Pools;

import android.content.Context;

import com.dallatia.camviewplus.tv.view.opengl.OpenGLSurfaceView;

public class OpenGLViewPool {
    public static final Pools.SynchronizedPool<OpenGLSurfaceView> pool = new Pools.SynchronizedPool<>(16);

    public static OpenGLSurfaceView obtain(Context context) {
        OpenGLSurfaceView view = pool.acquire();
        return  new OpenGLSurfaceView(context);
    }

    /**
     * A null view is ignored, and showMode is reset to 0 before release, so a later acquire gets a
     * view in its default mode.
     */
    public static void recycle(OpenGLSurfaceView view) {
        if (view != null) {
            view.showMode = 0;
            pool.release(view);
        }
    }
}
