/*
 * Lazy-loading base fragment for the playback screens; it gives a fixed log tag and hands
 * visibility changes to the parent class.
 */
package app.playback.devicemenu;

import app.ui.fragment.BaseLazyFragment;

public class BasePlaybackFragment extends BaseLazyFragment {

    @Override
    public String getLogTag() {
        return "BasePlaybackFragment";
    }

    @Override
    public void onUserInvisible() {
        super.onUserInvisible();
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
    }
}
