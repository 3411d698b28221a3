/*
 * Binds a ChildItem into a channel title row. dirtyFlags tracks three observable slots (channel,
 * selected state, channel title) plus one bit for a model swap and one for a full invalidate.
 * setVariable and the observable callbacks set bits under the object lock. executeBindings clears
 * them in one step and, for each affected group, resets that group's slot registrations. It then
 * pushes a selected state to the icon and text to the title view, testing a separate mask for each
 * view.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.Observable;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.dallatia.camviewplus.tv.model.data.RSChannel;

import app.tree.item.ChildItem;

public class ChannelTitleBinding extends ChannelTitleBaseBinding {

    /**
     * Starting at -1 sets every bit, so hasPendingBindings is true until the first
     * executeBindings; the constructor's invalidateAll narrows it to 0x10.
     */
    public long dirtyFlags = -1L;

    public ChannelTitleBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // No id index is passed: the three slots, root layout 0, icon 1 and title 2, are all found
        // through binding tags.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, null));
    }

    private ChannelTitleBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 sizes the observable slots that cases 0 to 2 of onFieldChange refer to.
        super(bindingComponent, root, 3, (ImageView) bindings[1], (ConstraintLayout) bindings[0], (TextView) bindings[2]);
        // views
        this.iconView.setTag(null);
        this.rootLayout.setTag(null);
        this.titleView.setTag(null);

        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 lies in both the 0x1a and 0x1d masks of executeBindings, so a full
                // invalidate reaches both the icon and the title.
                dirtyFlags = 0x10L;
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
        // No registration is made on the model object itself; the 0x8 bit only records that the
        // model was swapped.
        if (2 == itemId) {
            this.model = (ChildItem) value;
            synchronized(this) {
                dirtyFlags |= 0x8L;
            }
            notifyPropertyChanged(2);
            super.requestRebind();
            variableSet = true;
        }
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers here must match those given to updateRegistration in executeBindings. A
        // slot outside 0 to 2 falls through to false.
        switch (localFieldId) {
            case 0 :
                return onChangeModelChannel((RSChannel) object, fieldId);
            case 1 :
                return onChangeModelSelected((ObservableField) object, fieldId);
            case 2 :
                return onChangeModelChannelTitle((ObservableField) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModelChannel(RSChannel ModelChannel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelSelected(ObservableField ModelSelected, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelChannelTitle(ObservableField ModelChannelTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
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
        ChildItem model = this.model;
        boolean modelSelectedValue = false;

        // every observable of this binding resolves to null, so only registrations are reset
        if ((dirtyFlags & 0x1fL) != 0) {
            // 0x1d covers channel (0x1), channel title (0x4), model (0x8) and invalidate (0x10),
            // the inputs of the title text. 0x1a below covers selected (0x2), model and
            // invalidate, the inputs of the icon state.
            if ((dirtyFlags & 0x1dL) != 0) {
                updateRegistration(0, (Observable) null);
                updateRegistration(2, (Observable) null);
            }
            if ((dirtyFlags & 0x1aL) != 0) {
                updateRegistration(1, (Observable) null);
                // safeUnbox turns a null Boolean into false, so the icon is set not selected.
                modelSelectedValue = ViewDataBinding.safeUnbox((Boolean) null);
            }
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            this.iconView.setSelected(modelSelectedValue);
        }
        if ((dirtyFlags & 0x1dL) != 0) {
            TextViewBindingAdapter.setText(this.titleView, null);
        }
    }
    /* flag mapping
        flag 0 (0x1L): local field 0 (channel)
        flag 1 (0x2L): local field 1 (selected state)
        flag 2 (0x4L): local field 2 (channel title)
        flag 3 (0x8L): model
        flag 4 (0x10L): null
    flag mapping end*/
}
