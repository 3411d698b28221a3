/*
 * Changes are tracked as bits in dirtyFlags: the three setters and the four observable callbacks
 * OR in a bit under the binding's lock and request a rebind. executeBindings then takes and clears
 * the bits and refreshes only the views whose mask they hit. The device is observed as local field
 * 0, and its deviceName, status and online fields as 1 to 3, registered during each bind. The
 * model and the actions holder are read but not observed, so changes inside them show only after
 * their setter runs again or the row is invalidated. Bit 0x80 is the full refresh and belongs to
 * every mask.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.dallatia.camviewplus.tv.model.DeviceModel;
import com.dallatia.camviewplus.tv.model.data.RSDevice;
import com.dallatia.camviewplus.tv.ui.devices.DeviceListFragment;

import app.ui.devices.DeviceActionsHolder;
import app.ui.devices.DeviceRemoveListener;
import app.ui.main2.DeviceManagerFragment;

/**
 * Binds one card of the device list (device_list_item). Variables: 3 the RSDevice, 4 its
 * DeviceModel, 9 the DeviceActionsHolder whose actions is the DeviceListFragment. The card shows
 * the online state (status icon selected while online), the device name and status, and the
 * model's address, port and user name. The modify button opens the edit form for the device
 * (showDeviceEdit(device, false) on the list's presenter); the remove button is a
 * DeviceRemoveListener for the list and the device.
 */
