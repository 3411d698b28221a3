/*
 * Binds the speed panel to a PtzController: the seek bar's range follows the observable maxSpeed
 * and minSpeed, the text follows panels.speedText, and both repeat buttons share the model's
 * direction handler. Each observed change sets its own bit in mDirtyFlags, a new model sets 0x8
 * and invalidateAll() sets 0x10. executeBindings() tests those bits to re-read and re-register
 * only the affected observables and write only the matching views. With a null model the range
 * becomes 0 to 0, the text is cleared and the buttons lose their listener.
 */
package app.ptz.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.ui.ptz.PtzController;
import com.dallatia.camviewplus.uisdk.R;
import com.dallatia.camviewplus.uisdk.ptz.RepeatImageView;
import com.dallatia.camviewplus.uisdk.seekbar.IndicatorSeekBar;

public class PtzSpeedBindingImpl extends PtzSpeedBinding {

    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // tv_speedup_text has an id but no binding expression, so it is mapped by id into slot 5
        // and exposed only as tvSpeedupText.
        sViewsWithIds.put(R.id.tv_speedup_text, 5);
    }
    public long mDirtyFlags = -1L;

    public PtzSpeedBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: 0 is the root layout, 1 to 4 the bound views, 5 the id-only text view.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }
    private PtzSpeedBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three observed fields: 0 is maxSpeed, 1 is panels.speedText, 2 is minSpeed, matching the
        // cases in onFieldChange().
        super(bindingComponent, root, 3
            , (IndicatorSeekBar) bindings[3]
            , (RepeatImageView) bindings[2]
            , (RepeatImageView) bindings[4]
            , (RelativeLayout) bindings[0]
            , (TextView) bindings[1]
            , (TextView) bindings[5]
            );
        // Tags of the bound views are cleared, and the root gets this binding under the
        // dataBinding id so it can be found from the view.
        this.speedSeekBar.setTag(null);
        this.speedUpButton.setTag(null);
        this.speedDownButton.setTag(null);
        this.seekBarRootLayout.setTag(null);
        this.speedText.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x10 is the full-rebind bit; every mask in executeBindings() includes it, so all values
                // are pushed again.
                mDirtyFlags = 0x10L;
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
        if (9 == variableId) {
            setModel((PtzController) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable PtzController Model) {
        this.mModel = Model;
        synchronized(this) {
            // 0x8 sits in every value mask of executeBindings() (0x19, 0x1a, 0x1c, 0x18), so a new
            // model re-reads everything and moves each registration to the new model's
            // observables.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(9);
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId matches the id passed to updateRegistration() in executeBindings();
        // returning true makes the framework schedule a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeModelMaxSpeed((ObservableInt) object, fieldId);
            case 1 :
                return onChangeModelPanelsSpeedText((ObservableField<String>) object, fieldId);
            case 2 :
                return onChangeModelMinSpeed((ObservableInt) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModelMaxSpeed(ObservableInt ModelMaxSpeed, int fieldId) {
        // fieldId 0 is the whole-value change an ObservableInt reports from set(); other ids are
        // ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelPanelsSpeedText(ObservableField<String> ModelPanelsSpeedText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelMinSpeed(ObservableInt ModelMinSpeed, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a change arriving during this pass sets
            // fresh bits and causes another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        PtzController model = mModel;
        java.lang.String modelPanelsSpeedTextC;
        RepeatImageView.RepeatStateListener modelDirectionHandler;
        int modelMinSpeedC;
        int modelMaxSpeedC;

        if ((dirtyFlags & 0x1fL) != 0) {
            // Example: only maxSpeed changed, so dirtyFlags is 0x1; this read runs, the minSpeed
            // and text blocks do not, and only setMax() is called below.
            if ((dirtyFlags & 0x19L) != 0) {
                ObservableInt modelMaxSpeed;
                if (model != null) {
                    // read model.maxSpeed
                    modelMaxSpeed = model.maxSpeed;
                } else {
                    modelMaxSpeed = null;
                }
                // Registers the observable under id 0 and drops any earlier one; a null
                // unregisters, so a missing model stops updates and the maximum becomes 0.
                updateRegistration(0, modelMaxSpeed);
                if (modelMaxSpeed != null) {
                    // read model.maxSpeed.get()
                    modelMaxSpeedC = modelMaxSpeed.get();
                } else {
                    modelMaxSpeedC = 0;
                }
            } else {
                modelMaxSpeedC = 0;
            }
            if ((dirtyFlags & 0x1aL) != 0) {
                PtzController.PtzPanels modelPanels;
                if (model != null) {
                    // read model.panels
                    modelPanels = model.panels;
                } else {
                    modelPanels = null;
                }
                ObservableField<String> modelPanelsSpeedText;
                if (modelPanels != null) {
                    // read model.panels.speedText
                    modelPanelsSpeedText = modelPanels.speedText;
                } else {
                    modelPanelsSpeedText = null;
                }
                // A null model or null panels leaves the text null, which clears speedText, and
                // unregisters id 1.
                updateRegistration(1, modelPanelsSpeedText);
                if (modelPanelsSpeedText != null) {
                    // read model.panels.speedText.get()
                    modelPanelsSpeedTextC = (String) modelPanelsSpeedText.get();
                } else {
                    modelPanelsSpeedTextC = null;
                }
            } else {
                modelPanelsSpeedTextC = null;
            }
            if ((dirtyFlags & 0x1cL) != 0) {
                ObservableInt modelMinSpeed;
                if (model != null) {
                    // read model.minSpeed
                    modelMinSpeed = model.minSpeed;
                } else {
                    modelMinSpeed = null;
                }
                updateRegistration(2, modelMinSpeed);
                if (modelMinSpeed != null) {
                    // read model.minSpeed.get()
                    modelMinSpeedC = modelMinSpeed.get();
                } else {
                    modelMinSpeedC = 0;
                }
            } else {
                modelMinSpeedC = 0;
            }
            // The direction handler is not observable, so it is re-read only for a new model or a
            // full rebind.
            if ((dirtyFlags & 0x18L) != 0 && model != null) {
                // read model.directionHandler
                modelDirectionHandler = model.directionHandler;
            } else {
                modelDirectionHandler = null;
            }
        } else {
            modelMinSpeedC = 0;
            modelPanelsSpeedTextC = null;
            modelMaxSpeedC = 0;
            modelDirectionHandler = null;
        }
        // Each write is gated by the same mask as its read, so defaults from skipped reads never
        // reach a view.
        if ((dirtyFlags & 0x19L) != 0) {
            this.speedSeekBar.setMax(modelMaxSpeedC);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            this.speedSeekBar.setMin(modelMinSpeedC);
        }
        if ((dirtyFlags & 0x18L) != 0) {
            // Both speed buttons share the one handler instance taken from the model.
            this.speedUpButton.setRepeatListener(modelDirectionHandler);
            this.speedDownButton.setRepeatListener(modelDirectionHandler);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            TextViewBindingAdapter.setText(this.speedText, modelPanelsSpeedTextC);
        }
    }
}
