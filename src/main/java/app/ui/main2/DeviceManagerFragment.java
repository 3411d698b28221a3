/*
 * Hosts the device-management screens in one container and swaps between them: an empty view, the
 * device list, online devices, import, an import list and device editing. Most show methods reuse
 * a screen found by tag or add a new one. Each one then hides the screen that was current and
 * records the new one in currentFragment, which the back handling reads to decide where to go. The
 * empty view and the list are added without a back stack entry, while the other screens are pushed
 * onto the child back stack. On first visibility the repository's device list picks the empty view
 * or the list.
 */
package app.ui.main2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import butterknife.ButterKnife;

import app.ui.devices.BaseDeviceFragment;
import app.ui.devices.DeviceEditFragment;
import app.ui.devices.DeviceImportBean;
import app.ui.devices.DeviceItemActions;

import com.client.satvision.tv.R;
import com.dallatia.camviewplus.tv.model.data.DeviceRepository;
import com.dallatia.camviewplus.tv.model.data.RSDevice;
import com.dallatia.camviewplus.tv.ui.devices.DeviceImportFragment;
import com.dallatia.camviewplus.tv.ui.devices.DeviceImportItemListFragment;
import com.dallatia.camviewplus.tv.ui.devices.DeviceListFragment;
import com.dallatia.camviewplus.tv.ui.devices.DevicesEmptyFragment;
import com.dallatia.camviewplus.tv.ui.devices.DevicesOnlineFragment;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import com.blankj.utilcode.util.FragmentUtils;

public class DeviceManagerFragment extends BaseMainFragment implements DeviceItemActions {

    /**
     * Screen currently shown in the container; null until the first show call, and each show
     * method hides the previous value before replacing it.
     */
    public BaseDeviceFragment currentFragment;

    @Override
    public String getLogTag() {
        return "DeviceManagerFragment";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_device_manager, container, false);
        ButterKnife.bind(this, v);

        return v;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onFirstUserVisible() {
        super.onFirstUserVisible();

        // 判断是否存在设备，否则显示空界面
        DeviceRepository deviceRepository = DeviceRepository.INSTANCE;
        // The initial screen is picked without asking the child to take focus; the back path
        // passes true instead.
        if (deviceRepository.devices.isEmpty()) {
            Log.i(getLogTag(), "DeviceRepository is Empty");
            showEmptyView(false);
        } else {
            Log.i(getLogTag(), "Device List size: " + deviceRepository.devices.size());
            showDeviceList(false);
        }
    }

    public final void requestFocusView() {
        // Does nothing before the view exists or after it is destroyed; otherwise focus moves to
        // this fragment's root while the child screen is swapped.
        if (getView() != null) {
            getView().setFocusable(true);
            getView().requestFocus();
        }
    }


    // -------------------------------
    // 初始界面 - 无设备列表
    // -------------------------------

    /**
     * 如果没有取到设备列表，则显示设备为空界面
     */
    public void showEmptyView(boolean hasFocus) {

        requestFocusView();
        FragmentManager fragmentManager = getChildFragmentManager();

        // Reuses a fragment that already has this tag instead of adding a second one.
        // shouldFocus and presenter are set only on a new instance.
        DevicesEmptyFragment fragment = (DevicesEmptyFragment) getChildFragmentManager().findFragmentByTag("DevicesEmptyFragment");
        if (fragment == null) {
            fragment = new DevicesEmptyFragment();
            fragment.shouldFocus = hasFocus;
            fragment.presenter = this;

            // The two flags leave the fragment visible and keep it off the back stack, so the
            // named pops in showDeviceList never remove it.
            FragmentUtils.add(fragmentManager, fragment, R.id.fl_content, "DevicesEmptyFragment", false, false);
        } else {
            FragmentUtils.show(fragment);
        }

        if (currentFragment != null) {
            FragmentUtils.hide(currentFragment);
        }
        currentFragment = fragment;
    }

    public void showOnlineDevices() {
        // Reuses an existing online-devices fragment; presenter is set only on a new instance.
        DevicesOnlineFragment fragment = (DevicesOnlineFragment) getChildFragmentManager().findFragmentByTag("DevicesOnlineFragment");
        if (fragment == null) {
            fragment = new DevicesOnlineFragment();
            fragment.presenter = this;

            // Pushed onto the child back stack, which showDeviceList later pops by name.
            FragmentUtils.add(getChildFragmentManager(), fragment, R.id.fl_content, "DevicesOnlineFragment", false, true);
        } else {
            FragmentUtils.show(fragment);
        }

        if (currentFragment != null) {
            FragmentUtils.hide(currentFragment);
        }
        currentFragment = fragment;
    }

