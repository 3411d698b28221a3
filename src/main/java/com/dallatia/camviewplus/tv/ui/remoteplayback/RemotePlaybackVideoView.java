/*
 * A focusable tile for remote playback. The constructor inflates the data-bound
 * remote_playback_video_view layout into this view and creates a PlaybackViewModel on the
 * application context. It registers this view as the model's videoHost through SettingCallback and
 * binds the model to the layout. An OpenGLSurfaceView can be put in surfaceView from outside.
 * recycleSurfaceView removes that view from this layout and returns it to OpenGLViewPool.
 */
package com.dallatia.camviewplus.tv.ui.remoteplayback;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;

import app.config.AppConstants;
import app.gl.pool.OpenGLViewPool;
import app.playback.devicemenu.PlaybackViewModel;
import app.playback.devicemenu.SettingCallback;
import app.ui.binding.RemotePlaybackVideoViewBinding;

import com.client.satvision.tv.R;
import com.dallatia.camviewplus.tv.view.opengl.OpenGLSurfaceView;
import com.tencent.mars.xlog.Log;

public class RemotePlaybackVideoView extends RelativeLayout implements SettingCallback {
    public PlaybackViewModel viewModel;

    public RemotePlaybackVideoViewBinding binding;

    public RemotePlaybackVideoView(Context context) {
        this(context, null);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
    }

    public RemotePlaybackVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        binding = (RemotePlaybackVideoViewBinding) DataBindingUtil.inflate(LayoutInflater.from(context),
                R.layout.remote_playback_video_view, this, true);
        setBackgroundResource(R.drawable.selector_video);
        setFocusable(true);

        // The model gets the application context, not the context this view was inflated with.
        final PlaybackViewModel viewModel = new PlaybackViewModel(context.getApplicationContext());
        this.viewModel = viewModel;
        // Gives the model a way back to this view through the SettingCallback interface.
        viewModel.videoHost = this;
        binding.setViewModel(viewModel);
    }

    /**
     * Null unless assigned from outside, and recycleSurfaceView sets it back to null.
     */
    public OpenGLSurfaceView surfaceView;

    /**
     * Removes the surface view from this layout and hands it back to the pool.
     */
    public final void recycleSurfaceView() {
        int logLevel = AppConstants.logLevel;
        Log.d("RemotePlaybackVideoView", "***************************    recycleGLSurfaceView ");
        // The null check turns repeated calls into no-ops. The view is removed before it is
        // pooled, because an Android view that still has a parent cannot be added to another
        // layout.
        if (surfaceView != null) {
            removeView(surfaceView);
            OpenGLViewPool.recycle(surfaceView);
            surfaceView = null;
        }
    }

    public PlaybackViewModel getVideoViewModel() {
        return viewModel;
    }
}
