/*
 * Click handler that stores false under the "firstEnterPlayback" key through the fragment's
 * context.
 */
package app.playback.devicemenu;

import android.view.View;

public class FirstEnterClickListener implements View.OnClickListener {

    public final PlaybackFragment mFragment;

    public FirstEnterClickListener(PlaybackFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        a.v.AppHelpers.putBoolean(mFragment.getContext(), "firstEnterPlayback", false);
    }
}
