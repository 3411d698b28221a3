/*
 * Main-thread receiver for the alarm-out text that DeviceAlarmHandler forwards: it casts each
 * emitted value to String and stores it in the device's remark ObservableField, whose observers
 * are then notified.
 */
package app.device.callback;

import io.reactivex.functions.Consumer;

import androidx.databinding.ObservableField;

import com.dallatia.camviewplus.tv.model.data.RSDevice;

public final class DeviceNameUpdater implements Consumer {
    public final RSDevice device;

    @Override
    public final void accept(Object obj) {
        RSDevice device = this.device;
        String value = (String) obj;

        ObservableField field = device.remark;
        // only notify observers when the value actually changes
        field.set(value);
    }

    public DeviceNameUpdater(RSDevice device) {
        this.device = device;
    }
}