public class DeviceListItemBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final ImageView statusIcon;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final TextView addressText;
    @NonNull
    public final TextView userNameText;
    @NonNull
    public final TextView statusText;
    @NonNull
    public final Button modifyButton;
    @NonNull
    public final Button removeButton;

    // variables
    @Nullable
    public RSDevice device;
    @Nullable
    public DeviceModel model;
    @Nullable
    public DeviceActionsHolder actions;

    public long dirtyFlags = -1L;

    public DeviceListItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Collects eight views from the inflated layout, which the private constructor reads by
        // index.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, null, null));
    }

    private DeviceListItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Four observed fields: the device (0), its deviceName (1), status (2) and online (3).
        super(bindingComponent, root, 4);
        this.rootLayout = (LinearLayout) bindings[0];
        this.statusIcon = (ImageView) bindings[1];
        this.nameText = (TextView) bindings[2];
        this.addressText = (TextView) bindings[3];
        this.userNameText = (TextView) bindings[4];
        this.statusText = (TextView) bindings[5];
        this.modifyButton = (Button) bindings[6];
        this.removeButton = (Button) bindings[7];
        this.rootLayout.setTag(null);
        this.statusIcon.setTag(null);
        this.nameText.setTag(null);
        this.addressText.setTag(null);
        this.userNameText.setTag(null);
        this.statusText.setTag(null);
        this.modifyButton.setTag(null);
        this.removeButton.setTag(null);
        setRootTag(root);
        // Schedules the first bind with the full-refresh bit 0x80; the initial -1 is replaced
        // here.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit means a bind is still owed, including a bit for an unobserved model or
        // actions change.
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts only ids 3, 4 and 9; an unknown id returns false, so the caller can tell that
        // the variable is not part of this layout.
        boolean variableSet = true;
        if (3 == variableId) {
            setDevice((RSDevice) variable);
        } else if (4 == variableId) {
            setModel((DeviceModel) variable);
        } else if (9 == variableId) {
            setActions((DeviceActionsHolder) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setDevice(@Nullable RSDevice Device) {
        // Only the device itself is registered here. Its listener moves from the previous device,
        // and the listeners on its three fields move during the next bind.
        updateRegistration(0, Device);
        this.device = Device;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        requestRebind();
    }

    public void setModel(@Nullable DeviceModel Model) {
        // There is no updateRegistration here, so later changes inside the model do not dirty the
        // row. Bit 0x10 refreshes only the address and user name.
        this.model = Model;
        synchronized (this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(4);
        requestRebind();
    }

    public void setActions(@Nullable DeviceActionsHolder Actions) {
        // Bit 0x20 only rebuilds the two button listeners.
        this.actions = Actions;
        synchronized (this) {
            dirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(9);
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids match the registration slots used in setDevice and executeBindings: 0
        // device, 1 deviceName, 2 status, 3 online. Unknown slots report no change.
        switch (localFieldId) {
            case 0:
                return onChangeDevice((RSDevice) object, fieldId);
            case 1:
                return onChangeDeviceName((ObservableField) object, fieldId);
            case 2:
                return onChangeDeviceStatus((ObservableField) object, fieldId);
            case 3:
                return onChangeDeviceOnline((ObservableBoolean) object, fieldId);
        }
        return false;
    }

    private boolean onChangeDevice(RSDevice Device, int fieldId) {
        // Only id 0, a change of the whole device, dirties the row. Bit 0x1 then re-reads all
        // three observable fields and rebuilds the buttons. Any other property id the device
        // announces is ignored.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Each field callback sets only its own bit, so a new name (0x2) rewrites the name text and
     * nothing else; status (0x4) and online (0x8) work the same way.
     */
    private boolean onChangeDeviceName(ObservableField DeviceName, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeDeviceStatus(ObservableField DeviceStatus, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeDeviceOnline(ObservableBoolean DeviceOnline, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // The bits are taken and zeroed under the lock, so a change that lands during binding
        // starts another pass rather than being dropped.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        RSDevice device = this.device;
        DeviceModel model = this.model;
        DeviceActionsHolder actions = this.actions;
        String deviceNameValue = null;
        String statusValue = null;
        boolean onlineValue = false;
        String addressValue = null;
        String userNameValue = null;

        // the device and its observables
        if ((dirtyFlags & 0x83L) != 0) {
            // Slot 1 is re-registered on every pass so its listener stays on the current device's
            // deviceName. With no device the registration is dropped and the name text is cleared.
            // Mask 0x83 covers device, deviceName or full refresh; status and online follow the
            // same pattern with masks 0x85 and 0x89.
            ObservableField<String> deviceName = device != null ? device.deviceName : null;
            updateRegistration(1, deviceName);
            if (deviceName != null) {
                deviceNameValue = deviceName.get();
            }
        }
        if ((dirtyFlags & 0x85L) != 0) {
            ObservableField<String> status = device != null ? device.status : null;
            updateRegistration(2, status);
            if (status != null) {
                statusValue = status.get();
            }
        }
        if ((dirtyFlags & 0x89L) != 0) {
            ObservableBoolean online = device != null ? device.online : null;
            updateRegistration(3, online);
            if (online != null) {
                onlineValue = online.get();
            }
        }
        // the model's address, port and user name
        if ((dirtyFlags & 0x90L) != 0 && model != null) {
            // Address and port are joined with a colon: address A with port 80 gives "A:80". With
            // no model both texts are set to null. Mask 0x90 covers model or full refresh.
            addressValue = model.address + ":" + model.port;
            userNameValue = model.userName;
        }

        if ((dirtyFlags & 0x83L) != 0) {
            TextViewBindingAdapter.setText(this.nameText, deviceNameValue);
        }
        if ((dirtyFlags & 0x85L) != 0) {
            TextViewBindingAdapter.setText(this.statusText, statusValue);
        }
        // The icon is selected exactly while online is true; no device counts as offline.
        if ((dirtyFlags & 0x89L) != 0) {
            this.statusIcon.setSelected(onlineValue);
        }
        if ((dirtyFlags & 0x90L) != 0) {
            TextViewBindingAdapter.setText(this.addressText, addressValue);
            TextViewBindingAdapter.setText(this.userNameText, userNameValue);
        }
        // the row's buttons act on the device through the list fragment
        if ((dirtyFlags & 0xa1L) != 0) {
            // Mask 0xa1 covers device, actions or full refresh, because each listener captures
            // both the fragment and the device. actions.actions must be a DeviceListFragment, or
            // this cast throws.
            DeviceListFragment fragment = actions != null ? (DeviceListFragment) actions.actions : null;
            // New listeners are built on every such pass. With no fragment or no device, both
            // buttons get a null listener and their clicks do nothing.
            this.modifyButton.setOnClickListener(fragment != null && device != null ? new ModifyClickListener(fragment, device) : null);
            this.removeButton.setOnClickListener(fragment != null && device != null ? new DeviceRemoveListener(fragment, device) : null);
        }
    }

    /**
     * Opens the edit form for the row's device through the list's presenter; without a presenter
     * the click does nothing.
     */
    public static class ModifyClickListener implements View.OnClickListener {
        /**
         * Both are captured when executeBindings builds the listener, so a new device reaches the
         * button only through the listener built on the next pass.
         */
        public final DeviceListFragment fragment;
        public final RSDevice device;

        public ModifyClickListener(DeviceListFragment fragment, RSDevice device) {
            this.fragment = fragment;
            this.device = device;
        }

        @Override
        public void onClick(View view) {
            // The presenter is read when the button is clicked, not when the row is bound. When it
            // is set it must be a DeviceManagerFragment, or the cast throws.
            if (fragment.presenter != null) {
                ((DeviceManagerFragment) fragment.presenter).showDeviceEdit(device, false);
            }
        }
    }
    /* flag mapping
        flag 0 (0x1L): device
        flag 1 (0x2L): device.deviceName
        flag 2 (0x4L): device.status
        flag 3 (0x8L): device.online
        flag 4 (0x10L): model
        flag 5 (0x20L): actions
        flag 7 (0x80L): null
    flag mapping end*/
}
