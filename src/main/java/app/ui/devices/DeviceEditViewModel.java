/*
 * Holds the editable fields of a device form and writes them back on save. The fields start from
 * the device's model, or from defaults (server port, empty address and password, user "admin")
 * when there is none, and the original copies keep those starting values. checkChanged sets
 * canSave from the current fields. save() fills blanks from the originals, then either adds a new
 * RSDevice through DeviceRepository or updates the existing one, and on success calls the
 * DeviceEditFragment listener.
 */
package app.ui.devices;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import com.blankj.utilcode.util.ToastUtils;
import com.client.satvision.tv.R;
import com.dallatia.camviewplus.tv.model.DeviceModel;
import com.dallatia.camviewplus.tv.model.data.DeviceRepository;
import com.dallatia.camviewplus.tv.model.data.RSDevice;

import app.db.migration.ApiRequests;

public class DeviceEditViewModel {

    public boolean isNew;

    public int port;

    public String address;

    public String password;

    public String userName;

    /**
     * Starting port. It serves as the original for change detection and as the port saved when
     * port is -1.
     */
    public int fallbackPort;

    public String originalAddress;

    public String originalPassword;

    public String originalUserName;

    public RSDevice device;

    public OnDeviceSavedListener listener;

    public final ObservableBoolean canSave;

    public ObservableField<DeviceModel> deviceModel = new ObservableField<>();

    public DeviceEditViewModel(@Nullable RSDevice device, final boolean isNew, OnDeviceSavedListener listener) {
        this.canSave = new ObservableBoolean(false);
        this.port = ApiRequests.serverConfig.getPort();
        this.address = "";
        this.password = "";
        this.userName = "admin";
        this.fallbackPort = ApiRequests.serverConfig.getPort();
        this.originalAddress = "";
        this.originalPassword = "";
        this.originalUserName = "admin";
        this.isNew = isNew;
        if (device != null) {
            this.device = device;
            this.deviceModel.set(device.model);
            // deviceModel now holds the same object as device.model, so save() edits the existing
            // model in place before the update.
            this.port = this.fallbackPort = device.model.port;
            this.address = this.originalAddress = device.model.address;
            this.password = this.originalPassword = device.model.password;
            this.userName = this.originalUserName = device.model.userName;
        } else {
            this.deviceModel.set(new DeviceModel());
        }
        this.listener = listener;
        checkChanged();
    }

    public void save() {
        // Blank fields fall back to their starting values. Example: a new device saved with
        // userName "" and port -1 gets "admin" and the server config port. The password is copied
        // even when it is empty.
        if (deviceModel.get() == null) return;
        deviceModel.get().password = this.password;
        deviceModel.get().userName = !"".equals(this.userName) ? this.userName : this.originalUserName;
        deviceModel.get().port = this.port == -1 ? this.fallbackPort : this.port;
        deviceModel.get().address = !"".equals(this.address) ? this.address : this.originalAddress;
        // New device: a failed addDevice shows the "device exists" toast. A throwing addDevice is
        // logged and shows the "save failed" toast.
        if (isNew) {
            RSDevice device = new RSDevice(this.deviceModel.get());
            boolean flag = false;
            try {
                flag = DeviceRepository.INSTANCE.addDevice(device);
            } catch (Exception e) {
                Log.e("DeviceEditViewModel", "addDevice failed", e);
                ToastUtils.showShort(R.string.IDS_SAVE_FAILED);
                return;
            }
            if (flag) {
                // The listener interface declares no methods, so the listener must be a
                // DeviceEditFragment to receive the callback.
                if (listener != null) {
                    ((DeviceEditFragment) listener).onDeviceSaved(device);
                }
            } else {
                ToastUtils.showShort(R.string.SERVERLIST_ALERTOR_CONTENT_DEVICE_EXIST);
            }
        } else {
            boolean flag = false;
            // The model was already edited through deviceModel. It is written with the dao, the
            // device reconnects with the saved port and protocol, and observers are notified.
            if (device != null) {
                ApiRequests.daoSession.deviceModelDao.update(device.model);
                device.reconnectWithProtocol(device.model.port, device.model.protocol);
                device.notifyChange();
                flag = true;
            }
            if (flag) {
                if (listener != null) {
                    ((DeviceEditFragment) listener).onDeviceSaved(device);
                }
            } else {
                // Reached only when device is null. A new RSDevice, with a model rebuilt from the
                // original values, is kept in device, and no callback is made.
                if (device == null) {
                    device = new RSDevice();
                    DeviceModel deviceModel = new DeviceModel();
                    deviceModel.address = this.originalAddress;
                    deviceModel.port = this.fallbackPort;
                    deviceModel.userName = this.originalUserName;
                    deviceModel.password = this.originalPassword;
                    device.model = deviceModel;
                    device.deviceName.set(deviceModel.devName);
                } else {
                    device.model.address = this.originalAddress;
                    device.model.port = fallbackPort;
                    device.model.userName = this.originalUserName;
                    device.model.password = this.originalPassword;
                }
            }
        }


    }

    /**
     * For a new device, saving needs a non-empty address, a non-zero port and a non-empty user
     * name. For an existing device, any one change is enough: a non-empty address that differs, a
     * non-zero port other than the starting one, a non-empty user name that differs, or any
     * password difference. Example: with starting port 80 and nothing else changed, port 8080 sets
     * canSave true and port 80 sets it false.
     */
    public void checkChanged() {
        if (this.isNew) {
            if (!TextUtils.isEmpty(this.address) && this.port != 0 && !TextUtils.isEmpty(this.userName)) {
                this.canSave.set(true);
            } else {
                this.canSave.set(false);
            }
        } else if ((!TextUtils.isEmpty(this.address) && !this.originalAddress.equals(this.address)) || ((this.port != 0 && this.fallbackPort != this.port) || ((!TextUtils.isEmpty(this.userName) && !this.originalUserName.equals(this.userName)) || !this.originalPassword.equals(this.password)))) {
            this.canSave.set(true);
        } else {
            this.canSave.set(false);
        }

    }

    public interface OnDeviceSavedListener {
    }
}
