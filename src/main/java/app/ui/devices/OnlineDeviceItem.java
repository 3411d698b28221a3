/*
 * Adapts one discovered device's details into observable string fields for data binding. Each
 * value is copied once in the constructor, so later reassignments on the detail object are not
 * reflected.
 */
package app.ui.devices;

import androidx.databinding.ObservableField;
import com.dallatia.camviewplus.tv.model.OnlineDeviceDetail;

import java.io.Serializable;

public class OnlineDeviceItem implements Serializable {
    public ObservableField<String> deviceName = new ObservableField<>();
    public ObservableField<String> deviceType = new ObservableField<>();
    public ObservableField<String> p2pId = new ObservableField<>();
    public ObservableField<String> ipAddress = new ObservableField<>();
    public ObservableField<String> port = new ObservableField<>();
    public ObservableField<String> addressText = new ObservableField<>();
    public OnlineDeviceDetail detail;
    public static final long serialVersionUID=1234567890L;
    public OnlineDeviceItem(OnlineDeviceDetail detail) {
        this.detail = detail;
        deviceName.set(this.detail.deviceName);
        deviceType.set(this.detail.deviceType);
        p2pId.set(this.detail.deviceP2P);
        addressText.set("Address : " + this.detail.deviceIp + " Port : " + this.detail.devicePort);
        ipAddress.set(this.detail.deviceIp);
        port.set(this.detail.devicePort);
    }
}
