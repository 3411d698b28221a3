/*
 * Drives the online-device search screen, which shows a radar animation while searching and then
 * either a grid of found devices or an empty view with a search-again button. The first time the
 * fragment becomes visible, it builds an OnlineSearchModel, gives it an Observer, hands the model
 * to the data binding and starts the radar. Each list the observer receives stops the radar and
 * swaps the layouts. The import and manual-add buttons forward to the presenter, cast to
 * DeviceManagerFragment, and the research button restarts both the radar and the model's search.
 * Focus is moved explicitly at each step for D-pad navigation.
 */
package com.dallatia.camviewplus.tv.ui.devices;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import butterknife.ButterKnife;
import butterknife.OnClick;

import app.ui.binding.ScanBindingBase;
import app.ui.devices.BaseDeviceFragment;
import app.ui.devices.DeviceItemActions;
import app.ui.devices.GridSpaceItemDecoration;
import app.ui.devices.OnlineDeviceAdapter;
import app.ui.devices.OnlineDeviceClickListener;
import app.ui.devices.OnlineDeviceFocusPolicy;
import app.ui.devices.OnlineDeviceItem;
import app.ui.devices.OnlineSearchModel;
import app.ui.main2.DeviceManagerFragment;
import app.config.AppConstants;

import com.client.satvision.tv.R;
import com.dallatia.camviewplus.tv.view.FocusFixedGridLayoutManager;
import com.dallatia.camviewplus.uisdk.widget.ScanRadarView;
import com.tencent.mars.xlog.Log;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Collections;
import java.util.List;
import com.blankj.utilcode.util.SizeUtils;

public class DevicesOnlineFragment extends BaseDeviceFragment {
    public OnlineDeviceAdapter<OnlineDeviceItem> adapter;
    public ScanBindingBase binding;
    public OnlineSearchModel searchModel;

    @Override
    public String getLogTag() {
        return "DevicesOnlineFragment";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ButterKnife binds to the same root the data binding inflated, so the click handlers and
        // binding fields share one view tree; the binding is kept in a field because the observer
        // reads its views later.
        this.binding = (ScanBindingBase) DataBindingUtil.inflate(inflater, R.layout.fragment_online_devices, container, false);
        ButterKnife.bind(this, this.binding.getRoot());
        return this.binding.getRoot();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When shown again after being hidden, focus returns to the root view; getView() is null
        // before onCreateView and after the view is destroyed, hence the check.
        if (!hidden && getView() != null) {
            getView().requestFocus();
        }
    }

