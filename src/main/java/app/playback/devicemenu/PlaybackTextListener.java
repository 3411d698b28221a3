/*
 * Handles each playback time tick for one cell: it stores the time as the request's begin time,
 * shows it, then forwards it to the cell's external listener if one is set.
 */
package app.playback.devicemenu;

import android.view.View;

import app.playback.search.PlaybackManager;

public class PlaybackTextListener implements PlaybackManager.TimeListener {
    public final PlaybackViewModel viewModel;

    public PlaybackTextListener(PlaybackViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onTimeChanged(String dateTime) {
        viewModel.playbackState.request.beginTime = dateTime;
        viewModel.setTimeText(dateTime, View.VISIBLE);
        PlaybackManager.TimeListener listener = viewModel.externalListener;
        if (listener != null) {
            listener.onTimeChanged(dateTime);
        }
    }
}
