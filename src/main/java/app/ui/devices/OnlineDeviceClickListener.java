/*
 * Turns a click on a search result into a new device to edit. The row's OnlineDeviceItem supplies
 * the address and port, and the presenter opens the edit view with the resulting RSDevice.
 */
package app.ui.devices;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dallatia.camviewplus.tv.model.DeviceModel;
import com.dallatia.camviewplus.tv.model.data.RSDevice;
import com.dallatia.camviewplus.tv.ui.devices.DevicesOnlineFragment;

import app.ui.main2.DeviceManagerFragment;

public class OnlineDeviceClickListener implements BaseQuickAdapter.OnItemChildClickListener {
    public final DevicesOnlineFragment fragment;
    public OnlineDeviceClickListener(DevicesOnlineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (fragment.presenter == null) return;
        if(!adapter.getData().isEmpty()){
            // Assumes the adapter holds OnlineDeviceItem rows; any other type throws
            // ClassCastException.
            OnlineDeviceItem item = (OnlineDeviceItem) adapter.getData().get(position);
            DeviceModel model = new DeviceModel();
            // A non-empty P2P id takes precedence over the IP address as the device address.
            if(!TextUtils.isEmpty(item.p2pId.get())){
                model.address = item.p2pId.get();
            }else{
                model.address = item.ipAddress.get();
            }
            // Falls back to 9000 when the text is null or not a number: "abc" gives 9000, while
            // "8000" gives 8000.
            int port = 9000;
            try {
                port = Integer.valueOf(item.port.get());
            }catch (NumberFormatException e){
                e.printStackTrace();
            }
            model.port = port;
            RSDevice device = new RSDevice(model);
            ((DeviceManagerFragment) fragment.presenter).showDeviceEdit(device,true);
        }
    }
}
