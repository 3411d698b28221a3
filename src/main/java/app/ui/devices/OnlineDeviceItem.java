package app.ui.devices;

import com.dallatia.camviewplus.tv.model.OnlineDeviceDetail;

import java.io.Serializable;

public class OnlineDeviceItem implements Serializable {
    public a.k.j_2<String> deviceName = new a.k.j_2<>();
    public a.k.j_2<String> deviceType = new a.k.j_2<>();
    public a.k.j_2<String> p2pId = new a.k.j_2<>();
    public a.k.j_2<String> ipAddress = new a.k.j_2<>();
    public a.k.j_2<String> port = new a.k.j_2<>();
    public a.k.j_2<String> addressText = new a.k.j_2<>();
    public OnlineDeviceDetail detail;
    /**
     * Fixed value; changing it prevents reading instances serialized with the old value.
     */
    public static final long serialVersionUID=1234567890L;
    public OnlineDeviceItem(OnlineDeviceDetail detail) {
        this.detail = detail;
        deviceName.k(this.detail.deviceName);
        deviceType.k(this.detail.deviceType);
        p2pId.k(this.detail.p2pId);
        addressText.k("Address : " + this.detail.address + " Port : " + this.detail.port);
        ipAddress.k(this.detail.address);
        port.k(this.detail.port);
    }
}
