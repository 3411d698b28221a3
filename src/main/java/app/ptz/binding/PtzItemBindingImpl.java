/*
 * Binds one MenuItem to a row's icon, title text, title color and submenu arrow. Three observables
 * are registered in local slots: the index field (slot 0, bit 1), the item itself (slot 1, bit 2
 * on any change, bit 8 on field id 6) and the selected field (slot 2, bit 4); invalidateAll sets
 * bit 16. executeBindings clears the flags, computes only the values whose masks hit and writes
 * only those views. So a selection change alone recolors the title without touching the icon, the
 * text or the arrow.
 */
package app.ptz.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.ui.menu2.MenuItem;

import com.dallatia.camviewplus.uisdk.R;

import java.util.List;

public class PtzItemBindingImpl extends PtzItemBinding {

    /**
     * The row's root LinearLayout, mapped from slot 0.
     */
    public final LinearLayout mboundView0;

    /**
     * Starts with every bit set; the constructor's invalidateAll() then replaces this with 16, which every
     * update mask contains.
     */
    public long mDirtyFlags = -1L;

    public PtzItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Four slots with no id map: 0 the root, 1 the icon, 2 the title, 3 the arrow.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, null));
    }

    private PtzItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 is the number of local observable slots that updateRegistration uses below.
        super(bindingComponent, root, 3,
                (TextView) bindings[2],
                (ImageView) bindings[3],
                (ImageView) bindings[1]);

        this.ptzTitle.setTag(null);
        this.ptzArrow.setTag(null);
        this.ptzImage.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (9 == variableId) {
            MenuItem item = (MenuItem) variable;
            // Registering the item in slot 1 routes its property changes to onFieldChange with
            // localFieldId 1, and replaces any earlier item in that slot.
            updateRegistration(1, item);
            this.viewModel = item;
            synchronized (this) {
                // Bit 2 is in every update mask, so a new item refreshes the icon, title, color
                // and arrow.
                mDirtyFlags |= 2L;
            }
            notifyPropertyChanged(9);
            requestRebind();
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Snapshot and reset under the lock, so bits set while binding trigger another pass.
            mDirtyFlags = 0L;
        }
        MenuItem viewModel = this.viewModel;
        Boolean selectedValue = null;
        int iconRes;
        String title;
        int titleColor;
        int arrowVisibility;
        // 0x1f covers bits 1 to 16; with none set, every later mask also misses and no view is
        // touched.
        if ((0x1fL & dirtyFlags) != 0L) {
            // The icon mask 0x13 covers the index field, the item and the full rebind.
            if ((dirtyFlags & 0x13L) != 0L) {
                ObservableField<Integer> iconField;
                if (viewModel != null) {
                    iconField = viewModel.index;
                } else {
                    iconField = null;
                }
                // Re-registering slot 0 on each pass moves observation to the current item's index
                // field.
                updateRegistration(0, iconField);
                // The unboxing helper turns a missing field or null value into resource 0.
                iconRes = ViewDataBinding.safeUnbox(iconField != null ? (Integer) iconField.get() : null);
            } else {
                iconRes = 0;
            }
            // The title mask 0x1a covers the item, field id 6 on the item and the full rebind; a
            // null item gives a null title.
            title = (dirtyFlags & 0x1aL) != 0L && viewModel != null ? viewModel.name : null;
            long childrenDirty = dirtyFlags & 0x12L;
            if (childrenDirty != 0L) {
                List<MenuItem> children;
                if (viewModel != null) {
                    children = viewModel.children;
                } else {
                    children = null;
                }
                int noChildren;
                // Example: a null or empty children list gives noChildren 1 and View.GONE (8); two
                // children give View.VISIBLE (0).
                if ((children != null ? children.size() : 0) == 0) {
                    noChildren = 1;
                } else {
                    noChildren = 0;
                }
                if (childrenDirty != 0L) {
                    dirtyFlags |= noChildren != 0 ? 256L : 128L;
                }
                // The arrow is hidden when the item has no children.
                if (noChildren != 0) {
                    arrowVisibility = 8;
                } else {
                    arrowVisibility = 0;
                }
            } else {
                arrowVisibility = 0;
            }
            // The color mask 0x16 covers the selected field, the item and the full rebind.
            long selectedDirty = dirtyFlags & 0x16L;
            if (selectedDirty != 0L) {
                ObservableField<Boolean> selectedField;
                if (viewModel != null) {
                    selectedField = viewModel.selected;
                } else {
                    selectedField = null;
                }
                updateRegistration(2, selectedField);
                // A null field or null value counts as not selected, giving white.
                boolean selected = ViewDataBinding.safeUnbox(selectedField != null ? (Boolean) selectedField.get() : selectedValue);
                if (selectedDirty != 0L) {
                    dirtyFlags |= selected ? 64L : 32L;
                }
                TextView textView;
                int colorRes;
                if (selected) {
                    textView = this.ptzTitle;
                    colorRes = R.color.green;
                } else {
                    textView = this.ptzTitle;
                    colorRes = android.R.color.white;
                }
                // The color resource is resolved through the title view's context.
                titleColor = ViewDataBinding.getColorFromResource(textView, colorRes);
            } else {
                titleColor = 0;
            }
        } else {
            title = null;
            arrowVisibility = 0;
            iconRes = 0;
            titleColor = 0;
        }
        // Each view is written only when its own mask hit, so the defaults left in skipped
        // branches are never applied.
        if ((dirtyFlags & 0x1aL) != 0L) {
            TextViewBindingAdapter.setText(this.ptzTitle, title);
        }
        if ((0x16L & dirtyFlags) != 0L) {
            this.ptzTitle.setTextColor(titleColor);
        }
        if ((dirtyFlags & 0x12L) != 0L) {
            this.ptzArrow.setVisibility(arrowVisibility);
        }
        if ((dirtyFlags & 0x13L) != 0L) {
            this.ptzImage.setImageResource(iconRes);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    /**
     * Marks every binding as dirty and requests a rebind.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 16L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean handled = false;
        // Slot 0 is the index field, slot 1 the item and slot 2 the selected field; any other slot
        // returns false.
        if (localFieldId != 0) {
            if (localFieldId != 1) {
                if (localFieldId != 2) {
                    return false;
                }
                // Only field id 0, meaning the whole observable changed, dirties the selected
                // field; other ids are reported unhandled.
                if (fieldId == 0) {
                    synchronized (this) {
                        mDirtyFlags |= 4L;
                        handled = true;
                    }
                }
                return handled;
            }
            if (fieldId == 0) {
                synchronized (this) {
                    mDirtyFlags |= 2L;
                }
            } else {
                // On the item, id 6 dirties only the title (bit 8) and id 0 dirties everything
                // tied to the item (bit 2); other ids are reported unhandled.
                if (fieldId != 6) {
                    return handled;
                }
                synchronized (this) {
                    mDirtyFlags |= 8L;
                }
            }
            return true;
        }
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 1L;
                handled = true;
            }
        }
        return handled;
    }

}
