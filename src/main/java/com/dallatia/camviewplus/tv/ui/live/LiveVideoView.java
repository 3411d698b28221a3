/*
 * A focusable tile for a live camera preview. The constructor inflates the data-bound
 * live_video_view layout into this view and creates a LivePreviewPresenter with this view as its
 * host. It hands that presenter to the binding and sets a selector background that reacts to focus
 * state. An OpenGLSurfaceView reference is kept separately and is set from outside through
 * setOpenGLSurfaceView. The touch, measure and focused-rect overrides only call the superclass.
 */
package com.dallatia.camviewplus.tv.ui.live;

import androidx.databinding.DataBindingUtil;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import app.ui.binding.LiveVideoViewBinding;
import app.live.preview.LivePreviewPresenter;

import com.client.satvision.tv.R;
import com.dallatia.camviewplus.tv.view.opengl.OpenGLSurfaceView;

public class LiveVideoView extends RelativeLayout {
    public LiveVideoViewBinding binding;
    public LivePreviewPresenter videoViewModel;

    public OpenGLSurfaceView getOpenGLSurfaceView() {
        return openGLSurfaceView;
    }

    /**
     * Null until setOpenGLSurfaceView is called, because the constructors never assign it.
     */
    public OpenGLSurfaceView openGLSurfaceView;

    public LiveVideoView(Context context) {
        this(context, null);
    }

    public LiveVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot is true, so the layout's views become direct children of this
        // RelativeLayout.
        binding = (LiveVideoViewBinding) DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.live_video_view, this, true);
        setBackgroundResource(R.drawable.selector_video);
        final LivePreviewPresenter presenter =
                videoViewModel = new LivePreviewPresenter(context, this);
        binding.setViewModel(presenter);// bind view and viewModel
        setFocusable(true);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean b = super.dispatchTouchEvent(ev);
        return b;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void getFocusedRect(Rect r) {
        super.getFocusedRect(r);
    }

    public void setOpenGLSurfaceView(OpenGLSurfaceView openGLSurfaceView) {
        this.openGLSurfaceView = openGLSurfaceView;
    }

    public LivePreviewPresenter getVideoViewModel() {
        return videoViewModel;
    }
}
