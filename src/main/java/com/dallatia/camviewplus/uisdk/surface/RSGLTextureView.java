package com.dallatia.camviewplus.uisdk.surface;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Video surface of a preview or playback cell. A plain view: the GL renderer is not part of this
 * build, so the settings below are only kept.
 */
public class RSGLTextureView extends View {
    public int eglContextClientVersion;
    public RenderCallback renderCallback;
    public int renderMode;

    public RSGLTextureView(Context context) {
        super(context);
    }

    public RSGLTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEGLContextClientVersion(int version) {
        this.eglContextClientVersion = version;
    }

    public void setRenderer(RenderCallback renderer) {
        this.renderCallback = renderer;
    }

    public void setRenderMode(int renderMode) {
        this.renderMode = renderMode;
    }

    /**
     * The renderer handed to setRenderer.
     */
    public interface RenderCallback {
    }
}
