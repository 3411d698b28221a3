/*
 * Binds the main PTZ panel, two check boxes and four included sub-panels, to a PtzController and
 * the ObservableBoolean flags in its panels. A new model and each observed flag change set a bit
 * in mDirtyFlags; executeBindings() then reads the model, re-registers each observable it touches,
 * and derives the check states and each sub-panel's visibility from the left-panel flag and two
 * option flags. It finishes by handing the model to every sub-binding and running their pending
 * bindings in the same pass. invalidateAll() and hasPendingBindings() also reach the four
 * sub-bindings, so the whole tree refreshes together.
 */
package app.ptz.binding;

import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;

import app.ui.ptz.PtzController;
import com.dallatia.camviewplus.uisdk.R;

public class PtzPanelBindingImpl extends PtzPanelBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    static {
        // Seven binding slots in all; layouts[0] lists the layouts included inside the view at
        // slot 0, and indexes[0] gives the slot each one's binding fills, so ptz_direction lands
        // in slot 3 and ptz_preset in slot 6.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.layouts[0] = new String[] {"ptz_direction", "ptz_adjust", "ptz_speed", "ptz_preset"};
        sIncludes.indexes[0] = new int[] { 3, 4, 5, 6};
        sIncludes.layoutIds[0] = new int[] { R.layout.ptz_direction, R.layout.ptz_adjust, R.layout.ptz_speed,
                        R.layout.ptz_preset};
    }
    // views
    @NonNull
    public final ConstraintLayout mboundView0;
    public long mDirtyFlags = -1L;

    public PtzPanelBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, null));
    }
    private PtzPanelBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Nine observed fields, ids 0 to 8, matching the cases in onFieldChange(); bindings indices 3 to 6
        // hold the included bindings.
        super(bindingComponent, root, 9
            , (CheckBox) bindings[1]
            , (CheckBox) bindings[2]
            , (ZoomControlBinding) bindings[4]
            , (PtzControlBinding) bindings[3]
            , (ZoomPanelBinding) bindings[6]
            , (PtzSpeedBinding) bindings[5]
            );
        // The check boxes' tags are cleared and the root gets this binding under the dataBinding
        // id so the binding can be found from its view.
        this.checkBox1.setTag(null);
        this.checkBox2.setTag(null);
        // included bindings point back to this one as their container
        ViewDataBinding cPanelBinding = this.cPanel;
        if (cPanelBinding != null) {
            setContainedBinding(cPanelBinding);
        }
        ViewDataBinding pPanelBinding = this.pPanel;
        if (pPanelBinding != null) {
            setContainedBinding(pPanelBinding);
        }
        ViewDataBinding zPanelBinding = this.zPanel;
        if (zPanelBinding != null) {
            setContainedBinding(zPanelBinding);
        }
        ViewDataBinding sPanelBinding = this.sPanel;
        if (sPanelBinding != null) {
            setContainedBinding(sPanelBinding);
        }
        // The root container is assigned here rather than in the base class, which has no field
        // for it.
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x400 is part of every mask executeBindings() builds from the stored flags, so a
                // full pass recomputes every value and hands the model to each sub-panel again.
                mDirtyFlags = 0x400L;
        }
        // Each sub-binding is invalidated too, so a full rebind of this panel also fully rebinds
        // its included layouts.
        pPanel.invalidateAll();
        cPanel.invalidateAll();
        sPanel.invalidateAll();
        zPanel.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in any included binding counts as pending here, since executeBindings()
        // runs their bindings as part of this pass.
        if (pPanel.hasPendingBindings()) {
            return true;
        }
        if (cPanel.hasPendingBindings()) {
            return true;
        }
        if (sPanel.hasPendingBindings()) {
            return true;
        }
        if (zPanel.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 9 is the model variable id; any other id returns false so the caller knows it was not
        // handled.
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
            // 0x200 marks a new model. Bits 0x1 to 0x100 follow the onFieldChange() cases: rightPanel, sPanel,
            // bottomPanel, zPanel, pPanel, leftPanel, directionPanel, speedPanel, cPanel.
            mDirtyFlags |= 0x200L;
        }
        // notifyPropertyChanged(9) tells listeners on this binding that its model changed;
        // requestRebind() schedules executeBindings().
        notifyPropertyChanged(9);
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the id given to updateRegistration() in executeBindings(); each handler
        // sets its bit and returns true so the framework schedules a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeModelPanelsRightPanel((ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeSPanel((PtzSpeedBinding) object, fieldId);
            case 2 :
                return onChangeModelPanelsBottomPanel((ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeZPanel((ZoomPanelBinding) object, fieldId);
            case 4 :
                return onChangePPanel((PtzControlBinding) object, fieldId);
            case 5 :
                return onChangeModelPanelsLeftPanel((ObservableBoolean) object, fieldId);
            case 6 :
                return onChangeModelPanelsDirectionPanel((ObservableBoolean) object, fieldId);
            case 7 :
                return onChangeModelPanelsSpeedPanel((ObservableBoolean) object, fieldId);
            case 8 :
                return onChangeCPanel((ZoomControlBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModelPanelsRightPanel(ObservableBoolean ModelPanelsRightPanel, int fieldId) {
        // fieldId 0 is the whole-object change an ObservableBoolean reports from set(); any other
        // field id is ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSPanel(PtzSpeedBinding SPanel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelPanelsBottomPanel(ObservableBoolean ModelPanelsBottomPanel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeZPanel(ZoomPanelBinding ZPanel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePPanel(PtzControlBinding PPanel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelPanelsLeftPanel(ObservableBoolean ModelPanelsLeftPanel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelPanelsDirectionPanel(ObservableBoolean ModelPanelsDirectionPanel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelPanelsSpeedPanel(ObservableBoolean ModelPanelsSpeedPanel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCPanel(ZoomControlBinding CPanel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and cleared in one locked step so a change arriving mid-pass sets fresh
        // bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        PtzController model = mModel;
        // 8 is View.GONE; the visibility values below use 0 for View.VISIBLE and 8 for GONE.
        int viewGone = 8;
        PtzController.PtzPanels modelPanels;
        boolean modelPanelsRightPanelC;
        boolean modelPanelsBottomPanelC;
        int cPanelVisibility;
        int zPanelVisibility;
        boolean notModelPanelsLeftPanelC;
        View.OnFocusChangeListener modelFocusListener;

        // 0x6e5 covers rightPanel, bottomPanel, leftPanel, both option flags, a new model and a
        // full rebind; a change reported only for a sub-panel id (0x2, 0x8, 0x10, 0x100) skips
        // every read here and only runs the sub-bindings at the end.
        if ((dirtyFlags & 0x6e5L) != 0) {
            if (model != null) {
                // read model.panels
                modelPanels = model.panels;
            } else {
                modelPanels = null;
            }
            if ((dirtyFlags & 0x601L) != 0) {
                ObservableBoolean modelPanelsRightPanel;
                if (modelPanels != null) {
                    // read model.panels.rightPanel
                    modelPanelsRightPanel = modelPanels.rightPanel;
                } else {
                    modelPanelsRightPanel = null;
                }
                // Registers the observable under id 0 and drops any earlier one; a null
                // unregisters, so a missing model or panels stops updates and checkBox1 shows
                // unchecked.
                updateRegistration(0, modelPanelsRightPanel);
                if (modelPanelsRightPanel != null) {
                    // read model.panels.rightPanel.get()
                    modelPanelsRightPanelC = modelPanelsRightPanel.get();
                } else {
                    modelPanelsRightPanelC = false;
                }
            } else {
                modelPanelsRightPanelC = false;
            }
            if ((dirtyFlags & 0x604L) != 0) {
                ObservableBoolean modelPanelsBottomPanel;
                if (modelPanels != null) {
                    // read model.panels.bottomPanel
                    modelPanelsBottomPanel = modelPanels.bottomPanel;
                } else {
                    modelPanelsBottomPanel = null;
                }
                updateRegistration(2, modelPanelsBottomPanel);
                if (modelPanelsBottomPanel != null) {
                    // read model.panels.bottomPanel.get()
                    modelPanelsBottomPanelC = modelPanelsBottomPanel.get();
                } else {
                    modelPanelsBottomPanelC = false;
                }
            } else {
                modelPanelsBottomPanelC = false;
            }
            // leftPanel is read also when either option flag changes, because the pPanel and
            // sPanel visibility below depend on it.
            if ((dirtyFlags & 0x6e0L) != 0) {
                ObservableBoolean modelPanelsLeftPanel;
                if (modelPanels != null) {
                    // read model.panels.leftPanel
                    modelPanelsLeftPanel = modelPanels.leftPanel;
                } else {
                    modelPanelsLeftPanel = null;
                }
                updateRegistration(5, modelPanelsLeftPanel);
                boolean modelPanelsLeftPanelC;
                if (modelPanelsLeftPanel != null) {
                    // read model.panels.leftPanel.get()
                    modelPanelsLeftPanelC = modelPanelsLeftPanel.get();
                } else {
                    modelPanelsLeftPanelC = false;
                }
                if((dirtyFlags & 0x620L) != 0) {
                    if(modelPanelsLeftPanelC) {
                            dirtyFlags |= 0x1000L;
                            dirtyFlags |= 0x400000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                            dirtyFlags |= 0x200000L;
                    }
                }
                if((dirtyFlags & 0x620L) != 0) {
                    // Exactly one of cPanel and zPanel is shown: leftPanel true gives cPanel 8
                    // (gone) and zPanel 0 (visible); false gives the reverse.
                    cPanelVisibility = modelPanelsLeftPanelC ? 8 : 0;
                    if (!modelPanelsLeftPanelC) {
                        zPanelVisibility = 8;
                    } else {
                        zPanelVisibility = 0;
                    }
                } else {
                    cPanelVisibility = 0;
                    zPanelVisibility = 0;
                }
                    // read !model.panels.leftPanel.get()
                    notModelPanelsLeftPanelC = !modelPanelsLeftPanelC;
                // 0x4000 is set only when leftPanel is false, and it alone gates the firstOption
                // read below, so firstOption is not read while the left panel is on.
                if((dirtyFlags & 0x660L) != 0) {
                    if(notModelPanelsLeftPanelC) {
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }
                }
                // Likewise 0x100000 is set only when leftPanel is false and gates the fifthOption
                // read.
                if((dirtyFlags & 0x6a0L) != 0) {
                    if(notModelPanelsLeftPanelC) {
                            dirtyFlags |= 0x100000L;
                    }
                    else {
                            dirtyFlags |= 0x80000L;
                    }
                }
            } else {
                notModelPanelsLeftPanelC = false;
                cPanelVisibility = 0;
                zPanelVisibility = 0;
            }
            // 0x600 is a new model or a full rebind; a flag change alone keeps the focus listeners
            // already attached.
            if ((dirtyFlags & 0x600L) != 0 && model != null) {
                // read model.focusListener
                modelFocusListener = model.focusListener;
            } else {
                modelFocusListener = null;
            }
        } else {
            // With none of the 0x6e5 bits set every view write below is skipped, since each of
            // their masks lies inside 0x6e5, so these defaults are never shown.
            modelPanels = null;
            modelFocusListener = null;
            modelPanelsRightPanelC = false;
            modelPanelsBottomPanelC = false;
            notModelPanelsLeftPanelC = false;
            cPanelVisibility = 0;
            zPanelVisibility = 0;
        }
        boolean modelPanelsDirectionPanelC;
        // Local field 6 tracks panels.firstOption, the flag that shows pPanel.
        if ((dirtyFlags & 0x4000L) != 0) {
                ObservableBoolean modelPanelsDirectionPanel;
                if (modelPanels != null) {
                    // read model.panels.firstOption
                    modelPanelsDirectionPanel = modelPanels.firstOption;
                } else {
                    modelPanelsDirectionPanel = null;
                }
                updateRegistration(6, modelPanelsDirectionPanel);
                if (modelPanelsDirectionPanel != null) {
                    // read model.panels.firstOption.get()
                    modelPanelsDirectionPanelC = modelPanelsDirectionPanel.get();
                } else {
                    modelPanelsDirectionPanelC = false;
                }
        } else {
            modelPanelsDirectionPanelC = false;
        }
        boolean modelPanelsSpeedPanelC;
        if ((dirtyFlags & 0x100000L) != 0) {
                ObservableBoolean modelPanelsSpeedPanel;
                if (modelPanels != null) {
                    // read model.panels.fifthOption
                    modelPanelsSpeedPanel = modelPanels.fifthOption;
                } else {
                    modelPanelsSpeedPanel = null;
                }
                updateRegistration(7, modelPanelsSpeedPanel);
                if (modelPanelsSpeedPanel != null) {
                    // read model.panels.fifthOption.get()
                    modelPanelsSpeedPanelC = modelPanelsSpeedPanel.get();
                } else {
                    modelPanelsSpeedPanelC = false;
                }
        } else {
            modelPanelsSpeedPanelC = false;
        }
        long pPanelFlags = dirtyFlags & 0x660L;
        int pPanelVisibility;
        // pPanel is visible only when leftPanel is false and firstOption is true. Example:
        // leftPanel false, firstOption true, fifthOption false gives cPanel 0, zPanel 8, pPanel 0
        // and sPanel 8.
        if (pPanelFlags != 0) {
                if (!notModelPanelsLeftPanelC) {
                        modelPanelsDirectionPanelC = false;
                }
            if (pPanelFlags != 0) {
                dirtyFlags |= modelPanelsDirectionPanelC ? 0x40000L : 0x20000L;
            }
                if (!modelPanelsDirectionPanelC) {
                        pPanelVisibility = 8;
                }
                else {
                        pPanelVisibility = 0;
                }
        } else {
            pPanelVisibility = 0;
        }
        long sPanelFlags = dirtyFlags & 0x6a0L;
        int sPanelVisibility;
        // sPanel follows the same rule with fifthOption: visible only when leftPanel is false and
        // fifthOption is true.
        if (sPanelFlags != 0) {
                if (!notModelPanelsLeftPanelC) {
                        modelPanelsSpeedPanelC = false;
                }
            if (sPanelFlags != 0) {
                dirtyFlags |= modelPanelsSpeedPanelC ? 0x10000L : 0x8000L;
            }
                sPanelVisibility = modelPanelsSpeedPanelC ? 0 : viewGone;
        } else {
            sPanelVisibility = 0;
        }
        if ((dirtyFlags & 0x601L) != 0) {
            // checkBox1 mirrors rightPanel and checkBox2 mirrors bottomPanel; this binding
            // attaches no checked-change listener, so toggling a box does not write back through
            // it.
            CompoundButtonBindingAdapter.setChecked(this.checkBox1, modelPanelsRightPanelC);
        }
        if ((dirtyFlags & 0x600L) != 0) {
            this.checkBox1.setOnFocusChangeListener(modelFocusListener);
            this.checkBox2.setOnFocusChangeListener(modelFocusListener);
            // Each sub-binding receives the same model, sPanel through setModel() and the rest
            // through setViewModel(), so each sets its own dirty bits before being run below.
            this.cPanel.setViewModel(model);
            this.pPanel.setViewModel(model);
            this.zPanel.setViewModel(model);
            this.sPanel.setModel(model);
        }
        if ((dirtyFlags & 0x604L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.checkBox2, modelPanelsBottomPanelC);
        }
        if ((dirtyFlags & 0x620L) != 0) {
            this.cPanel.getRoot().setVisibility(cPanelVisibility);
            this.zPanel.getRoot().setVisibility(zPanelVisibility);
        }
        if ((dirtyFlags & 0x660L) != 0) {
            this.pPanel.getRoot().setVisibility(pPanelVisibility);
        }
        if ((dirtyFlags & 0x6a0L) != 0) {
            this.sPanel.getRoot().setVisibility(sPanelVisibility);
        }
        // Runs each sub-binding's pending work now, after the model was handed down above, so the
        // included layouts show the new model in this same pass.
        executeBindingsOn(pPanel);
        executeBindingsOn(cPanel);
        executeBindingsOn(sPanel);
        executeBindingsOn(zPanel);
    }
}
