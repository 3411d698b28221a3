/*
 * Click handler that stores false under "firstEnterLive", so LiveFragment stops showing its
 * first-visit tips dialog.
 */
package app.live.preview;

import android.view.View;

import a.v.AppHelpers;

public class FirstEnterClickListener  implements View.OnClickListener {

    public final LiveFragment fragment;
    public FirstEnterClickListener(LiveFragment liveFragment) {
        fragment=liveFragment;
    }

    @Override
    public void onClick(View v) {
        AppHelpers.putBoolean(fragment.getContext(), "firstEnterLive", false);
    }
}
