/*
 * Drives one live preview cell from seven observables of a LivePreviewPresenter. Any change in a
 * watched observable or in the presenter asks for a rebind. executeBindings ignores which bit
 * caused it: it clears the flags, re-registers all seven slots and rewrites every view.
 * setVariable takes any variable id.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import app.live.preview.LivePreviewPresenter;

/**
 * Binding of live_video_view, one preview cell: binding_1 status text, binding_2 connecting
 * progress, binding_3 recording mark, binding_4 overlay, binding_5 camera placeholder, binding_6
 * error text. Slots 0-6 watch the presenter's statusText, connecting, saving, overlayVisible,
 * placeholderVisible, errorVisible and errorMessage; any change rewrites every view.
 */
public class LiveVideoViewBinding extends ViewDataBinding {

    @NonNull
    public final TextView statusText;
    @NonNull
    public final ProgressBar connectingView;
    @NonNull
    public final TextView recordingView;
    @NonNull
    public final View overlayView;
    @NonNull
    public final ImageView placeholderView;
    @NonNull
    public final TextView errorText;

    @Nullable
    public LivePreviewPresenter viewModel;

    /**
     * Per-slot bits 0x1 to 0x40, 0x80 for a new presenter and 0x100 for a full refresh. They only
     * tell hasPendingBindings whether a pass is due.
     */
    public long dirtyFlags = -1L;

    public LiveVideoViewBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven views are mapped; index 0 is the root and is not kept as a field.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, null, null));
    }

    private LiveVideoViewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 7);
        this.statusText = (TextView) bindings[1];
        this.connectingView = (ProgressBar) bindings[2];
        this.recordingView = (TextView) bindings[3];
        this.overlayView = (View) bindings[4];
        this.placeholderView = (ImageView) bindings[5];
        this.errorText = (TextView) bindings[6];
        // Clears the plain tag on every mapped view, the root at index 0 included; this needs
        // every entry of bindings to be a View.
        for (Object view : bindings) {
            ((View) view).setTag(null);
        }
        // Stores this binding on the root under the library's dataBinding id, where the library
        // looks a binding up from its root view.
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The id is not checked. A presenter or null is taken for any id, and any other type
        // returns false.
        if (variable == null || variable instanceof LivePreviewPresenter) {
            setViewModel((LivePreviewPresenter) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable LivePreviewPresenter viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x80L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            // Slot n sets bit 1 << n; for example errorMessage in slot 6 sets 0x40.
            dirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        // The flags are cleared without being read, because the pass below refreshes everything.
        synchronized (this) {
            dirtyFlags = 0L;
        }
        LivePreviewPresenter viewModel = this.viewModel;
        ObservableField<String> status = viewModel != null ? viewModel.statusText : null;
        ObservableBoolean connecting = viewModel != null ? viewModel.connecting : null;
        ObservableBoolean saving = viewModel != null ? viewModel.saving : null;
        ObservableBoolean overlay = viewModel != null ? viewModel.overlayVisible : null;
        ObservableBoolean placeholder = viewModel != null ? viewModel.placeholderVisible : null;
        ObservableBoolean error = viewModel != null ? viewModel.errorVisible : null;
        ObservableField<String> errorMessage = viewModel != null ? viewModel.errorMessage : null;
        // With no presenter, each slot is unregistered, both texts become null and every indicator
        // is hidden.
        updateRegistration(0, status);
        updateRegistration(1, connecting);
        updateRegistration(2, saving);
        updateRegistration(3, overlay);
        updateRegistration(4, placeholder);
        updateRegistration(5, error);
        updateRegistration(6, errorMessage);

        statusText.setText(status != null ? status.get() : null);
        // A view is VISIBLE only when its observable exists and holds true; otherwise it is GONE
        // and takes no layout space.
        connectingView.setVisibility(connecting != null && connecting.get() ? View.VISIBLE : View.GONE);
        recordingView.setVisibility(saving != null && saving.get() ? View.VISIBLE : View.GONE);
        overlayView.setVisibility(overlay != null && overlay.get() ? View.VISIBLE : View.GONE);
        placeholderView.setVisibility(placeholder != null && placeholder.get() ? View.VISIBLE : View.GONE);
        errorText.setVisibility(error != null && error.get() ? View.VISIBLE : View.GONE);
        errorText.setText(errorMessage != null ? errorMessage.get() : null);
    }
}
