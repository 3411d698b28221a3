/*
 * Binds a PtzController to three ZoomFocusView controls: each control's visibility follows one
 * ObservableBoolean in the controller's panels, and each control gets its own repeat handler.
 * Bits: thirdOption (slot 0) 1, secondOption (slot 1) 2, fourthOption (slot 2) 4, setViewModel 8,
 * invalidateAll 16. Zoom visibility uses mask 0x19, focus 0x1a, iris 0x1c and the three handlers
 * 0x18. So toggling one option changes only that control's visibility, while a new controller or
 * invalidateAll rewrites everything.
 */
package app.ptz.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.R;

import app.ui.ptz.PtzController;

import com.dallatia.camviewplus.uisdk.ptz.RepeatImageView;
import com.dallatia.camviewplus.uisdk.ptz.ZoomFocusView;

public class ZoomControlBindingImpl extends ZoomControlBinding {

    /**
     * Starts with every bit set; the constructor's invalidateAll() narrows this to 16, which every mask below
     * contains.
     */
    public long mDirtyFlags = -1L;

    public ZoomControlBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Four slots with no id map: 0 the container layout, 1 zoom, 2 iris, 3 focus.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, null));
    }

    private ZoomControlBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 3 goes to focusView and slot 2 to irisView, following the base constructor's
        // parameter order.
        super(bindingComponent, root, 3,
                (LinearLayout) bindings[0],
                (ZoomFocusView) bindings[1],
                (ZoomFocusView) bindings[3],
                (ZoomFocusView) bindings[2]);

        this.controlsLayout.setTag(null);
        this.zoomView.setTag(null);
        this.focusView.setTag(null);
        this.irisView.setTag(null);
        // This R is the data binding library's; its dataBinding id is where the library looks up a
        // view's binding.
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet;
        // 9 is the only variable id accepted; other ids return false.
        if (9 == variableId) {
            setViewModel((PtzController) variable);
            variableSet = true;
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(PtzController viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 8 is in every mask that executeBindings uses, so a new controller refreshes all
            // visibilities and handlers.
            mDirtyFlags |= 8L;
        }
        notifyPropertyChanged(9);
        requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Snapshot and reset under the lock, so bits set while binding trigger another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        PtzController viewModel = this.viewModel;
        int focusVisibility;
        RepeatImageView.RepeatStateListener focusListener;
        RepeatImageView.RepeatStateListener zoomListener;
        int irisVisibility;
        int zoomVisibility;
        RepeatImageView.RepeatStateListener irisListener;
        // 0x1f is the union of bits 1 to 16; with none set, all views are left untouched.
        if ((0x1fL & dirtyFlags) != 0L) {
            PtzController.PtzPanels panels;
            if (viewModel != null) {
                // A null controller gives null panels, so every recomputed visibility is View.GONE
                // and every handler is null.
                panels = viewModel.panels;
            } else {
                panels = null;
            }
            long zoomDirty = dirtyFlags & 0x19L;
            if (zoomDirty != 0L) {
                ObservableBoolean zoomVisible;
                if (panels != null) {
                    zoomVisible = panels.thirdOption;
                } else {
                    zoomVisible = null;
                }
                // Re-registering slot 0 on each pass moves observation to the current controller's
                // flag; a later change arrives in onFieldChange as slot 0 and sets bit 1.
                updateRegistration(0, zoomVisible);
                boolean visible;
                if (zoomVisible != null) {
                    visible = zoomVisible.get();
                } else {
                    visible = false;
                }
                if (zoomDirty != 0L) {
                    dirtyFlags |= visible ? 64L : 32L;
                }
                // Hidden means View.GONE (8), so the control takes no space; shown means
                // View.VISIBLE (0).
                if (!visible) {
                    zoomVisibility = 8;
                } else {
                    zoomVisibility = 0;
                }
            } else {
                zoomVisibility = 0;
            }
            // Focus visibility follows secondOption through slot 1 and bit 2.
            long focusDirty = dirtyFlags & 0x1aL;
            if (focusDirty != 0L) {
                ObservableBoolean focusVisible;
                if (panels != null) {
                    focusVisible = panels.secondOption;
                } else {
                    focusVisible = null;
                }
                updateRegistration(1, focusVisible);
                boolean visible;
                if (focusVisible != null) {
                    visible = focusVisible.get();
                } else {
                    visible = false;
                }
                if (focusDirty != 0L) {
                    dirtyFlags |= visible ? 1024L : 512L;
                }
                if (!visible) {
                    focusVisibility = 8;
                } else {
                    focusVisibility = 0;
                }
            } else {
                focusVisibility = 0;
            }
            // Iris visibility follows fourthOption through slot 2 and bit 4.
            long irisDirty = dirtyFlags & 0x1cL;
            if (irisDirty != 0L) {
                ObservableBoolean irisVisible;
                if (panels != null) {
                    irisVisible = panels.fourthOption;
                } else {
                    irisVisible = null;
                }
                updateRegistration(2, irisVisible);
                boolean visible;
                if (irisVisible != null) {
                    visible = irisVisible.get();
                } else {
                    visible = false;
                }
                if (irisDirty != 0L) {
                    dirtyFlags |= visible ? 256L : 128L;
                }
                if (!visible) {
                    irisVisibility = 8;
                } else {
                    irisVisibility = 0;
                }
            } else {
                irisVisibility = 0;
            }
            // Handlers are read only on bit 8 or 16, and the 0x18 guard below writes them only on
            // those same bits.
            if ((dirtyFlags & 0x18L) != 0L && viewModel != null) {
                irisListener = viewModel.irisHandler;
                focusListener = viewModel.focusHandler;
                zoomListener = viewModel.zoomHandler;
            } else {
                zoomListener = null;
                focusListener = null;
                irisListener = null;
            }
        } else {
            zoomListener = null;
            irisListener = null;
            focusListener = null;
            irisVisibility = 0;
            focusVisibility = 0;
            zoomVisibility = 0;
        }
        // Example: if only thirdOption changed, the flags are 1, so only this write runs, and
        // focus, iris and the handlers keep their state.
        if ((dirtyFlags & 0x19L) != 0L) {
            this.zoomView.setVisibility(zoomVisibility);
        }
        if ((0x18L & dirtyFlags) != 0L) {
            this.zoomView.setRepeatListener(zoomListener);
            this.focusView.setRepeatListener(focusListener);
            this.irisView.setRepeatListener(irisListener);
        }
        if ((0x1aL & dirtyFlags) != 0L) {
            this.focusView.setVisibility(focusVisibility);
        }
        if ((dirtyFlags & 0x1cL) != 0L) {
            this.irisView.setVisibility(irisVisibility);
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
        // Slots 0, 1 and 2 set bits 1, 2 and 4 on a whole-field change (id 0); anything else is
        // reported unhandled.
        if (localFieldId != 0) {
            if (localFieldId != 1) {
                if (localFieldId != 2) {
                    return false;
                }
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
                    handled = true;
                }
            }
            return handled;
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
