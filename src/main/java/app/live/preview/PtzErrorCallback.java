/*
 * RxJava error consumer that, for any Throwable it receives, only dismisses the LiveFragment view
 * model's loading indicator.
 */
package app.live.preview;

import io.reactivex.functions.Consumer;

public final class PtzErrorCallback implements Consumer {
    public final LiveFragment fragment;
    @Override
    public final void accept(Object obj) {
        LiveFragment liveFragment = this.fragment;
        Throwable error = (Throwable) obj;
        liveFragment.viewModel.dismissLoading();
    }
    public PtzErrorCallback(LiveFragment liveFragment) {
        this.fragment = liveFragment;
    }
}
