package app.ptz.binding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import app.ui.ptz.PtzController;
import app.ui.scanline.ClickCallback;
import com.dallatia.camviewplus.uisdk.ptz.RepeatImageView;
import com.dallatia.camviewplus.uisdk.widget.RSTvEditText;

/**
 * Binds the adjust panel: inputField text both ways with the view model's presetText, the two
 * click callbacks, and one shared direction repeat listener on the up, down and right buttons.
 */
public class PtzAdjustBindingImpl extends ZoomPanelBinding implements ClickCallback.Listener {

    // listeners
    @NonNull
    public final View.OnClickListener mCallback1;
    @NonNull
    public final View.OnClickListener mCallback2;
    // writes the edited text back into the view model
    public a.k.g_2 mTextRSTvAndroidTextAttrChanged = new a.k.g_2() {
        @Override
        public void a() {
            String inputFieldText = a.b.a.j_2.h_2.R(PtzAdjustBindingImpl.this.inputField);
            PtzController viewModel = PtzAdjustBindingImpl.this.mViewModel;
            if (viewModel != null) {
                viewModel.presetText = inputFieldText;
            }
        }
    };
    /**
     * Starts with every bit set; the r() call in the constructor then narrows it to 0x2.
     */
    public long mDirtyFlags = -1L;

    public PtzAdjustBindingImpl(@Nullable a.k.e_2 bindingComponent, @NonNull View root) {
        // Seven slots; the constructor casts indices 0 to 6.
        this(bindingComponent, root, ViewDataBinding.u(bindingComponent, root, 7, null, null));
    }
    private PtzAdjustBindingImpl(a.k.e_2 bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (Button) bindings[5]
            , (Button) bindings[6]
            , (RSTvEditText) bindings[1]
            , (RepeatImageView) bindings[2]
            , (RepeatImageView) bindings[3]
            , (RepeatImageView) bindings[4]
            , (ConstraintLayout) bindings[0]
            );
        this.actionButton.setTag(null);
        this.confirmButton.setTag(null);
        this.inputField.setTag(null);
        this.upButton.setTag(null);
        this.downButton.setTag(null);
        this.rightButton.setTag(null);
        this.rootLayout.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        // listeners
        mCallback1 = new ClickCallback(this, 1);
        // Ids 1 and 2 tell the two buttons apart in the shared listener.
        mCallback2 = new ClickCallback(this, 2);
        r();
    }

    @Override
    public void r() {
        synchronized(this) {
                // Bit 0x2 means full rebind and bit 0x1 means a new view model; k() tests both.
                mDirtyFlags = 0x2L;
        }
        y();
    }

    @Override
    public boolean q() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean B(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 9 is accepted; any other id returns false and changes nothing.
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
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        j(9);
        y();
    }

    @Override
    public boolean v(int localFieldId, Object object, int fieldId) {
        // No observable field is tracked here, so this never marks the binding dirty.
        return false;
    }

    @Override
    public void k() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copied and cleared under the lock, so flags raised during this pass are kept for the
            // next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        RepeatImageView.RepeatListener directionHandler = null;
        java.lang.String presetText = null;
        PtzController viewModel = mViewModel;

        if ((dirtyFlags & 0x3L) != 0) {
                if (viewModel != null) {
                    // read viewModel.directionHandler
                    directionHandler = viewModel.directionHandler;
                    // read viewModel.presetText
                    presetText = viewModel.presetText;
                }
        }
        // Listeners and the text watcher are attached only on a full rebind, not on each view
        // model change.
        if ((dirtyFlags & 0x2L) != 0) {
            this.actionButton.setOnClickListener(mCallback1);
            this.confirmButton.setOnClickListener(mCallback2);
            a.b.a.j_2.h_2.s0(this.inputField, null, null, null, mTextRSTvAndroidTextAttrChanged);
        }
        // A null view model passes null text and clears all three repeat listeners.
        if ((dirtyFlags & 0x3L) != 0) {
            a.b.a.j_2.h_2.q0(this.inputField, presetText);
            this.upButton.setRepeatListener(directionHandler);
            this.downButton.setRepeatListener(directionHandler);
            this.rightButton.setRepeatListener(directionHandler);
        }
    }
}
