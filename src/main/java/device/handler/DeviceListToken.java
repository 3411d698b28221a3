/*
 * Gson TypeToken subclass that captures ArrayList<DeviceImportBean>; its constructor takes a
 * controller but stores nothing.
 */
package device.handler;

import app.ui.devices.DeviceImportBean;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class DeviceListToken extends TypeToken<ArrayList<DeviceImportBean>> {

    public DeviceListToken(DeviceController controller) {
    }
}
