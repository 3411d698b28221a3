/*
 * Shows the local playback speed label on the overlay and hides it when playback is not active.
 * Slot 0 watches viewModel.speed and slot 1 watches viewModel.isPlaybackActive. Each change sets
 * its own bit, so a speed change only rewrites the text and an active change only toggles
 * visibility. Setting a new controller (0x4) or a full refresh (0x8) redoes both.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.filemanager.ui.LocalPlaybackController;

/**
 * Binding of record_play_videoviewer, the overlay RecordPlayVideoView inflates into itself: the
 * speed label shows viewModel.speed ("x1", "1/4", "SingleFrame"...) while viewModel.isPlaybackActive
 * holds, and is hidden otherwise (a file that played to its end clears both).
 */
public class RecordPlayVideoViewBinding extends ViewDataBinding {

    // views
    @NonNull
    public final RelativeLayout rootLayout;
    @NonNull
    public final TextView speedText;
    // variables
    @Nullable
    public LocalPlaybackController viewModel;

    /**
     * Starts with every bit set until the constructor's invalidateAll replaces it with 0x8.
     */
    public long dirtyFlags = -1L;

    public RecordPlayVideoViewBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Two tagged views are mapped: the root layout at index 0 and the speed label at index 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, null));
    }

    private RecordPlayVideoViewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observed fields: 0 viewModel.speed, 1 viewModel.isPlaybackActive.
        super(bindingComponent, root, 2);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.speedText = (TextView) bindings[1];
        this.speedText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x8 falls in both masks of executeBindings, so the first pass sets text and
            // visibility.
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return dirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only id 11 is taken; any other id returns false, and a value of the wrong type fails the
        // cast.
        if (11 == variableId) {
            setViewModel((LocalPlaybackController) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable LocalPlaybackController viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            // 0x4 is in both masks, so both slots move to the new controller's observables.
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(11);
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized(this) {
            // Only slots 0 and 1 exist: slot 0 sets 0x1 and slot 1 sets 0x2.
            dirtyFlags |= localFieldId == 0 ? 0x1L : 0x2L;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            // Copying and zeroing under the lock keeps changes that arrive during this pass for
            // the next one.
            this.dirtyFlags = 0L;
        }
        LocalPlaybackController viewModel = this.viewModel;
        // 0xd is speed 0x1, controller 0x4 and full 0x8. A change to isPlaybackActive alone (0x2)
        // skips this block.
        if ((dirtyFlags & 0xdL) != 0) {
            ObservableField<String> speed = viewModel != null ? viewModel.speed : null;
            updateRegistration(0, speed);
            TextViewBindingAdapter.setText(this.speedText, speed != null ? speed.get() : null);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            ObservableBoolean active = viewModel != null ? viewModel.isPlaybackActive : null;
            updateRegistration(1, active);
            // Without a controller or an active flag the label is GONE; the text set above stays
            // in the view while hidden.
            this.speedText.setVisibility(active != null && active.get() ? View.VISIBLE : View.GONE);
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.speed
        flag 1 (0x2L): viewModel.isPlaybackActive
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
