/*
 * Shows the stored devices in a two-row horizontal grid, with buttons to add an online device, add
 * one by hand or open the import screen. Each button goes through the presenter, which must be a
 * DeviceManagerFragment. The adapter wraps DeviceRepository.INSTANCE.devices directly, and a type
 * 0 ServerListViewEvent, posted after an import, makes it redraw from that list. The root view
 * takes focus on becoming visible when shouldFocus is set, and on every unhide regardless of it.
 */
package com.dallatia.camviewplus.tv.ui.devices;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.ui.devices.BaseDeviceFragment;
import app.ui.devices.DeviceActions;
import app.ui.devices.DeviceListAdapter;
import app.ui.devices.DeviceListFocusPolicy;
import app.ui.devices.GridSpaceItemDecoration;
import app.ui.main2.DeviceManagerFragment;
import app.config.AppConstants;

import com.client.satvision.tv.R;
import com.dallatia.camviewplus.tv.model.data.DeviceRepository;
import com.dallatia.camviewplus.tv.model.event.ServerListViewEvent;
import com.dallatia.camviewplus.tv.view.FocusFixedGridLayoutManager;
import com.tencent.mars.xlog.Log;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.blankj.utilcode.util.SizeUtils;

public class DeviceListFragment extends BaseDeviceFragment implements DeviceActions {
    @BindView(R.id.recycler_device_list)
    public RecyclerView mRecyclerView;

    /**
     * Created in onFirstUserVisible; null before that.
     */
    public DeviceListAdapter adapter;

    /**
     * Never set in this class; when true, the root view takes focus each time the fragment becomes
     * visible to the user.
     */
    public boolean shouldFocus;

    public DeviceListFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_device_list, container, false);
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ServerListViewEvent event) {
        int level = AppConstants.logLevel;
        Log.i("DeviceListFragment", "onEvent: " + event);

        // Only type 0 triggers a redraw; every other event type is ignored.
        if (event.type == 0) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Unlike the visibility callbacks, unhiding requests focus without checking shouldFocus.
        if (!hidden && getView() != null) {
            getView().requestFocus();
        }
    }

    @Override
    public void onFirstUserVisible() {
        super.onFirstUserVisible();
        if (shouldFocus && getView() != null) {
            getView().requestFocus();
        }
        // The adapter shares the repository's own list, so devices added elsewhere show up after
        // notifyDataSetChanged without rebuilding the adapter.
        adapter = new DeviceListAdapter(DeviceRepository.INSTANCE.devices, getContext(), this);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // Two rows scrolling sideways with 20 dp spacing, the same grid as the import list. Focus
        // moves are decided by DeviceListFocusPolicy for this fragment.
        FocusFixedGridLayoutManager gridLayoutManager = new FocusFixedGridLayoutManager(getContext(), 2, RecyclerView.HORIZONTAL, false);
        gridLayoutManager.focusChecker = new DeviceListFocusPolicy(this);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.addItemDecoration(new GridSpaceItemDecoration(SizeUtils.dp2px(20.0F)));
        mRecyclerView.setAdapter(adapter);

        // Registering after the adapter is created means events delivered through this
        // registration never meet a null adapter.
        registerEventBus();
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        if (shouldFocus && getView() != null) {
            getView().requestFocus();
        }
    }

    @OnClick(R.id.add_online_device)
    public void onAddOnlineDeviceClicked(View view) {
        // With no presenter attached, the click does nothing; the same holds for the two handlers
        // below.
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
        return "DeviceListFragment";
    }

}
