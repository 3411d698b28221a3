/*
 * Binds a ParentItem into a device row. The row shows a checkbox-style icon picked from the
 * selected and all-selected states, a selected flag on the status icon, and the title text. Five
 * observable slots (all-selected, title, status, device, selected) plus a model bit and an
 * invalidate bit feed dirtyFlags. setVariable and the onChange handlers set these bits under the
 * object lock, and executeBindings takes and clears them in one step before touching views. While
 * running, executeBindings also adds derived bits from 0x80 to 0x400 for the resolved booleans,
 * which decide the drawable.
 */
package app.ui.binding;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.Observable;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.client.satvision.tv.R;
import com.dallatia.camviewplus.tv.model.data.RSDevice;

import app.tree.item.ParentItem;

public class DeviceItemBinding extends DeviceItemBaseBinding {

    /**
     * Starting at -1 marks all bits dirty until the constructor narrows it to 0x40.
     */
    public long dirtyFlags = -1L;

    public DeviceItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Four view slots are mapped: root 0, status icon 1, icon 2, title 3. The 5 given to the
        // superclass is the separate count of observable slots.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, null));
    }

    private DeviceItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 5, (ImageView) bindings[2], (ConstraintLayout) bindings[0], (ImageView) bindings[1], (TextView) bindings[3]);
        // views
        this.iconView.setTag(null);
        this.rootLayout.setTag(null);
        this.statusIcon.setTag(null);
        this.titleView.setTag(null);

        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 lies in every view mask (0x64, 0x6a, 0x71), so a full invalidate refreshes
                // the status, the title and the icon.
                dirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int itemId, @Nullable Object value) {
        boolean variableSet = false;
        if (2 == itemId) {
            this.model = (ParentItem) value;
            synchronized(this) {
                dirtyFlags |= 0x20L;
            }
            notifyPropertyChanged(2);
            super.requestRebind();
            variableSet = true;
        }
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot ids follow the registration calls in executeBindings: 0 all-selected, 1 title, 2
        // status, 3 device, 4 selected.
        switch (localFieldId) {
            case 0 :
                return onChangeModelAllSelected((ObservableField) object, fieldId);
            case 1 :
                return onChangeModelDeviceTitle((ObservableField) object, fieldId);
            case 2 :
                return onChangeModelStatus((ObservableField) object, fieldId);
            case 3 :
                return onChangeModel((RSDevice) object, fieldId);
            case 4 :
                return onChangeModelSelected((ObservableField) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModelAllSelected(ObservableField ModelAllSelected, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelDeviceTitle(ObservableField ModelDeviceTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelStatus(ObservableField ModelStatus, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModel(RSDevice Model, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelSelected(ObservableField ModelSelected, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ParentItem model = this.model;
        boolean modelStatusValue;
        boolean modelSelectedValue;

        // every observable of this binding resolves to null, so only registrations are reset
        if ((dirtyFlags & 0x7fL) != 0) {
            // 0x64 is status (0x4), model (0x20) and invalidate (0x40), the only inputs of the
            // status icon's selected state.
            if ((dirtyFlags & 0x64L) != 0) {
                updateRegistration(2, (Observable) null);
                modelStatusValue = ViewDataBinding.safeUnbox((Boolean) null);
            } else {
                modelStatusValue = false;
            }
            // 0x6a is title (0x2), device (0x8), model and invalidate, the inputs of the title
            // text.
            if ((dirtyFlags & 0x6aL) != 0) {
                updateRegistration(3, (Observable) null);
                updateRegistration(1, (Observable) null);
            }
            // 0x71 is all-selected (0x1), selected (0x10), model and invalidate, because the icon
            // depends on both selection observables.
            long selectedFlags = dirtyFlags & 0x71L;
            if (selectedFlags != 0) {
                updateRegistration(4, (Observable) null);
                modelSelectedValue = ViewDataBinding.safeUnbox((Boolean) null);
                if (selectedFlags != 0) {
                    // The branch records a derived bit: 0x100 when the row is selected and 0x80
                    // when it is not. The all-selected lookup below depends on 0x100.
                    if (modelSelectedValue) {
                        dirtyFlags |= 0x100L;
                    } else {
                        dirtyFlags |= 0x80L;
                    }
                }
            } else {
                modelSelectedValue = false;
            }
        } else {
            modelStatusValue = false;
            modelSelectedValue = false;
        }
        // Only when bit 0x100 is set is all-selected resolved. Its value then picks
        // ic_checkbox_all for true or ic_checkbox_on for false.
        long allSelectedFlags = dirtyFlags & 0x100L;
        Drawable iconDrawable;
        if (allSelectedFlags != 0) {
            updateRegistration(0, (Observable) null);
            boolean modelAllSelectedValue = ViewDataBinding.safeUnbox((Boolean) null);
            if (allSelectedFlags != 0) {
                // Records 0x400 or 0x200 for all-selected true or false, matching how the selected
                // bits are recorded.
                dirtyFlags |= modelAllSelectedValue ? 0x400L : 0x200L;
            }
            Context context;
            int drawableId;
            if (modelAllSelectedValue) {
                context = this.iconView.getContext();
                drawableId = R.drawable.ic_checkbox_all;
            } else {
                context = this.iconView.getContext();
                drawableId = R.drawable.ic_checkbox_on;
            }
            iconDrawable = AppCompatResources.getDrawable(context, drawableId);
        } else {
            iconDrawable = null;
        }
        // When the icon's inputs changed, an unselected row always gets ic_checkbox, whatever
        // all-selected says. When none of the icon inputs changed, the drawable is dropped and
        // setImageDrawable is skipped.
        long iconFlags = dirtyFlags & 0x71L;
        if (iconFlags != 0) {
            if (!modelSelectedValue) {
                iconDrawable = AppCompatResources.getDrawable(this.iconView.getContext(), R.drawable.ic_checkbox);
            }
        } else {
            iconDrawable = null;
        }
        if (iconFlags != 0) {
            this.iconView.setImageDrawable(iconDrawable);
        }
        if ((dirtyFlags & 0x64L) != 0) {
            // Only runs when status, model or invalidate is dirty, so unrelated changes leave the
            // status icon alone.
            this.statusIcon.setSelected(modelStatusValue);
        }
        if ((dirtyFlags & 0x6aL) != 0) {
            TextViewBindingAdapter.setText(this.titleView, null);
        }
    }
    /* flag mapping
        flag 0 (0x1L): model.allSelected
        flag 1 (0x2L): model.deviceTitle
        flag 2 (0x4L): model.status
        flag 3 (0x8L): model.device
        flag 4 (0x10L): model.selected
        flag 5 (0x20L): model
        flag 6 (0x40L): null
        flag 7 (0x80L): model.selected is false
        flag 8 (0x100L): model.selected is true
        flag 9 (0x200L): model.allSelected is false
        flag 10 (0x400L): model.allSelected is true
    flag mapping end*/
}
