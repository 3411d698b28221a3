package app.device.callback;

import a.k.j_2;

import com.dallatia.camviewplus.tv.model.data.RSDevice;

/**
 * Callback that writes each emitted String into the remark field of the device it was built with.
 */
public final class DeviceNameUpdater implements d.a.n.b_2 {
    public final RSDevice device;

    @Override
    public final void a(Object obj) {
        RSDevice device = this.device;
        String value = (String) obj;

        j_2 field = device.remark;
        // only notify observers when the value actually changes
        if (value != field.c) {
            field.c = value;
            field.h();
        }
    }

    public DeviceNameUpdater(RSDevice device) {
        this.device = device;
    }
}
