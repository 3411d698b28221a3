/*
 * Click handler that ignores the click and ignores the fragment given to its constructor.
 */
package app.filemanager.ui;

import android.view.View;

public class NoOpClickListener implements View.OnClickListener {
    public NoOpClickListener(FileListFragment fragment) {
    }

    @Override
    public void onClick(View view) {

    }
}
