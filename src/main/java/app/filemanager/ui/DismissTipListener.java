/*
 * Click handler for the confirm button of the file list's first-visit tip; it writes false under
 * the firstEnterFile key.
 */
package app.filemanager.ui;

import android.view.View;

public class DismissTipListener implements View.OnClickListener {
    public final FileListFragment fragment;

    public DismissTipListener(FileListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // FileListFragment reads this key with a default of true, so writing false stops the tip
        // from showing again.
        a.v.AppHelpers.putBoolean(fragment.getContext(), "firstEnterFile", false);
    }
}
