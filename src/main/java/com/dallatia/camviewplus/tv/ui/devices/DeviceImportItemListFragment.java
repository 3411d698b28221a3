/*
 * Lists devices received for import in a two-row horizontal grid and adds the chosen ones to the
 * device repository. onCreate reads the list from the arg_device_list argument. onFirstUserVisible
 * builds the adapter and layout manager, and registers this fragment as the adapter's item select
 * listener and the grid's focus checker. The select-all button sets the selection flag on every
 * item and the reverse button clears it. The import button turns each entry of selectedItems into
 * an RSDevice, posts a type 0 ServerListViewEvent and asks the presenter to show the device list.
 */
package com.dallatia.camviewplus.tv.ui.devices;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.ui.devices.BaseDeviceFragment;
import app.ui.devices.DeviceImportAdapter;
import app.ui.devices.DeviceImportBean;
import app.ui.devices.GridSpaceItemDecoration;
import app.ui.main2.DeviceManagerFragment;
import app.config.AppConstants;

import com.client.satvision.tv.R;
import com.dallatia.camviewplus.tv.model.DeviceModel;
import com.dallatia.camviewplus.tv.model.data.DeviceRepository;
import com.dallatia.camviewplus.tv.model.data.RSDevice;
import com.dallatia.camviewplus.tv.model.event.ServerListViewEvent;
import com.dallatia.camviewplus.tv.view.FocusFixedGridLayoutManager;
import com.tencent.mars.xlog.Log;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import com.blankj.utilcode.util.SizeUtils;

public class DeviceImportItemListFragment extends BaseDeviceFragment implements FocusFixedGridLayoutManager.FocusChecker, DeviceImportAdapter.OnItemSelectListener {
    @BindView(R.id.import_device_recycview)
    public RecyclerView mRecyclerView;

    @BindView(R.id.btn_all)
    public Button mBtnAll;

    @BindView(R.id.btn_import)
    public Button mBtnImport;

    /**
     * Supplied through the arguments; stays null if the fragment was created without arguments.
     */
    public List<DeviceImportBean> items;
    /**
     * Entries the import button turns into devices; after a select-all or reverse click, the
     * import button is enabled only while this list is non-empty.
     */
    public List<DeviceImportBean> selectedItems = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            items = getArguments().getParcelableArrayList("arg_device_list");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_device_import_item_list, container, false);
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onFirstUserVisible() {
        super.onFirstUserVisible();

        DeviceImportAdapter adapter = new DeviceImportAdapter(R.layout.device_import_item, items);
        adapter.itemSelectListener = this;

        // A span count of 2 with horizontal orientation lays items out in two rows that scroll
        // sideways, spaced 20 dp apart.
        FocusFixedGridLayoutManager gridLayoutManager = new FocusFixedGridLayoutManager(getContext(), 2, RecyclerView.HORIZONTAL, false);
        gridLayoutManager.focusChecker = this;
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.addItemDecoration(new GridSpaceItemDecoration(SizeUtils.dp2px(20.0F)));
        mRecyclerView.setAdapter(adapter);

        // An empty list hides the grid instead of leaving blank space.
        if (adapter.getItemCount() > 0) {
            mRecyclerView.setVisibility(View.VISIBLE);
        } else {
            mRecyclerView.setVisibility(View.GONE);
        }

        if (getView() != null)
            getView().requestFocus();
    }


    @Override
    public boolean canFocusLeft(View currentFocusedView) {
        return true;
    }

    @Override
    public boolean canFocusRight(View currentFocusedView) {
        return true;
    }

    /**
     * Moving up from the grid always sends focus to the select-all button before returning true;
     * the other directions return true without doing anything.
     */
    @Override
    public boolean canFocusUp(View currentFocusedView) {
        mBtnAll.requestFocus();
        return true;
    }

    @Override
    public boolean canFocusDown(View currentFocusedView) {
        return true;
    }

    @OnClick(R.id.btn_all)
    public void onBtnAllClicked(View view) {
        // Sets every item's flag and notifies each bean of the property change, so its bound view
        // redraws.
        for (DeviceImportBean item : items) {
            item.isSelected.set(true);
            item.notifyPropertyChanged(1);
        }

        mBtnImport.setEnabled(!selectedItems.isEmpty());
    }

    @OnClick(R.id.btn_reverse)
    public void onBtnReverse(View view) {
        for (DeviceImportBean item : items) {
            item.isSelected.set(false);
            item.notifyPropertyChanged(1);
        }
        mBtnImport.setEnabled(!selectedItems.isEmpty());
    }

    @OnClick(R.id.btn_import)
    public void onBtnImport(View view) {
        try {
            // A P2P id takes priority over an address. An item with neither is logged and skipped,
            // and only kept items have their port, user name and password copied.
            for (DeviceImportBean item : selectedItems) {
                DeviceModel deviceModel = new DeviceModel();
                if (!TextUtils.isEmpty(item.deviceP2PID)) {
                    deviceModel.address = item.deviceP2PID;
                } else if (!TextUtils.isEmpty(item.address)) {
                    deviceModel.address = item.address;
                } else {
                    int level = AppConstants.logLevel;
                    Log.e("DeviceImportItemListFragment", "P2PID and Address are empty");
                    continue;
                }
                deviceModel.port = item.port;
                deviceModel.userName = item.userName;
                deviceModel.password = item.password;

                RSDevice rsDevice = new RSDevice(deviceModel);
                DeviceRepository.INSTANCE.addDevice(rsDevice);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Type 0 is the event DeviceListFragment answers by refreshing its adapter.
        EventBus.getDefault().post(new ServerListViewEvent(0));

        if (presenter != null)
            ((DeviceManagerFragment) presenter).showDeviceList(true);
    }

    @Override
    public String getLogTag() {
        return "DeviceImportItemListFragment";
    }

}
