/*
 * Screen without a device list that offers the same three actions as the list screen: add an
 * online device, add one manually, or import. Each action is forwarded to the presenter, cast to
 * DeviceManagerFragment, and is skipped when no presenter is set. The root view takes focus on the
 * first and later visibility callbacks only when shouldFocus is true, and on every unhide
 * regardless of it.
 */
package com.dallatia.camviewplus.tv.ui.devices;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.OnClick;

import app.ui.devices.BaseDeviceFragment;
import app.ui.main2.DeviceManagerFragment;

import com.client.satvision.tv.R;

public class DevicesEmptyFragment extends BaseDeviceFragment {
    /**
     * Off by default; only the two visibility callbacks read it, and nothing in this class turns
     * it on.
     */
    public boolean shouldFocus = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_devices_empty, container, false);
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onFirstUserVisible() {
        super.onFirstUserVisible();
        if (shouldFocus && getView() != null) {
            getView().requestFocus();
        }
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        if (shouldFocus && getView() != null) {
            getView().requestFocus();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Unhiding always requests focus, so the buttons are reachable by remote control even when
        // shouldFocus is false.
        if (!hidden && getView() != null)
            getView().requestFocus();
    }

    @OnClick(R.id.add_online_device)
    public void onAddOnlineDeviceClicked(View view) {
        // No presenter means the click does nothing; the other two handlers behave the same way.
        if (presenter != null)
            ((DeviceManagerFragment) presenter).showOnlineDevices();
    }

    @OnClick(R.id.add_device_manual)
    public void onAddDeviceManualClicked(View view) {
        if (presenter != null)
            ((DeviceManagerFragment) presenter).showDeviceEdit(null, true);
    }

    @OnClick(R.id.import_device)
    public void onImportDeviceClicked(View view) {
        if (presenter != null)
            ((DeviceManagerFragment) presenter).showImportFragment();
    }

    @Override
    public String getLogTag() {
        return "DevicesEmptyFragment";
    }

}
