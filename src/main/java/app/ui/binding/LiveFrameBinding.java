/*
 * Shows the page label of a LiveMenuPresenter in a status text view. setItem registers the
 * presenter in slot 1 and marks it dirty. executeBindings then reads the presenter's pageLabel
 * holder, registers that holder in slot 0 and writes its current string to the text. A change from
 * either the presenter or its label marks a bit, and the next pass rewrites the text.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.client.satvision.tv.R;

import app.live.preview.LiveMenuPresenter;

public class LiveFrameBinding extends LayoutBindingBase {

    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        // The four frame layouts have ids but no expressions. These entries give them array
        // indices 2 to 5, while the status text at index 1 is found through its binding tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.frame_live_left, 2);
        sViewsWithIds.put(R.id.frame_live, 3);
        sViewsWithIds.put(R.id.frame_live_right, 4);
        sViewsWithIds.put(R.id.frame_content, 5);
    }

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public LiveFrameBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // An array of size 6 covers the root at index 0, the status text at 1 and the frames at 2
        // to 5.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    private LiveFrameBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observed slots: 0 for the pageLabel holder and 1 for the presenter.
        super(bindingComponent, root, 2
                , (android.widget.FrameLayout) bindings[5]
                , (android.widget.FrameLayout) bindings[3]
                , (android.widget.FrameLayout) bindings[2]
                , (android.widget.FrameLayout) bindings[4]
                , (android.widget.TextView) bindings[1]
        );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.statusText.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        // Starts with the full-refresh bit so the first pass writes the label text.
        invalidateAll();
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

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 is the full-refresh bit and falls inside the 0x7 mask used by executeBindings.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the label holder and slot 1 is the presenter. Other slots return false and
        // schedule nothing.
        switch (localFieldId) {
            case 0:
                return onChangeItemPageLabel((ObservableField) object, fieldId);
            case 1:
                return onChangeItem((LiveMenuPresenter) object, fieldId);
        }
        return false;
    }

    private boolean onChangeItemPageLabel(ObservableField ItemPageLabel, int fieldId) {
        switch (fieldId) {
            // Only a whole-object change, fieldId 0, marks the label dirty. Other property ids are
            // ignored.
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeItem(LiveMenuPresenter Item, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 9 is accepted. Any other id returns false.
        if (9 == variableId) {
            setItem((LiveMenuPresenter) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setItem(@Nullable LiveMenuPresenter Item) {
        // Slot 1 listens to the new presenter. A null presenter leaves it without a listener, and
        // the next pass then clears the text.
        updateRegistration(1, Item);
        this.item = Item;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(9);
        requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock, so a change made during the pass sets
        // new bits for another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ObservableField itemPageLabel = null;
        LiveMenuPresenter item = this.item;
        java.lang.String itemPageLabelCGet2 = null;

        // Any of the three flags reruns the pass. pageLabel is re-registered to the current
        // holder, and null drops the previous one. A null item or label passes null text to setText.
        if ((dirtyFlags & 0x7L) != 0) {

            if (item != null) {
                // read ItemPageLabel
                itemPageLabel = item.pageLabel;
            }
            updateRegistration(0, itemPageLabel);


            if (itemPageLabel != null) {
                // read ItemPageLabel.get()
                itemPageLabelCGet2 = (String) itemPageLabel.get();
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            TextViewBindingAdapter.setText(this.statusText, itemPageLabelCGet2);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): ItemPageLabel
        flag 1 (0x2L): Item
        flag 2 (0x4L): null
    flag mapping end*/
}
