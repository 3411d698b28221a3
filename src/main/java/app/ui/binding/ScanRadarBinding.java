/*
 * Maps the views of the online device scan layout into the base fields, but binds no data to them.
 * setItem neither stores nor registers the model, and executeBindings only clears the dirty flags.
 * The flag and slot handling still follows the usual pattern, so a rebind request completes
 * without changing any view.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.client.satvision.tv.R;

import app.ui.devices.OnlineSearchModel;

public class ScanRadarBinding extends ScanBindingBase {

    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        // Every view of the layout is listed here with array indices 1 to 12 so mapBindings finds
        // it. The root FrameLayout takes index 0.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_radar_view, 1);
        sViewsWithIds.put(R.id.scan_radar, 2);
        sViewsWithIds.put(R.id.layout_result, 3);
        sViewsWithIds.put(R.id.textView, 4);
        sViewsWithIds.put(R.id.tv_search_result, 5);
        sViewsWithIds.put(R.id.online_recycview, 6);
        sViewsWithIds.put(R.id.layout_result_empty, 7);
        sViewsWithIds.put(R.id.imageView2, 8);
        sViewsWithIds.put(R.id.textView4, 9);
        sViewsWithIds.put(R.id.btn_add_device_manual, 10);
        sViewsWithIds.put(R.id.btn_research_online_device, 11);
        sViewsWithIds.put(R.id.btn_import_device, 12);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @NonNull
    public final android.widget.FrameLayout mboundView0;

    public ScanRadarBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // An array of size 13 holds the root plus the twelve id-listed views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, null, sViewsWithIds));
    }

    private ScanRadarBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order decides the fields: index 10 goes to addDeviceButton, 12 to
        // btnImportDevice, and 11 to btnResearchOnlineDevice, which becomes researchButton.
        super(bindingComponent, root, 1
                , (android.widget.Button) bindings[10]
                , (android.widget.Button) bindings[12]
                , (android.widget.Button) bindings[11]
                , (android.widget.ImageView) bindings[8]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
                , (androidx.recyclerview.widget.RecyclerView) bindings[6]
                , (com.dallatia.camviewplus.uisdk.widget.ScanRadarView) bindings[2]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[9]
                , (android.widget.TextView) bindings[5]
        );
        // Index 0 is the root FrameLayout, which is kept here and not in the base class.
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The full-refresh bit only makes a pass pending. That pass writes no view.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0: {
                return onChangeItem((OnlineSearchModel) object, fieldId);
            }
        }
        return false;
    }

    private boolean onChangeItem(OnlineSearchModel Item, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Variable id 8 is accepted and reported as set, even though setItem ignores the value.
        if (8 == variableId) {
            setItem((OnlineSearchModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * The model is not stored, registered or flagged dirty, and no rebind is requested. The base
     * class has no item field to hold it.
     */
    @Override
    public void setItem(@Nullable OnlineSearchModel Item) {
    }

    @Override
    public void executeBindings() {
        // Clearing the flags under the lock makes hasPendingBindings return false once a pass has
        // run.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): Item
        flag 1 (0x2L): null
    flag mapping end*/
}
