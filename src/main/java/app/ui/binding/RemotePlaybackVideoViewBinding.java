/*
 * Keeps a remote playback cell's six views in step with a PlaybackViewModel. setViewModel, or a
 * change in any registered observable, sets dirty and schedules a rebind. executeBindings then
 * clears dirty, re-registers all eleven observables of the current model and rewrites every text
 * and visibility together. dirty is read and written only under the binding's lock.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import app.playback.devicemenu.PlaybackViewModel;

/**
 * Binds a remote playback cell (remote_playback_video_view) to its PlaybackViewModel: the
 * message, loading, channel name, play speed, play time and sound overlays with their
 * visibilities. Any change of a watched field rebinds every view.
 */
public class RemotePlaybackVideoViewBinding extends ViewDataBinding {

    @NonNull
    public final TextView titleView;
    @NonNull
    public final ProgressBar loadingView;
    @NonNull
    public final TextView subtitleView;
    @NonNull
    public final TextView speedView;
    @NonNull
    public final TextView timeView;
    @NonNull
    public final ImageView soundView;

    @Nullable
    public PlaybackViewModel viewModel;

    /**
     * Starts true, and true means a rebind is still owed.
     */
    public boolean dirty = true;

    public RemotePlaybackVideoViewBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects seven views by their binding tags: index 0 is the root, and 1 to 6
        // are the child views taken below.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, null, null));
    }

    private RemotePlaybackVideoViewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Eleven watched fields: see executeBindings for the slots.
        super(bindingComponent, root, 11);
        this.titleView = (TextView) bindings[1];
        this.loadingView = (ProgressBar) bindings[2];
        this.subtitleView = (TextView) bindings[3];
        this.speedView = (TextView) bindings[4];
        this.timeView = (TextView) bindings[5];
        this.soundView = (ImageView) bindings[6];
        ((View) bindings[0]).setTag(null);
        titleView.setTag(null);
        loadingView.setTag(null);
        subtitleView.setTag(null);
        speedView.setTag(null);
        timeView.setTag(null);
        soundView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void setViewModel(@Nullable PlaybackViewModel viewModel) {
        this.viewModel = viewModel;
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirty = true;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirty;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // variableId is not checked, so any null or PlaybackViewModel value is taken as the view
        // model and anything else is refused with false.
        if (variable == null || variable instanceof PlaybackViewModel) {
            setViewModel((PlaybackViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized (this) {
            dirty = true;
        }
        // Every watched field counts the same, so the whole cell is marked dirty, and returning
        // true makes the base class schedule a rebind.
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // dirty is cleared before the model is read, so a change that arrives while the views
            // are written sets it again and brings another pass.
            dirty = false;
        }
        PlaybackViewModel model = viewModel;
        PlaybackViewModel.ViewFlags flags = model == null ? null : model.flags;
        // subtitleText holds another observable field. Slot 3 watches the holder and slot 4 the
        // inner text, so replacing the inner field or changing its text rebinds, and that pass
        // moves slot 4 onto the new field.
        ObservableField<String> subtitle = model == null ? null : model.subtitleText.get();

        // Passing null drops whatever the slot watched before, so once the model is null no old
        // field triggers rebinds.
        updateRegistration(0, model == null ? null : model.titleText);
        updateRegistration(1, flags == null ? null : flags.titleVisible);
        updateRegistration(2, flags == null ? null : flags.loadingVisible);
        updateRegistration(3, model == null ? null : model.subtitleText);
        updateRegistration(4, subtitle);
        updateRegistration(5, flags == null ? null : flags.subtitleVisible);
        updateRegistration(6, model == null ? null : model.speedText);
        updateRegistration(7, flags == null ? null : flags.speedVisible);
        updateRegistration(8, model == null ? null : model.timeText);
        updateRegistration(9, flags == null ? null : flags.timeVisible);
        updateRegistration(10, flags == null ? null : flags.soundVisible);

        // With no model every text becomes null and every view GONE.
        titleView.setText(model == null ? null : model.titleText.get());
        titleView.setVisibility(visibility(flags == null ? null : flags.titleVisible));
        loadingView.setVisibility(visibility(flags == null ? null : flags.loadingVisible));
        subtitleView.setText(subtitle == null ? null : subtitle.get());
        subtitleView.setVisibility(visibility(flags == null ? null : flags.subtitleVisible));
        speedView.setText(model == null ? null : model.speedText.get());
        speedView.setVisibility(visibility(flags == null ? null : flags.speedVisible));
        timeView.setText(model == null ? null : model.timeText.get());
        timeView.setVisibility(visibility(flags == null ? null : flags.timeVisible));
        soundView.setVisibility(visibility(flags == null ? null : flags.soundVisible));
    }

    /**
     * A missing flag or value hides the view.
     */
    public static int visibility(ObservableField<Integer> flag) {
        Integer value = flag == null ? null : flag.get();
        // A flag holding View.INVISIBLE gives INVISIBLE, while a null flag or a null value gives
        // GONE; the Integer is used as is, without a range check.
        return value == null ? View.GONE : value;
    }
}
