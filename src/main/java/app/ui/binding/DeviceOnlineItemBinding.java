/*
 * Keeps the four text views of one LAN search result in step with the observable strings of an
 * OnlineDeviceItem. setItem, or setVariable with id 7, sets bit 0x10 and asks for a rebind. A
 * change in one watched field sets only that field's bit through onFieldChange. executeBindings
 * then takes and clears the flags under the lock, re-registers only the affected fields and
 * rewrites only their text views. Bit 0x20, set by invalidateAll from the constructor, forces the
 * first pass to fill every view.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.ui.devices.OnlineDeviceItem;

/**
 * Binds one result of the LAN search (device_online_item) to an OnlineDeviceItem (variable 7):
 * device name, device type, address text and P2P id.
 */
public class DeviceOnlineItemBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout onlineTab;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final TextView typeText;
    @NonNull
    public final TextView addressText;
    @NonNull
    public final TextView p2pIdText;

    // variables
    @Nullable
    public OnlineDeviceItem item;

    /**
     * Starts with every bit set until the constructor's invalidateAll replaces it with 0x20. Bits
     * 0x1 to 0x8 stand for the four fields, 0x10 for the item and 0x20 for a full refresh.
     */
    public long dirtyFlags = -1L;

    public DeviceOnlineItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings finds the five tagged views under root, and the constructor below reads them
        // by fixed index, 0 to 4.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, null));
    }

    private DeviceOnlineItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Four observed fields: deviceName (0), deviceType (1), addressText (2), p2pId (3).
        super(bindingComponent, root, 4);
        this.onlineTab = (LinearLayout) bindings[0];
        this.nameText = (TextView) bindings[1];
        this.typeText = (TextView) bindings[2];
        this.addressText = (TextView) bindings[3];
        this.p2pIdText = (TextView) bindings[4];
        // Removes the binding tags that mapBindings used to find the views.
        this.onlineTab.setTag(null);
        this.nameText.setTag(null);
        this.typeText.setTag(null);
        this.addressText.setTag(null);
        this.p2pIdText.setTag(null);
        setRootTag(root);
        // Queues the first full pass, so the views show the item's values, or empty text with no
        // item, before any field change arrives.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, but pending field bits are not lost, because 0x20 falls in
            // every mask that executeBindings tests.
            dirtyFlags = 0x20L;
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only id 7 is taken; false tells the caller the variable is not used here, and a value
        // that is not an OnlineDeviceItem fails the cast.
        if (7 == variableId) {
            setItem((OnlineDeviceItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setItem(@Nullable OnlineDeviceItem Item) {
        this.item = Item;
        synchronized (this) {
            // 0x10 is in all four masks, so the next pass moves every slot from the old item's
            // fields to the new item's.
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(7);
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The slot number is also the bit position: a change in addressText, slot 2, sets 1 << 2 =
        // 0x4. Other field ids return false and leave the flags alone.
        if (localFieldId >= 0 && localFieldId < 4 && fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 1L << localFieldId;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Taking a copy and zeroing it under the lock means a change that arrives while views
            // are written sets fresh bits for the next pass instead of being wiped.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        OnlineDeviceItem item = this.item;
        String nameValue = null;
        String typeValue = null;
        String addressValue = null;
        String p2pIdValue = null;

        // 0x31 is the name bit 0x1 plus the item bit 0x10 plus the full bit 0x20. A change to
        // deviceType alone (0x2) skips this block, and nameText keeps its text.
        if ((dirtyFlags & 0x31L) != 0) {
            ObservableField<String> deviceName = item != null ? item.deviceName : null;
            // Points slot 0 at the current item's field; with no item the slot is cleared and the
            // view gets null text.
            updateRegistration(0, deviceName);
            nameValue = deviceName != null ? deviceName.get() : null;
        }
        if ((dirtyFlags & 0x32L) != 0) {
            ObservableField<String> deviceType = item != null ? item.deviceType : null;
            updateRegistration(1, deviceType);
            typeValue = deviceType != null ? deviceType.get() : null;
        }
        if ((dirtyFlags & 0x34L) != 0) {
            ObservableField<String> address = item != null ? item.addressText : null;
            updateRegistration(2, address);
            addressValue = address != null ? address.get() : null;
        }
        if ((dirtyFlags & 0x38L) != 0) {
            ObservableField<String> p2pId = item != null ? item.p2pId : null;
            updateRegistration(3, p2pId);
            p2pIdValue = p2pId != null ? p2pId.get() : null;
        }

        // Writing the views uses the same masks as reading, so a view whose field did not change
        // is left untouched.
        if ((dirtyFlags & 0x31L) != 0) {
            TextViewBindingAdapter.setText(this.nameText, nameValue);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            TextViewBindingAdapter.setText(this.typeText, typeValue);
        }
        if ((dirtyFlags & 0x34L) != 0) {
            TextViewBindingAdapter.setText(this.addressText, addressValue);
        }
        if ((dirtyFlags & 0x38L) != 0) {
            TextViewBindingAdapter.setText(this.p2pIdText, p2pIdValue);
        }
    }
    /* flag mapping
        flag 0 (0x1L): item.deviceName
        flag 1 (0x2L): item.deviceType
        flag 2 (0x4L): item.addressText
        flag 3 (0x8L): item.p2pId
        flag 4 (0x10L): item
        flag 5 (0x20L): null
    flag mapping end*/
}
