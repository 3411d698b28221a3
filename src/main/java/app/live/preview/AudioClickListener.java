/*
 * Forwards every click to the shared presenter's setChannelAudio, passing the channel of the
 * currently held preview stream and false as the checked flag.
 */
package app.live.preview;

import android.view.View;

public class AudioClickListener implements View.OnClickListener{

    public final LiveMenuPresenter presenter;

    public AudioClickListener(LiveMenuPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View v) {
        presenter.setChannelAudio(presenter.streamHolder.get().channel,false);
    }
}
