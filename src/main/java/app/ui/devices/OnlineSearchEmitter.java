package app.ui.devices;

import java.util.List;

public class OnlineSearchEmitter implements d.a.f_2<List<OnlineDeviceItem>> {
    public final OnlineSearchModel model;

    public OnlineSearchEmitter(OnlineSearchModel model) {
        this.model = model;
    }

    @Override
    public void a(d.a.e_2<List<OnlineDeviceItem>> emitter) {
        List<OnlineDeviceItem> devices = model.devices;
        d.a.o.e.b.b_2.a_2<List<OnlineDeviceItem>> createEmitter = (d.a.o.e.b.b_2.a_2) emitter;
        createEmitter.e(devices);
        createEmitter.a();
    }
}
