/*
 * Click handler for the playback tip's cancel button: it starts playback but leaves
 * firstEnterLocalPlay unchanged.
 */
package app.filemanager.ui;

import android.view.View;

public class ReloadClickListener implements View.OnClickListener {
    public final RecordPlayFragment fragment;

    public ReloadClickListener(RecordPlayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.presenter.startPlayback();
    }
}
