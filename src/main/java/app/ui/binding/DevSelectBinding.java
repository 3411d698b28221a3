/*
 * Binds a DeviceTreeItem to a row's icon and title views using the data binding dirty-flag scheme.
 * Setting the model, or a change in its expanded or title observables, sets a bit in mDirtyFlags
 * and asks for a rebind. executeBindings then takes and clears the bits under the object's lock
 * and writes only the views whose inputs changed. The three observed objects use local
 * registration slots 0 to 2, and the same numbers select the case in onFieldChange.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import com.client.satvision.tv.R;

import app.live.preview.DeviceTreeItem;

public class DevSelectBinding extends ChannelStatusBaseBinding  {

    /**
     * Maps the three views found by ID to slots 3 to 5 of the six-slot bindings array; the
     * constructor casts slots 0 to 2 to the root layout, icon and title views.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_dev, 3);
        sViewsWithIds.put(R.id.btn_start_dev_live, 4);
        sViewsWithIds.put(R.id.cb_select_dev, 5);
    }

    /**
     * Bit set of pending updates: 0x1 is expanded, 0x2 is the model itself, 0x4 is title and 0x8
     * is rebind everything. It starts with every bit set, so nothing counts as bound yet.
     */
    public long mDirtyFlags = -1L;

    public DevSelectBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    private DevSelectBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 3
                , (Button) bindings[4]
                , (CheckBox) bindings[5]
                , (ConstraintLayout) bindings[0]
                , (ImageView) bindings[3]
                , (ImageView) bindings[1]
                , (TextView) bindings[2]
        );
        this.rootLayout.setTag(null);
        this.iconView.setTag(null);
        this.titleView.setTag(null);
        setRootTag(root);
        // Sets the full-rebind bit so the first executeBindings writes both the selection state
        // and the text.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Plain assignment instead of OR is enough here, because 0x8 falls inside both the 0xb
            // and 0xe masks.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // 2 is the id of the em variable
        if (2 == variableId) {
            DeviceTreeItem Em = (DeviceTreeItem) variable;
            // Slot 1 watches the whole item, so an all-properties notification from it marks both
            // views dirty through 0x2.
            updateRegistration(1, Em);
            this.model = Em;
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            notifyPropertyChanged(2);
            requestRebind();
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    // fieldId 0 means all properties changed
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // A notification for any specific property ID is ignored and returns false. Only the
        // fieldId 0 case sets the slot's bit and triggers a rebind.
        switch (localFieldId) {
            case 0 :
                if (fieldId == 0) {
                    synchronized(this) {
                            mDirtyFlags |= 0x1L;
                    }
                    return true;
                }
                return false;
            case 1 :
                if (fieldId == 0) {
                    synchronized(this) {
                            mDirtyFlags |= 0x2L;
                    }
                    return true;
                }
                return false;
            case 2 :
                if (fieldId == 0) {
                    synchronized(this) {
                            mDirtyFlags |= 0x4L;
                    }
                    return true;
                }
                return false;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing the flags in one locked step means a change arriving during this
        // pass sets fresh bits for the next rebind instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String EmTitleGet = null;
        boolean EmExpandedCGet = false;
        DeviceTreeItem em = this.model;

        // 0xb covers the model, expanded and full-rebind bits; 0xe covers the model, title and
        // full-rebind bits. For example, a title change alone sets 0x4: 0x4 & 0xb is 0, so only
        // the text is rewritten.
        if ((dirtyFlags & 0xfL) != 0) {
            if ((dirtyFlags & 0xbL) != 0) {
                ObservableBoolean EmExpanded = null;
                if (em != null) {
                    // read em.expanded
                    EmExpanded = em.expanded;
                }
                // Registering on each pass moves the listener to the current item's expanded
                // observable when the model has been swapped.
                updateRegistration(0, EmExpanded);

                if (EmExpanded != null) {
                    // read em.expanded.get()
                    EmExpandedCGet = EmExpanded.get();
                }
            }
            if ((dirtyFlags & 0xeL) != 0) {
                ObservableField<String> EmTitle = null;
                if (em != null) {
                    // read em.title
                    EmTitle = em.title;
                }
                updateRegistration(2, EmTitle);

                if (EmTitle != null) {
                    // read em.title.get()
                    EmTitleGet = EmTitle.get();
                }
            }
        }
        // With no model, EmExpandedCGet stays false and EmTitleGet stays null, so the icon is
        // deselected and the title cleared.
        if ((dirtyFlags & 0xbL) != 0) {
            this.iconView.setSelected(EmExpandedCGet);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            TextViewBindingAdapter.setText(this.titleView, EmTitleGet);
        }
    }
    /* flag mapping
        flag 0 (0x1L): em.expanded
        flag 1 (0x2L): em
        flag 2 (0x4L): em.title
        flag 3 (0x8L): null
    flag mapping end*/
}
