/*
 * Click handler that ignores both the fragment it is given and every click.
 */
package app.playback.devicemenu;

import android.view.View;

public class NoOpClickListener implements View.OnClickListener {
    public NoOpClickListener(PlaybackFragment mFragment) {
    }

    @Override
    public void onClick(View v) {
    }
}
