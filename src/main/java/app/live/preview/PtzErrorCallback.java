package app.live.preview;

import d.a.n.b_2;

/**
 * Error path of the PTZ capability request. It only hides the loading indicator and shows no
 * message.
 */
public final class PtzErrorCallback implements b_2 {
    public final LiveFragment fragment;
    @Override
    public final void a(Object obj) {
        LiveFragment liveFragment = this.fragment;
        Throwable error = (Throwable) obj;
        liveFragment.viewModel.dismissLoading();
    }
    public PtzErrorCallback(LiveFragment liveFragment) {
        this.fragment = liveFragment;
    }
}
