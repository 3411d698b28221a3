/*
 * Binds a ChannelTreeItem's observable title into the channel-selection row's TextView. A call to
 * setVariable, or a change on a watched observable, sets a bit in dirtyFlags under the object lock
 * and leads to a rebind. executeBindings then takes and clears the bits, re-registers on the
 * current model's title field and writes its value to the view. Registration slot 1 watches the
 * model object itself and slot 0 watches its title field, so onFieldChange maps each slot to its
 * own bit.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.client.satvision.tv.R;

import app.live.preview.ChannelTreeItem;

public class ChannelSelectBinding extends ChannelSelectBaseBinding {

    /**
     * Maps layout view ids to slots in the array that mapBindings fills. Slots 0 and 1, the root
     * layout and the title, are found through their binding tags, which the constructor then
     * clears, so only the three other views are listed here.
     */
    public static final SparseIntArray viewIdIndex = new SparseIntArray();
    static {
        viewIdIndex.put(R.id.iv_channel, 2);
        viewIdIndex.put(R.id.btn_start_channel_live, 3);
        viewIdIndex.put(R.id.cb_select_channel, 4);
    }

    /**
     * Pending-change bits, one per entry in the flag mapping at the end of the class. Starting at
     * -1 marks everything dirty until the constructor's invalidateAll narrows it to 0x4.
     */
    public long dirtyFlags = -1L;

    // views
    @NonNull
    public final ConstraintLayout rootLayout;

    public ChannelSelectBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 5-slot array: 0 root layout, 1 title, 2 image, 3 button, 4 checkbox.
        // These match the casts in the private constructor.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, viewIdIndex));
    }

    private ChannelSelectBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 reserves two observable slots: 0 for the title field and 1 for the model.
        super(bindingComponent, root, 2, (Button) bindings[3], (CheckBox) bindings[4], (ImageView) bindings[2], (TextView) bindings[1]);
        // views
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleView.setTag(null);

        // Storing the binding under the dataBinding tag lets the library find this binding again
        // from its root view.
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This replaces the flags rather than ORing into them. Since executeBindings tests
                // against 0x7, the catch-all bit 0x4 alone is enough to force the title to be
                // rebound.
                dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value counts as pending, including the initial -1.
            if (dirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int itemId, @Nullable Object value) {
        boolean variableSet = true;
        // Only variable id 2 is accepted; any other id returns false and leaves the binding
        // untouched.
        if (2 == itemId) {
            ChannelTreeItem Model = (ChannelTreeItem) value;
            // Moving slot 1's listener to the new item before the field is assigned means that
            // changes on the previous item no longer mark this binding dirty.
            updateRegistration(1, Model);
            this.model = Model;
            synchronized(this) {
                dirtyFlags |= 0x2L;
            }
            notifyPropertyChanged(2);
            super.requestRebind();
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning true tells the library that the change dirtied this binding. In each handler
        // only fieldId 0, a whole-object change, is counted; other property ids are ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeModelChannelTitle((ObservableField) object, fieldId);
            case 1 :
                return onChangeModel((ChannelTreeItem) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModelChannelTitle(ObservableField ModelChannelTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModel(ChannelTreeItem Model, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Snapshotting and clearing the bits under the lock means changes that arrive while
            // the views are being updated set fresh bits for another pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ChannelTreeItem model = this.model;
        String modelChannelTitleValue = null;
        // A title change (0x1), a model swap (0x2) or a full invalidate (0x4) each rebinds the
        // title. For example, setVariable after construction leaves 0x2, and 0x2 & 0x7 is nonzero.
        long titleFlags = dirtyFlags & 0x7L;

        if (titleFlags != 0) {
                ObservableField<String> modelChannelTitle;
                if (model != null) {
                    modelChannelTitle = model.title;
                } else {
                    modelChannelTitle = null;
                }
                // Re-registering slot 0 with the current title field, or with null when there is
                // no model, drops the listener on an earlier model's field.
                updateRegistration(0, modelChannelTitle);
                if (modelChannelTitle != null) {
                    modelChannelTitleValue = modelChannelTitle.get();
                }
        }
        if (titleFlags != 0) {
            TextViewBindingAdapter.setText(this.titleView, modelChannelTitleValue);
        }
    }
    /* flag mapping
        flag 0 (0x1L): model.channelTitle
        flag 1 (0x2L): model
        flag 2 (0x4L): null
    flag mapping end*/
}