    @Override
    public void onFirstUserVisible() {
        super.onFirstUserVisible();
        // The radar takes focus first, so the remote has a target while the search runs.
        this.binding.radarView.requestFocus();
        this.searchModel = new OnlineSearchModel();
        Observer observer = new Observer() {
            // Saved in onSubscribe so that onNext can end the subscription once the fragment has
            // lost its context.
            public Disposable disposable;

            @Override
            public void onSubscribe(Disposable disposable) {
                int logLevel = AppConstants.logLevel;
                Log.d("DevicesOnlineFragment", "------------subscribe");
                this.disposable = disposable;
            }

            @Override
            @SuppressWarnings("unchecked")
            public void onNext(Object value) {
                List<OnlineDeviceItem> items = (List<OnlineDeviceItem>) value;
                // A detached fragment has no context; disposing here stops later results from
                // touching views that may be gone.
                if (DevicesOnlineFragment.this.getContext() == null) {
                    this.disposable.dispose();
                    return;
                }
                // stop the radar animation
                ScanRadarView scanRadar = DevicesOnlineFragment.this.binding.radarView;
                if (scanRadar.scanning) {
                    scanRadar.running = false;
                    scanRadar.scanning = false;
                }
                DevicesOnlineFragment.this.binding.radarLayout.setVisibility(View.GONE);
                // An empty list shows the empty layout and puts focus on the research button, so
                // one D-pad press restarts the search.
                if (items.isEmpty()) {
                    DevicesOnlineFragment.this.binding.resultLayout.setVisibility(View.GONE);
                    DevicesOnlineFragment.this.binding.emptyLayout.setVisibility(View.VISIBLE);
                    DevicesOnlineFragment.this.binding.researchButton.requestFocus();
                } else {
                    DevicesOnlineFragment.this.binding.resultLayout.setVisibility(View.VISIBLE);
                    DevicesOnlineFragment.this.binding.emptyLayout.setVisibility(View.GONE);
                    DevicesOnlineFragment fragment = DevicesOnlineFragment.this;
                    // A new adapter is built for each non-empty result and set on the list below,
                    // replacing the grid's previous adapter when a search is repeated.
                    fragment.adapter = new OnlineDeviceAdapter<>(R.layout.device_online_item, items);
                    fragment.adapter.isUseEmpty(true);
                    FocusFixedGridLayoutManager fullyGridLayoutManager = new FocusFixedGridLayoutManager(fragment.getContext(), 2, 0, false);
                    fullyGridLayoutManager.focusChecker = new OnlineDeviceFocusPolicy(fragment);
                    fragment.binding.onlineList.setLayoutManager(fullyGridLayoutManager);
                    // SizeUtils.dp2px scales the 20 dp gap by screen density, so at density 2.0
                    // the space between cells is 40 px.
                    fragment.binding.onlineList.addItemDecoration(new GridSpaceItemDecoration(SizeUtils.dp2px(20.0f)));
                    fragment.binding.onlineList.setAdapter(fragment.adapter);
                    fragment.adapter.setOnItemChildClickListener(new OnlineDeviceClickListener(fragment));
                    // The result text receives items.size() as its format argument, for example 3
                    // for three devices; this step is skipped if the fragment has lost its context
                    // meanwhile.
                    if (!items.isEmpty() && fragment.getContext() != null) {
                        fragment.binding.searchResultText.setVisibility(View.VISIBLE);
                        fragment.binding.searchResultText.setText(String.format(fragment.getString(R.string.SERVERLIST_ONLINE_DEVICE_SEARCH_RESULT), Integer.valueOf(items.size())));
                    }
                    DevicesOnlineFragment.this.binding.getRoot().requestFocus();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                int logLevel = AppConstants.logLevel;
                Log.e("DevicesOnlineFragment", "searchOnlineDevice error");
                // Stop the radar and show the empty layout, as for a search without results.
                this.onNext(Collections.emptyList());
            }

            @Override
            public void onComplete() {
                int logLevel = AppConstants.logLevel;
                Log.d("DevicesOnlineFragment", "searchOnlineDevice complete");
            }
        };
        // The observer is attached before the model reaches the binding, so any results the model
        // emits have a receiver; nothing here starts the search directly, only the radar
        // animation.
        this.searchModel.observer = observer;
        this.binding.setItem(this.searchModel);
        this.binding.radarView.startScan();
    }

    @OnClick({2131361940})
    public void onImportDeviceClicked(View view) {
        // presenter can be null, in which case the click does nothing; any non-null presenter is
        // cast to DeviceManagerFragment, and another type would throw ClassCastException.
        DeviceItemActions deviceItemActions = this.presenter;
        if (deviceItemActions != null) {
            ((DeviceManagerFragment) deviceItemActions).showImportFragment();
        }
    }

    @OnClick({2131361926})
    public void onAddDeviceManualClicked(View view) {
        DeviceItemActions deviceItemActions = this.presenter;
        if (deviceItemActions != null) {
            ((DeviceManagerFragment) deviceItemActions).showDeviceEdit(null, true);
        }
    }

    @OnClick({2131361946})
    public void onResearchOnlineDeviceClicked(View view) {
        // Reverses what onNext did: it hides the empty view, brings back the radar with focus and
        // restarts both the animation and the search. searchModel is created in
        // onFirstUserVisible, so this handler depends on that having run.
        this.binding.emptyLayout.setVisibility(View.GONE);
        this.binding.radarLayout.setVisibility(View.VISIBLE);
        this.binding.radarView.requestFocus();
        this.binding.radarView.startScan();
        this.searchModel.startSearch();
    }
}
