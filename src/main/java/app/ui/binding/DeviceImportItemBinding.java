/*
 * Changes are tracked as bits in dirtyFlags: the setter and the observable callbacks OR in a bit
 * under the binding's lock and ask for a rebind, and executeBindings later takes and clears those
 * bits and refreshes only the views they cover. The bean is observed as local field 0 and its
 * isSelected as local field 1, so either can trigger a refresh without the adapter setting the
 * item again. Bit 0x4 means a full refresh and is part of every view's mask.
 */
package app.ui.binding;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.ui.devices.DeviceImportBean;

/**
 * Binds one row of the import list (device_import_item) to a DeviceImportBean (variable 5): the
 * check box follows item.isSelected, and the texts show the device name, its P2P id (or address
 * and port when it has none) and its user name. A change reported by the bean itself (any property
 * id, e.g. notifyPropertyChanged(1) after the select-all buttons) re-applies the check box.
 */
public class DeviceImportItemBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final CheckBox checkBox;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final TextView addressText;
    @NonNull
    public final TextView userNameText;

    // variables
    @Nullable
    public DeviceImportBean item;

    /**
     * Holds -1 (all bits) only until the constructor's invalidateAll narrows it to the
     * full-refresh bit 0x4.
     */
    public long dirtyFlags = -1L;

    public DeviceImportItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects five views from the inflated layout into the array that the private
        // constructor reads by index.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, null));
    }

    private DeviceImportItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observed fields: the bean (0) and its isSelected (1).
        super(bindingComponent, root, 2);
        this.rootLayout = (LinearLayout) bindings[0];
        this.checkBox = (CheckBox) bindings[1];
        this.nameText = (TextView) bindings[2];
        this.addressText = (TextView) bindings[3];
        this.userNameText = (TextView) bindings[4];
        this.rootLayout.setTag(null);
        this.checkBox.setTag(null);
        this.nameText.setTag(null);
        this.addressText.setTag(null);
        this.userNameText.setTag(null);
        setRootTag(root);
        // Schedules the first bind with the full-refresh bit, which every view's mask includes.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only variable id 5 belongs to this layout; any other id returns false and leaves the binding
     * unchanged.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (5 == variableId) {
            setItem((DeviceImportBean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setItem(@Nullable DeviceImportBean Item) {
        // updateRegistration moves the listener from the previous bean to this one, or drops it
        // for null, so a replaced bean no longer dirties this row.
        updateRegistration(0, Item);
        this.item = Item;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeItem((DeviceImportBean) object, fieldId);
            case 1:
                return onChangeItemIsSelected((ObservableBoolean) object, fieldId);
        }
        return false;
    }

    /**
     * Property id 0, a change of the whole bean, sets 0x1 and refreshes the texts and the check
     * box. Any other id sets only 0x2, so notifyPropertyChanged(1) re-applies the check box
     * without rewriting the texts.
     */
    private boolean onChangeItem(DeviceImportBean Item, int fieldId) {
        synchronized (this) {
            dirtyFlags |= fieldId == 0 ? 0x1L : 0x2L;
        }
        return true;
    }

    private boolean onChangeItemIsSelected(ObservableBoolean ItemIsSelected, int fieldId) {
        // An ObservableBoolean reports its value change with id 0. Any other id returns false, so
        // no rebind is requested.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // The bits are taken and zeroed under the lock, so a change that arrives while the views
        // are being set adds fresh bits and causes another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        DeviceImportBean item = this.item;
        boolean selectedValue = false;
        String nameValue = null;
        String addressValue = null;
        String userNameValue = null;

        if ((dirtyFlags & 0x7L) != 0) {
            // isSelected is re-registered on every pass so its listener follows the current bean.
            // With no bean the registration is dropped and the box shows unchecked.
            ObservableBoolean isSelected = item != null ? item.isSelected : null;
            updateRegistration(1, isSelected);
            if (isSelected != null) {
                selectedValue = isSelected.get();
            }
        }
        if ((dirtyFlags & 0x5L) != 0 && item != null) {
            nameValue = item.deviceName;
            // A null or empty P2P id falls back to address and port: address A with port 80 shows
            // "A:80".
            addressValue = !TextUtils.isEmpty(item.deviceP2PID) ? item.deviceP2PID : item.address + ":" + item.port;
            userNameValue = item.userName;
        }

        // The check box uses mask 0x7 (bean, isSelected or full refresh) and the texts use 0x5
        // (bean or full refresh), so an isSelected-only change (0x2) touches only the check box.
        if ((dirtyFlags & 0x7L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.checkBox, selectedValue);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            TextViewBindingAdapter.setText(this.nameText, nameValue);
            TextViewBindingAdapter.setText(this.addressText, addressValue);
            TextViewBindingAdapter.setText(this.userNameText, userNameValue);
        }
    }
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): item.isSelected
        flag 2 (0x4L): null
    flag mapping end*/
}
