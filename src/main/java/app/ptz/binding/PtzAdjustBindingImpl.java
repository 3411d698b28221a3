/*
 * Connects a layout of two buttons, a number field and three repeat image views to a PtzController
 * view model. Setting the view model or invalidating sets bits in mDirtyFlags and requests a
 * rebind. executeBindings() later takes and clears those bits under the lock and pushes only the
 * values the bits call for. Click callbacks and the text watcher are attached only on a full
 * rebind, while the field text and the shared direction listener are refreshed on either bit.
 * Edits typed into etNumber flow back into viewModel.presetText through the inverse listener.
 */
package app.ptz.binding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.ui.ptz.PtzController;
import app.ui.scanline.ScanLineClickListener;
import com.dallatia.camviewplus.uisdk.ptz.RepeatImageView;
import com.dallatia.camviewplus.uisdk.widget.RSTvEditText;

/**
 * Binds the adjust panel: etNumber text both ways with the view model's presetText, the two
 * click callbacks, and one shared direction repeat listener on the up, down and right buttons.
 */
public class PtzAdjustBindingImpl extends ZoomPanelBinding implements ScanLineClickListener.ScanLineHost {

    // listeners
    @NonNull
    public final View.OnClickListener mCallback1;
    @NonNull
    public final View.OnClickListener mCallback2;
    // writes the edited text back into the view model
    public InverseBindingListener mTextRSTvAndroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            String inputFieldText = TextViewBindingAdapter.getTextString(PtzAdjustBindingImpl.this.etNumber);
            PtzController viewModel = PtzAdjustBindingImpl.this.viewModel;
            // The view model is read at event time, not at binding time, so a model set later
            // still receives edits; with none bound the typed text is not stored.
            if (viewModel != null) {
                viewModel.presetText = inputFieldText;
            }
        }
    };
    /**
     * Starts with every bit set; the invalidateAll() call in the constructor then narrows it to 0x2.
     */
    public long mDirtyFlags = -1L;

    public PtzAdjustBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 7-slot array from the root's tagged views; the private constructor
        // casts each slot, with slot 0 the ConstraintLayout container and slots 1 to 6 the field,
        // repeat views and buttons.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, null, null));
    }
    private PtzAdjustBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local observed fields: nothing is registered, so only setViewModel() and
        // invalidateAll() cause updates.
        super(bindingComponent, root, 0
            , (Button) bindings[5]
            , (Button) bindings[6]
            , (RSTvEditText) bindings[1]
            , (RepeatImageView) bindings[2]
            , (RepeatImageView) bindings[3]
            , (RepeatImageView) bindings[4]
            , (ConstraintLayout) bindings[0]
            );
        this.btnOK.setTag(null);
        this.btnCancel.setTag(null);
        this.etNumber.setTag(null);
        this.upButton.setTag(null);
        this.downButton.setTag(null);
        this.rightButton.setTag(null);
        this.rlContainer.setTag(null);
        // Storing this binding as the root's dataBinding tag lets it be looked up from the view;
        // the per-view tags are cleared first.
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        // listeners
        mCallback1 = new ScanLineClickListener(this, 1);
        mCallback2 = new ScanLineClickListener(this, 2);
        // Comes after the listeners exist, because the first executeBindings() attaches mCallback1
        // and mCallback2.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 means full rebind and bit 0x1 means a new view model; executeBindings() tests both.
                mDirtyFlags = 0x2L;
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 9 is the id this layout uses for its view model; any other id returns false so the
        // caller knows it was not handled.
        if (9 == variableId) {
            setViewModel((PtzController) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable PtzController ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(9);
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing in one locked step means a change arriving during the rest of
            // this pass sets fresh bits and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        RepeatImageView.RepeatStateListener directionHandler = null;
        java.lang.String presetText = null;
        PtzController viewModel = this.viewModel;

        // With a null view model both values stay null, so the field is cleared and the three
        // buttons lose their repeat listener.
        if ((dirtyFlags & 0x3L) != 0) {
                if (viewModel != null) {
                    // read viewModel.directionHandler
                    directionHandler = viewModel.directionHandler;
                    // read viewModel.presetText
                    presetText = viewModel.presetText;
                }
        }
        // Example: setViewModel() alone leaves dirtyFlags at 0x1, so this block is skipped and
        // only the text and repeat listeners below are refreshed.
        if ((dirtyFlags & 0x2L) != 0) {
            this.btnOK.setOnClickListener(mCallback1);
            this.btnCancel.setOnClickListener(mCallback2);
            TextViewBindingAdapter.setTextWatcher(this.etNumber, null, null, null, mTextRSTvAndroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.etNumber, presetText);
            // The up, down and right buttons share one listener instance taken from the view
            // model.
            this.upButton.setRepeatListener(directionHandler);
            this.downButton.setRepeatListener(directionHandler);
            this.rightButton.setRepeatListener(directionHandler);
        }
    }
}
