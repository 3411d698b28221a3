/*
 * Keeps one device row in step with a DeviceMenuItem bound as variable 2. Setting the item, or a
 * change in any of its four watched observables, sets dirty and schedules a rebind.
 * executeBindings then re-registers the watches for the current item and rewrites the check mark,
 * icon, name and badge together.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.playback.devicemenu.DeviceMenuItem;

import com.client.satvision.tv.R;

/**
 * Binds a device row of the playback channel tree (view_devicemenu) to its DeviceMenuItem
 * (variable 2): check mark (selected), online icon, name, and the arrow shown while the device
 * has channels. Any change of a watched field rebinds every view.
 */
public class ViewDeviceMenuBinding extends ViewDataBinding {

    @NonNull
    public final ImageView checkView;
    @NonNull
    public final ImageView iconView;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final ImageView badgeView;

    @Nullable
    public DeviceMenuItem model;

    public boolean dirty = true;

    public ViewDeviceMenuBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns five views: the root at index 0 and the four child views at 1 to 4.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, null));
    }

    private ViewDeviceMenuBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Watched: 0 the item (its name), 1 selected, 2 the device's online flag, 3 emptyVisibility.
        super(bindingComponent, root, 4);
        this.checkView = (ImageView) bindings[1];
        this.iconView = (ImageView) bindings[2];
        this.titleView = (TextView) bindings[3];
        this.badgeView = (ImageView) bindings[4];
        ((View) bindings[0]).setTag(null);
        checkView.setTag(null);
        iconView.setTag(null);
        titleView.setTag(null);
        badgeView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirty = true;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirty;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Any other id is refused with false and leaves the item unchanged.
        if (2 == variableId) {
            this.model = (DeviceMenuItem) variable;
            invalidateAll();
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized (this) {
            dirty = true;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // dirty is cleared before reading, so a change during the pass marks the row dirty
            // again.
            dirty = false;
        }
        DeviceMenuItem item = model;
        // A missing item or a missing device counts as offline, giving the offline icon.
        boolean online = item != null && item.device != null && item.device.online.get();
        Integer badge = item == null ? null : item.emptyVisibility.get();

        // The item itself is watched, so a change it notifies refreshes name, which is read as a
        // plain field.
        updateRegistration(0, item);
        updateRegistration(1, item == null ? null : item.selected);
        // With a null device the online watch is dropped, so a device set later is only picked up
        // when the item notifies a change on slot 0.
        updateRegistration(2, item == null || item.device == null ? null : item.device.online);
        updateRegistration(3, item == null ? null : item.emptyVisibility);

        // A null selected value counts as unselected.
        checkView.setSelected(item != null && Boolean.TRUE.equals(item.selected.get()));
        iconView.setImageResource(online ? R.drawable.ic_device_online : R.drawable.ic_device_offline);
        titleView.setText(item == null ? null : item.name);
        // The Integer is a View visibility constant used as is, and null hides the arrow.
        badgeView.setVisibility(badge == null ? View.GONE : badge);
    }
}