    public void showImportFragment() {
        // Same reuse-by-tag pattern as the online screen, and it is also pushed on the back stack.
        DeviceImportFragment fragment = (DeviceImportFragment) getChildFragmentManager().findFragmentByTag("DeviceImportFragment");
        if (fragment == null) {
            fragment = new DeviceImportFragment();
            fragment.presenter = this;

            FragmentUtils.add(getChildFragmentManager(), fragment, R.id.fl_content, "DeviceImportFragment", false, true);
        } else {
            FragmentUtils.show(fragment);
        }

        if (currentFragment != null) {
            FragmentUtils.hide(currentFragment);
        }
        currentFragment = fragment;
    }

    /**
     * Shows the devices a phone sent, for the user to pick which to import. A new list fragment is
     * made for every list that arrives.
     */
    public void showDeviceImportItemListFragment(ArrayList<DeviceImportBean> list) {
        // The list travels in the arguments bundle under arg_device_list, and the fragment is
        // pushed onto the child back stack.
        DeviceImportItemListFragment fragment = new DeviceImportItemListFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("arg_device_list", list);
        fragment.setArguments(bundle);
        fragment.presenter = this;

        FragmentUtils.add(getChildFragmentManager(), fragment, R.id.fl_content, "DeviceImportItemListFragment", false, true);

        if (currentFragment != null) {
            FragmentUtils.hide(currentFragment);
        }
        currentFragment = fragment;
    }

    // -------------------------------
    // 初始界面 - 有设备列表
    // -------------------------------

    public void showDeviceList(boolean hasFocus) {

        requestFocusView();

        FragmentManager fragmentManager = getChildFragmentManager();

        // 当前页面是导入设备列表页面，则退回列表页面
        // 当前页面是设备编辑页面，则退回列表页面
        // 当前页面是在线设备页面，则退回列表页面
        if (currentFragment instanceof DeviceImportItemListFragment) {
            fragmentManager.popBackStackImmediate("DeviceImportFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
            fragmentManager.popBackStackImmediate("DevicesOnlineFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } else if (currentFragment instanceof DeviceEditFragment) {
            fragmentManager.popBackStackImmediate("DevicesOnlineFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
            fragmentManager.popBackStackImmediate("DeviceEditFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } else if (currentFragment instanceof DevicesOnlineFragment) {
            fragmentManager.popBackStackImmediate("DevicesOnlineFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }

        DeviceListFragment fragment = (DeviceListFragment) getChildFragmentManager().findFragmentByTag("DeviceListFragment");

        if (fragment == null) {
            fragment = new DeviceListFragment();
            // shouldFocus and presenter reach only a newly made list; a list that already exists
            // is just shown again.
            fragment.shouldFocus = hasFocus;
            fragment.presenter = this;

            FragmentUtils.add(fragmentManager, fragment, R.id.fl_content, "DeviceListFragment", false, false);
        } else {
            FragmentUtils.show(fragment);
        }

        if (currentFragment != null) {
            FragmentUtils.hide(currentFragment);
        }
        currentFragment = fragment;

    }

    public void showDeviceEdit(RSDevice device, boolean isAdd) {

        // device and editing (from isAdd) are applied only when no edit fragment exists yet; a
        // reused one keeps the device it was made with.
        DeviceEditFragment fragment = (DeviceEditFragment) getChildFragmentManager().findFragmentByTag("DeviceEditFragment");
        if (fragment == null) {
            fragment = new DeviceEditFragment();
            fragment.device = device;
            fragment.editing = isAdd;
            fragment.presenter = this;

            FragmentUtils.add(getChildFragmentManager(), fragment, R.id.fl_content, "DeviceEditFragment", false, true);
        } else {
            FragmentUtils.show(fragment);
        }

        if (currentFragment != null) {
            FragmentUtils.hide(currentFragment);
        }
        currentFragment = fragment;

    }

    /**
     * Back-key handling here replaces the base class logic entirely: returning true tells the
     * caller the key was used, false lets it go on.
     */
    @Override
    public boolean canHandleActivity(FragmentActivity activity) {

        FragmentManager fragmentManager = getChildFragmentManager();
        // From an import list, back goes to the empty view when the repository holds no devices,
        // else to the list, both asking the child to take focus.
        if (currentFragment instanceof DeviceImportItemListFragment) {
            requestFocusView();
            DeviceRepository deviceRepository = DeviceRepository.INSTANCE;
            if (deviceRepository.devices.isEmpty()) {
                Log.i(getLogTag(), "DeviceRepository is Empty");
                showEmptyView(true);
            } else {
                Log.i(getLogTag(), "Device List size: " + deviceRepository.devices.size());
                showDeviceList(true);
            }
            return true;

        } else if (currentFragment instanceof DeviceImportFragment || currentFragment instanceof DevicesOnlineFragment || currentFragment instanceof DeviceEditFragment) {
            requestFocusView();
            showDeviceList(true);
            return true;
        }

        Log.i(getLogTag(), "onBackKeyPressed, currFragment: " + currentFragment);
        return false;
    }

}
