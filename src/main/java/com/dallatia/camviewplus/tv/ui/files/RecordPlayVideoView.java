/*
 * A focusable video tile for recorded-file playback. It inflates its layout into itself, creates a
 * LocalPlaybackController for this view and passes the controller to the layout's binding. The
 * OpenGL surface is not created here; it is stored and read through its setter and getter pair.
 * The center key posts a RecordPlayEvent on the default EventBus, and onMeasure keeps the tile at
 * a fixed width-to-height ratio.
 */
package com.dallatia.camviewplus.tv.ui.files;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;

import app.ui.binding.RecordPlayVideoViewBinding;
import app.filemanager.ui.LocalPlaybackController;

import com.client.satvision.tv.R;
import com.dallatia.camviewplus.tv.model.event.RecordPlayEvent;
import com.dallatia.camviewplus.tv.view.opengl.OpenGLSurfaceView;

import org.greenrobot.eventbus.EventBus;

public class RecordPlayVideoView extends RelativeLayout {
    public RecordPlayVideoViewBinding binding;
    public OpenGLSurfaceView surfaceView;
    public LocalPlaybackController viewModel;

    public LocalPlaybackController getVideoViewModel() {
        return this.viewModel;
    }

    public void setOpenGLSurfaceView(OpenGLSurfaceView surfaceView) {
        this.surfaceView = surfaceView;
    }

    public OpenGLSurfaceView getOpenGLSurfaceView() {
        return this.surfaceView;
    }

    public RecordPlayVideoView(Context context) {
        this(context, null);
    }

    public RecordPlayVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecordPlayVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, 0);
        // attachToRoot is true, so the inflated layout goes inside this RelativeLayout and the
        // view acts as its own root.
        this.binding = (RecordPlayVideoViewBinding) DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.record_play_videoviewer, this, true);
        setBackgroundResource(R.drawable.selector_video);
        // Focusable so that D-pad navigation can land on the tile and onKeyDown receives key
        // events.
        setFocusable(true);
        // The controller receives this view, so it is built after inflation; the binding then
        // exposes the controller to the layout.
        this.viewModel = new LocalPlaybackController(context, this);
        this.binding.setViewModel(this.viewModel);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The center key posts a playback event and still passes the key to super, so the
        // default key handling runs as well.
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            EventBus.getDefault().post(new RecordPlayEvent(4));
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        // with an exact width and a free height, derive the height from a fixed aspect ratio
        if (heightMode != 1073741824 && widthMode == 1073741824) {
            // 1073741824 is MeasureSpec.EXACTLY. For example, an exact width of 1400 px with a
            // non-exact height gives (int)(1400 / 1.5555) = 900 px as an exact height. An exact
            // height or a non-exact width leaves both specs unchanged.
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec((int) (widthSize / 1.5555d), 1073741824);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
