/*
 * Links the device form and a DeviceEditViewModel in both directions. setViewModel sets bit 0x2,
 * and the next executeBindings copies address, port as decimal text, user name and password into
 * the edit texts and attaches the save listener. viewModel.canSave is watched in slot 0, and its
 * changes (bit 0x1) only switch the save button's enabled state. Text watchers are installed on
 * the full first pass (bit 0x4). From then on each edit goes back into the view model's field and
 * is followed by checkChanged.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.client.satvision.tv.R;
import com.dallatia.camviewplus.uisdk.widget.RSTvEditText;

import app.ui.devices.DeviceEditViewModel;

/**
 * Binds the device form (fragment_device_edit) to a DeviceEditViewModel (variable 10): the four
 * fields show the view model's values and write every edit back to it, each followed by
 * checkChanged(); the save button is enabled while viewModel.canSave is true and calls save().
 * An empty or non-numeric port is written as -1, which save() replaces with the fallback port.
 */
public class FragmentDeviceEditBinding extends ViewDataBinding {

    /**
     * The show_password checkbox has no binding tag, so mapBindings finds it by id and stores it
     * at index 6.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.show_password, 6);
    }

    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final RSTvEditText address;
    @NonNull
    public final RSTvEditText port;
    @NonNull
    public final RSTvEditText userName;
    @NonNull
    public final RSTvEditText password;
    @NonNull
    public final Button saveButton;
    @NonNull
    public final CheckBox showPassword;

    // variables
    @Nullable
    public DeviceEditViewModel viewModel;

    /**
     * Created on first need and reused on later passes, with only its target model replaced.
     */
    private OnClickListenerImpl saveClickListener;

    // inverse bindings: each edit goes to the view model, which then re-checks canSave
    private final InverseBindingListener addressAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Reads viewModel at the time of the edit, so after setViewModel edits reach the new
            // model; with no model the edit is dropped.
            DeviceEditViewModel model = viewModel;
            if (model != null) {
                model.address = TextViewBindingAdapter.getTextString(address);
                model.checkChanged();
            }
        }
    };
    private final InverseBindingListener portAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            DeviceEditViewModel model = viewModel;
            if (model != null) {
                // For example, "8000" becomes 8000 and an empty or alphabetic field becomes -1,
                // before checkChanged runs.
                model.port = parsePort(TextViewBindingAdapter.getTextString(port));
                model.checkChanged();
            }
        }
    };
    private final InverseBindingListener userNameAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            DeviceEditViewModel model = viewModel;
            if (model != null) {
                model.userName = TextViewBindingAdapter.getTextString(userName);
                model.checkChanged();
            }
        }
    };
    private final InverseBindingListener passwordAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            DeviceEditViewModel model = viewModel;
            if (model != null) {
                model.password = TextViewBindingAdapter.getTextString(password);
                model.checkChanged();
            }
        }
    };

    public long dirtyFlags = -1L;

    public FragmentDeviceEditBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven views are mapped: six by binding tag and the checkbox through sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }

    private FragmentDeviceEditBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed field: viewModel.canSave in slot 0.
        super(bindingComponent, root, 1);
        this.rootLayout = (LinearLayout) bindings[0];
        this.address = (RSTvEditText) bindings[1];
        this.port = (RSTvEditText) bindings[2];
        this.userName = (RSTvEditText) bindings[3];
        this.password = (RSTvEditText) bindings[4];
        this.saveButton = (Button) bindings[5];
        this.showPassword = (CheckBox) bindings[6];
        this.rootLayout.setTag(null);
        this.address.setTag(null);
        this.port.setTag(null);
        this.userName.setTag(null);
        this.password.setTag(null);
        this.saveButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * The port field's text as a port; empty or not a number gives -1.
     */
    private static int parsePort(String text) {
        try {
            // trim lets " 554 " parse as 554. Text too large for an int also throws
            // NumberFormatException, so it yields -1 as well.
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 overlaps the 0x6 and 0x7 masks and matches 0x4, so a full pass refreshes texts,
            // listener, button state and watchers.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (10 == variableId) {
            setViewModel((DeviceEditViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable DeviceEditViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            // Without bit 0x4, the watchers are not reinstalled; they read the viewModel field at
            // edit time, so they need no update.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(10);
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModelCanSave((ObservableBoolean) object, fieldId);
        }
        return false;
    }

    /**
     * fieldId 0 is the whole observable changing; only that sets the canSave bit.
     */
    private boolean onChangeViewModelCanSave(ObservableBoolean ViewModelCanSave, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        DeviceEditViewModel viewModel = this.viewModel;
        String addressText = null;
        String portText = null;
        String userNameText = null;
        String passwordText = null;
        boolean canSaveValue = false;
        View.OnClickListener saveClick = null;

        if ((dirtyFlags & 0x7L) != 0) {
            // A canSave change alone (0x1) skips this block, so text the user is typing is not
            // overwritten by the model's copy.
            if ((dirtyFlags & 0x6L) != 0 && viewModel != null) {
                addressText = viewModel.address;
                // A port stored as -1 is shown as the text "-1" on the next pass that reaches
                // here.
                portText = String.valueOf(viewModel.port);
                userNameText = viewModel.userName;
                passwordText = viewModel.password;
                // setValue returns null for a null model, so the button then gets no listener.
                saveClick = (saveClickListener == null ? (saveClickListener = new OnClickListenerImpl()) : saveClickListener).setValue(viewModel);
            }
            ObservableBoolean canSave = viewModel != null ? viewModel.canSave : null;
            // Moves slot 0 to the current model's canSave, or clears it when there is no model.
            updateRegistration(0, canSave);
            if (canSave != null) {
                canSaveValue = canSave.get();
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {
            TextViewBindingAdapter.setText(this.address, addressText);
            TextViewBindingAdapter.setText(this.port, portText);
            TextViewBindingAdapter.setText(this.userName, userNameText);
            TextViewBindingAdapter.setText(this.password, passwordText);
            this.saveButton.setOnClickListener(saveClick);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // Without a model or canSave, canSaveValue stays false and the button is disabled.
            this.saveButton.setEnabled(canSaveValue);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // On the first pass, the texts are set above before these watchers exist, so that
            // first fill is not written back to the model.
            TextViewBindingAdapter.setTextWatcher(this.address, null, null, null, addressAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.port, null, null, null, portAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.userName, null, null, null, userNameAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.password, null, null, null, passwordAttrChanged);
        }
    }

    public static class OnClickListenerImpl implements View.OnClickListener {
        private DeviceEditViewModel value;

        public OnClickListenerImpl setValue(DeviceEditViewModel value) {
            this.value = value;
            // Returning null for a null model lets executeBindings clear the click listener.
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            // The listener is attached only when setValue returned it, which takes a non-null
            // model.
            this.value.save();
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.canSave
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
