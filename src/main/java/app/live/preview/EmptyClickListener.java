/*
 * Click handler that ignores clicks and keeps nothing from its constructor argument.
 */
package app.live.preview;

import android.view.View;

public class EmptyClickListener implements  View.OnClickListener {

    public EmptyClickListener(LiveFragment liveFragment) {
    }

    @Override
    public void onClick(View v) {

    }
}
