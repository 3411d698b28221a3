/*
 * Concrete binding for the PTZ control panel: it finds the panel's views in a 13-slot binding
 * array, then wires the view model's listeners onto them. setViewModel sets dirty bit 1 and
 * invalidateAll sets bit 2. executeBindings takes and clears the flags under the lock and, on
 * either bit, gives all eight repeat buttons the controller's direction handler and gives the
 * checkbox a reused AutoScanClickListener. No observable fields are registered, so only a new view
 * model or invalidateAll causes a rebind.
 */
package app.ptz.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;

import app.live.preview.LivePreviewPresenter;
import app.ui.ptz.PtzCallback;
import app.ui.ptz.PtzController;

import com.dallatia.camviewplus.uisdk.R;
import com.dallatia.camviewplus.uisdk.ptz.RepeatImageView;

public class PtzControlBindingImpl extends PtzControlBinding {

    /**
     * Maps the three row layouts' ids to slots 10 to 12, so mapBindings can place those views by
     * id.
     */
    public static final SparseIntArray sViewIds = new SparseIntArray();

    static {
        sViewIds.put(R.id.ll_top, 10);
        sViewIds.put(R.id.ll_middle, 11);
        sViewIds.put(R.id.ll_bottom, 12);
    }

    /**
     * Created on the first bind that has a view model and reused afterwards; executeBindings only
     * retargets its viewModel field.
     */
    public AutoScanClickListener autoScanListener;

    /**
     * The initial -1 is replaced by 2 when the constructor calls invalidateAll.
     */
    public long mDirtyFlags = -1L;

    public PtzControlBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 13 is the array size: slots 0 to 12 hold the ten bound views and the three row layouts.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, null, sViewIds));
    }

    private PtzControlBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order: 8 up, 4 down, 7 left, 1 right, 5 checkbox, 6 focus far, 9 zoom in, 3 zoom
        // out, 2 focus near, 12 to 10 the three LinearLayout parameters, 0 the root panel.
        super(bindingComponent, root, 0,
                (RepeatImageView) bindings[8],
                (RepeatImageView) bindings[4],
                (RepeatImageView) bindings[7],
                (RepeatImageView) bindings[1],
                (CheckBox) bindings[5],
                (RepeatImageView) bindings[6],
                (RepeatImageView) bindings[9],
                (RepeatImageView) bindings[3],
                (RepeatImageView) bindings[2],
                (LinearLayout) bindings[12],
                (LinearLayout) bindings[11],
                (LinearLayout) bindings[10],
                (RelativeLayout) bindings[0]);
        // Clears the tags that mapBindings used to locate these views.
        this.upButton.setTag(null);
        this.downButton.setTag(null);
        this.leftButton.setTag(null);
        this.rightButton.setTag(null);
        this.autoScanCheck.setTag(null);
        this.focusFarButton.setTag(null);
        this.zoomInButton.setTag(null);
        this.zoomOutButton.setTag(null);
        this.focusNearButton.setTag(null);
        this.rlPtzPannel.setTag(null);
        // Stores this binding on the root under the id where the data binding library looks up a
        // view's binding.
        root.setTag(R.id.dataBinding, this);
        // Schedules the first bind; until it runs, hasPendingBindings reports true.
        invalidateAll();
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
            // Bit 2 is the full rebind and bit 1 the model; mask 3 in executeBindings() covers both.
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor registers zero local fields, so no observable callbacks arrive here, and
        // changes inside the view model cause no rebind.
        return false;
    }

    @Override
    public void setViewModel(PtzController viewModel) {
        // The field is written outside the lock, and executeBindings reads it after taking the
        // flags, so the last controller set wins.
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        // 9 is the same variable id that setVariable accepts; property listeners hear the change
        // before the rebind is requested.
        notifyPropertyChanged(9);
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object viewModel) {
        boolean variableSet;
        // Any other id returns false, so the caller can tell that the variable belongs to a
        // different binding.
        if (9 == variableId) {
            setViewModel((PtzController) viewModel);
            variableSet = true;
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        RepeatImageView.RepeatStateListener viewModelKgetDirectionHandler = null;
        AutoScanClickListener viewModelOnAutoScanClickAndroidViewViewOnClickListener = null;
        synchronized (this) {
            // Taking and zeroing the flags under the lock means bits set during this pass schedule
            // another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        PtzController viewModel = this.viewModel;

        // Mask 3 matches bit 1 from setViewModel and bit 2 from invalidateAll.
        if ((dirtyFlags & 3) != 0) {
            // With a null view model both locals stay null, so the writes below clear every
            // button's repeat listener and the checkbox's click listener.
            if (viewModel != null) {
                viewModelOnAutoScanClickAndroidViewViewOnClickListener = autoScanListener;
                if (viewModelOnAutoScanClickAndroidViewViewOnClickListener == null) {
                    viewModelOnAutoScanClickAndroidViewViewOnClickListener = new AutoScanClickListener();
                    autoScanListener = viewModelOnAutoScanClickAndroidViewViewOnClickListener;
                }
                // Retargeting the shared listener object lets an already attached checkbox act on
                // a new controller.
                viewModelOnAutoScanClickAndroidViewViewOnClickListener.viewModel = viewModel;
                // The same handler object goes to all eight repeat buttons: direction, focus and
                // zoom alike.
                viewModelKgetDirectionHandler = viewModel.directionHandler;
            }
        }
        if ((dirtyFlags & 3) != 0) {

            this.upButton.setRepeatListener(viewModelKgetDirectionHandler);
            this.downButton.setRepeatListener(viewModelKgetDirectionHandler);
            this.leftButton.setRepeatListener(viewModelKgetDirectionHandler);
            this.rightButton.setRepeatListener(viewModelKgetDirectionHandler);
            this.autoScanCheck.setOnClickListener(viewModelOnAutoScanClickAndroidViewViewOnClickListener);
            this.focusFarButton.setRepeatListener(viewModelKgetDirectionHandler);
            this.zoomInButton.setRepeatListener(viewModelKgetDirectionHandler);
            this.zoomOutButton.setRepeatListener(viewModelKgetDirectionHandler);
            this.focusNearButton.setRepeatListener(viewModelKgetDirectionHandler);
        }
    }

    public static class AutoScanClickListener implements android.view.View.OnClickListener {
        public PtzController viewModel;

        @Override
        public void onClick(android.view.View arg0) {
            // executeBindings assigns viewModel before attaching this listener; clicks on views
            // that are not a CheckBox do nothing.
            PtzController controller = viewModel;
            // Toggles auto scan and sends the matching start/stop command.
            if (arg0 instanceof CheckBox) {
                ObservableBoolean autoScan = controller.panels.autoScan;
                // Flips the flag, then sends start or stop at the controller's command speed. callback
                // must be a LivePreviewPresenter or the cast fails.
                if (!autoScan.get()) {
                    autoScan.set(true);
                    PtzCallback callback = controller.callback;
                    int speed = controller.commandSpeed;
                    ((LivePreviewPresenter) callback).controlPtz("auto scan", speed, "start");
                } else {
                    autoScan.set(false);
                    PtzCallback callback = controller.callback;
                    int speed = controller.commandSpeed;
                    ((LivePreviewPresenter) callback).controlPtz("auto scan", speed, "stop");
                }
            }
        }
    }
}
