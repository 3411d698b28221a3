/*
 * Screen for adding or editing one device. The caller sets device and editing before the fragment
 * first becomes visible. onFirstUserVisible then attaches a DeviceEditViewModel to the data-bound
 * layout, wires the show-password switch and the keyboard's Done action, and requests focus. After
 * the view model saves, it calls onDeviceSaved, which posts a list event and asks the presenter to
 * show the device list.
 */
package app.ui.devices;

import android.os.Bundle;
import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.blankj.utilcode.util.KeyboardUtils;

import com.client.satvision.tv.R;
import com.dallatia.camviewplus.tv.model.data.RSDevice;
import com.dallatia.camviewplus.tv.model.event.ServerListViewEvent;

import app.ui.binding.FragmentDeviceEditBinding;
import app.ui.main2.DeviceManagerFragment;

import org.greenrobot.eventbus.EventBus;

public class DeviceEditFragment extends BaseDeviceFragment implements DeviceEditViewModel.OnDeviceSavedListener {

    /**
     * Null when adding; the view model then starts from an empty DeviceModel with user name
     * "admin".
     */
    public RSDevice device;

    /**
     * Passed as the view model's isNew flag, so true selects the add path in save().
     */
    public boolean editing;

    /**
     * Set in onCreateView. onFirstUserVisible uses it without a check, so the view must exist by
     * then.
     */
    public FragmentDeviceEditBinding binding;

    public DeviceEditFragment() {
    }

    @Override

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = (FragmentDeviceEditBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_device_edit, container, false);
        return binding.getRoot();
    }

    @Override
    public void onFirstUserVisible() {
        super.onFirstUserVisible();
        binding.setViewModel(new DeviceEditViewModel(device, editing, this));
        // The input type and the transformation method are switched together. The hidden state
        // restores TYPE_CLASS_TEXT with the password variation, while the visible state sets
        // TYPE_CLASS_TEXT with the visible-password variation.
        binding.showPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    binding.password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    binding.password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    binding.password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    binding.password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });

        binding.password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // On Done, saves only while canSave.get() is true, and toggles the soft keyboard whether
                // or not it saved. Returning false leaves the editor's default Done handling in
                // place.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // canSave is set only by the view model's checkChanged.
                    if (binding.viewModel != null && binding.viewModel.canSave.get()) {
                        binding.viewModel.save();
                    }
                    KeyboardUtils.toggleSoftInput();
                }
                return false;
            }
        });

        binding.getRoot().requestFocus();
    }

    @Override
    public String getLogTag() {
        return "DeviceEditFragment";
    }

    /**
     * Called by DeviceEditViewModel.save() after a successful add or update. Posts
     * ServerListViewEvent(0) on the default EventBus, then, if there is a presenter, casts it to
     * DeviceManagerFragment and shows the device list.
     */
    public void onDeviceSaved(RSDevice device) {
        EventBus.getDefault().post(new ServerListViewEvent(0));
        if (this.presenter != null) ((DeviceManagerFragment) this.presenter).showDeviceList(true);
    }
}
