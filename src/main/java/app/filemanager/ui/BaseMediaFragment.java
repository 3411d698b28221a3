/*
 * Shared base type for the file manager's child fragments; both visibility hooks only call the
 * superclass.
 */
package app.filemanager.ui;

import app.ui.fragment.BaseLazyFragment;

public abstract class BaseMediaFragment extends BaseLazyFragment {
    @Override
    public void onUserInvisible() {
        super.onUserInvisible();
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
    }
}
