/*
 * Click handler for the confirm button of the playback tip: it writes false under
 * firstEnterLocalPlay, then starts playback.
 */
package app.filemanager.ui;

import android.view.View;

public class LocalPlayTipListener implements View.OnClickListener {
    public final RecordPlayFragment fragment;

    public LocalPlayTipListener(RecordPlayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The flag is written before playback starts, so the tip is not shown on later first
        // visibilities.
        a.v.AppHelpers.putBoolean(fragment.getContext(), "firstEnterLocalPlay", false);
        fragment.presenter.startPlayback();
    }
}
