/*
 * Rx source that, on subscription, emits the search model's device list once and then completes.
 * It emits the same list object, not a copy.
 */
package app.ui.devices;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;

public class OnlineSearchEmitter implements ObservableOnSubscribe<List<OnlineDeviceItem>> {
    public final OnlineSearchModel model;

    public OnlineSearchEmitter(OnlineSearchModel model) {
        this.model = model;
    }

    @Override
    public void subscribe(ObservableEmitter<List<OnlineDeviceItem>> emitter) {
        List<OnlineDeviceItem> devices = model.devices;
        emitter.onNext(devices);
        emitter.onComplete();
    }
}
