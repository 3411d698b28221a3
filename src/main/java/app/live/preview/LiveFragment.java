/*
 * Runs the live preview screen. On first visibility it builds an RSGridView fed by a
 * LiveGridAdapter, starts login on each known device and may show a one-time tips dialog. Visible
 * passes restore the grid's split and channel-to-cell assignments from stored preferences, which
 * saveLiveState writes back. Menu and back keys open and unwind a LiveMenuFragment, full screen,
 * the PTZ panel and a single-cell layout. EventBus ActionEvents drive PTZ, preview, split,
 * recording, snapshot, audio and full-screen actions on the preview in viewModel.streamHolder, and
 * the grid view and adapter subscribe only while visible.
 */
package app.live.preview;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;

import a.v.AppHelpers;
import app.core.AppPaths;
import app.core.FileRequestTracker;
import app.db.migration.ApiRequests;
import app.camera.control.CaptureRecorder;
import app.net.impl.ApiImpl;
import app.net.impl.FailureResponseMapper;
import app.net.impl.RawResponseMapper;
import app.net.type.ChannelRequestTypeToken;
import app.net.util.ApiUrlBuilder;
import app.ui.binding.LayoutBindingBase;
import app.ui.main2.BaseMainFragment;
import app.core.HotkeyCache;

import com.blankj.utilcode.util.ToastUtils;
import com.client.satvision.tv.R;
import com.dallatia.camviewplus.tv.DallaTiaApplication;
import com.dallatia.camviewplus.tv.model.data.DeviceRepository;
import com.dallatia.camviewplus.tv.model.data.FileItemData;
import com.dallatia.camviewplus.tv.model.data.FileManagerRepository;
import com.dallatia.camviewplus.tv.model.data.RSChannel;
import com.dallatia.camviewplus.tv.model.data.RSDefine.ActionEventType;
import com.dallatia.camviewplus.tv.model.data.RSDefine.RSErrorCode;
import com.dallatia.camviewplus.tv.model.data.RSDevice;
import com.dallatia.camviewplus.tv.model.event.ActionEvent;
import com.dallatia.camviewplus.uisdk.RSGridView.RSGridView;
import com.dallatia.camviewplus.uisdk.ptz.PtzToolView;
import com.dallatia.network.dallatia.api.ApiLoginInfo;
import com.dallatia.network.dallatia.base.BaseRequestBean;
import com.dallatia.network.dallatia.bean.ChannelRequestBean;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import com.blankj.utilcode.util.FragmentUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.Utils;

public class LiveFragment extends BaseMainFragment {
    

    /**
     * Data-binding root of fragment_live; its item is set to viewModel in onCreateView before the
     * root view is returned.
     */
    public LayoutBindingBase binding;

    /**
     * Grid adapter, created only in onFirstUserVisible, so it is null before the first visible
     * pass; its displayCount, previousDisplayCount, currentPage, selectedIndex and channels are
     * the state that saveLiveState persists.
     */
    public LiveGridAdapter presenter;

    /**
     * Menu presenter created in onCreateView; its streamHolder holds the active preview that PTZ,
     * recording, snapshot, siren and audio actions use, and a missing preview makes those actions
     * return early.
     */
    public LiveMenuPresenter viewModel;

    /**
     * Created in onFirstUserVisible and attached to liveFrame either full size or at five sevenths
     * of the screen width while the PTZ panel is open.
     */
    public RSGridView gridView;

    public FrameLayout liveFrame;

    public FrameLayout contentFrame;

    /**
     * The PTZ panel counts as open exactly when it has a parent, which every check in this class
     * tests through getParent().
     */
    public PtzToolView ptzToolView;

    /**
     * ready is set at the end of onFirstUserVisible and cleared in onDestroyView, gating the
     * visibility calls from onResume and onStop; fullScreen is flipped by ProcessFullScreen and by
     * the first back press while it is set.
     */
    public boolean ready, fullScreen = false;

    /**
     * Cell index to channel, filled from the saved "liveChannelNos" string; after a restore the
     * adapter's channels field refers to this same map.
     */
    public Map<Integer, RSChannel> channelMap = new HashMap<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Obtains the HotkeyCache singleton early; the returned instance is not kept here.
        HotkeyCache.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = (LayoutBindingBase) DataBindingUtil.inflate(inflater, R.layout.fragment_live, container, false);
        // viewModel is built from the activity and bound as the layout item, so it exists before
        // onFirstUserVisible passes it to the grid adapter.
        viewModel = new LiveMenuPresenter(getActivity());
        binding.setItem(viewModel);

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Until ready is set again, onResume and onStop stop forwarding visibility calls for this
        // destroyed view.
        ready = false;
    }

    @Override
    public void onMenuKeyClicked(FragmentActivity context) {
        // While the PTZ panel is open the menu key does nothing.
        if (ptzToolView != null && ptzToolView.getParent() != null) {
            return;
        }

        LiveMenuFragment liveMenuFragment = (LiveMenuFragment) findFragmentByTag("LiveFragmentMenu");

        // The menu toggles: with no fragment tagged "LiveFragmentMenu" a new one is built and
        // added, otherwise the open one is popped.
        if (liveMenuFragment == null) {
            // channelNo stays 0 when there is no active preview or it has no channel; otherwise it
            // is that channel's primary key.
            long channelNo = 0;
            LivePreviewPresenter livePreviewPresenter = viewModel.streamHolder.get();
            if (livePreviewPresenter != null) {
                RSChannel RSChannel = livePreviewPresenter.channel;
                if (RSChannel != null) {
                    channelNo = RSChannel.model.primaryKey;
                }
            }
            int showView = presenter.displayCount;
            // arg_sound_on receives the negation of viewModel.audioOn, so audioOn true is passed
            // as false.
            boolean audioOn = !viewModel.audioOn;

            liveMenuFragment = new LiveMenuFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("auto_expand_submenu", true);
            bundle.putLong("arg_rschannel", channelNo);
            bundle.putInt("arg_show_view", showView);
            bundle.putBoolean("arg_sound_on", audioOn);
            liveMenuFragment.setArguments(bundle);
            // The menu shares this fragment's active preview and viewModel, the latter as both its
            // main-menu callback and its presenter, rather than receiving them through the bundle.
            liveMenuFragment.previewService = viewModel.streamHolder.get();
            liveMenuFragment.mainMenuCallback = viewModel;
            liveMenuFragment.presenter = viewModel;
            liveMenuFragment.fullScreen = fullScreen;
            // The last argument adds the transaction to the back stack, which is what
            // popActivityBackStack later removes.
            FragmentUtils.replace(context.getSupportFragmentManager(), liveMenuFragment, R.id.frame_menu, "LiveFragmentMenu", true);
        } else {
            popActivityBackStack(context, liveMenuFragment);
        }
    }

    /**
     * Back handling returns true whenever it consumes the key, trying in order: leave full screen,
     * close the menu, close the PTZ panel, restore the earlier split from a single-cell layout.
     * Example: full screen with the menu open takes two back presses, the first only clearing
     * fullScreen. State is saved only when none of these apply, just before deferring to the
     * superclass.
     */
    @Override
    public boolean canHandleActivity(FragmentActivity context) {
        if (fullScreen) {
            EventBus.getDefault().post(new ActionEvent(ActionEventType.ProcessMainTitle));
            fullScreen = !fullScreen;
            return true;
        }
        LiveMenuFragment liveMenuFragment = (LiveMenuFragment) findFragmentByTag("LiveFragmentMenu");
        if (liveMenuFragment != null) {
            popActivityBackStack(context, liveMenuFragment);
            return true;
        } else if (presenter != null && ptzToolView != null && ptzToolView.getParent() != null) {
            hidePtzView();
            return true;
        } else if (presenter != null && presenter.displayCount == 1) {
            // With deviceLevel 1 a single-cell layout does not consume back and, unlike the
            // fall-through path, saves nothing; otherwise the layout returns to
            // previousDisplayCount, e.g. a stored 4 brings back four cells.
            if(DallaTiaApplication.instance.deviceLevel == 1) {
                return false;
            }else {
                presenter.setLayoutMode(presenter.previousDisplayCount);
            }
            return true;
        }

        saveLiveState();
        return super.canHandleActivity(context);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing closes any open PTZ panel and restores the full-size grid.
        hidePtzView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The ready guard matters because onUserVisible dereferences presenter, which only exists
        // after onFirstUserVisible.
        if (getUserVisibleHint() && ready) {
            onUserVisible();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopping while visible runs onUserInvisible, which saves state and resets the grid
        // cells.
        if (getUserVisibleHint() && ready) {
            onUserInvisible();
        }
    }

    /**
     * Does nothing when the panel is not attached, so onPause, onUserInvisible and the PTZ toggle
     * can call it whether or not the panel is open.
     */
    public final void hidePtzView() {
        if (ptzToolView != null && ptzToolView.getParent() != null) {
            contentFrame.removeView(ptzToolView);
            layoutGrid(true);
        }
    }

    /**
     * true posts a full-size reattach to liveFrame's queue; false reattaches the grid at once at
     * five sevenths of the screen width, leaving two sevenths for the PTZ panel. Example: a
     * 1920-pixel screen gives 9600 / 7 = 1371 pixels of grid and 3840 / 7 = 548 of panel, integer
     * division dropping the remainders.
     */
    public final void layoutGrid(Boolean update) {
        int screenWidth = ScreenUtils.getScreenWidth();
        if (update) {
            liveFrame.post(new Runnable() {
                @Override
                public void run() {
                    attachGridFullSize(LiveFragment.this);
                }
            });
        } else {
            int width = screenWidth * 5 / 7;
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.MATCH_PARENT);
            if (gridView != null && gridView.getParent() != null) {
                // A view can have only one parent, and addView on a view that still has one throws
                // IllegalStateException, so the grid is detached first.
                liveFrame.removeView(gridView);
            }
            liveFrame.addView(gridView, params);
        }
    }

    /**
     * Builds the grid and PTZ views once, starts login for every device in DeviceRepository, wires
     * an adapter with an empty channel list, and shows the tips dialog until it is confirmed.
     */
    @Override
    public void onFirstUserVisible() {
        Log.i("LiveFragment", "onFirstUserVisible: >>>>>>>");
        liveFrame = getView().findViewById(R.id.frame_live);
        gridView = new RSGridView(getActivity());
        // Posted so the full-size attach runs from liveFrame's message queue after this callback
        // returns; in portrait it attaches nothing.
        liveFrame.post(new Runnable() {
            @Override
            public void run() {
                attachGridFullSize(LiveFragment.this);
            }
        });

        contentFrame = getView().findViewById(R.id.frame_content);
        ptzToolView = new PtzToolView(getActivity());

        //login all device
        List<RSDevice> deviceList = DeviceRepository.INSTANCE.devices;
        // The repository list may be null, in which case no login is started.
        if (deviceList != null) {
            for (RSDevice device : deviceList) {
                device.login();
            }
        }

        List<RSChannel> channelList = new ArrayList<>();

        // The adapter starts empty; channels arrive from the restore in onUserVisible or from
        // preview events.
        presenter = new LiveGridAdapter(getActivity(), channelList , viewModel);
        gridView.setRSGridAdapterInterface(presenter);
        // The flag defaults to true, so the dialog appears on each first visible pass until
        // Confirm stores false through FirstEnterClickListener; Cancel leaves it set.
        boolean isFirstEnterLive = AppHelpers.getBoolean(getContext(), "firstEnterLive", true);
        if (isFirstEnterLive) {
            String tips1;
            // deviceLevel 1 gets only the first tip, unnumbered; any other level gets both tips
            // numbered "1." and "2.".
            if(DallaTiaApplication.instance.deviceLevel == 1) {
                tips1 = getString(R.string.USER_OPERATOR_TIP1);
            }else {
                tips1 = "1. " + getString(R.string.USER_OPERATOR_TIP1);
                tips1 = tips1 + "\n" + "2. " + getString(R.string.USER_OPERATOR_TIP2);
            }
            ApiRequests.showDialog(getContext(),
                    getString(R.string.AUTHORITY_NOTICE_TITLE),
                    tips1, Gravity.START,
                    getString(R.string.IDS_CONFIRM), new FirstEnterClickListener(this),
                    getString(R.string.IDS_CANCEL), new EmptyClickListener(this), true);
        }
        // Set last, so onResume and onStop forward visibility only once the grid, adapter and PTZ
        // view exist.
        ready = true;
    }

    /**
     * Arguments take priority over saved state: a "start_devices_preview" key loads that device's
     * channels. Otherwise the saved split, previous split, page, cell index and channel
     * assignments are restored. Each visible pass then registers the grid view and adapter on
     * EventBus.
     */
    @Override
    public void onUserVisible() {
        super.onUserVisible();
        Bundle args = getArguments();
        if (args != null && args.size() > 0) {
            args = getArguments();
            // Clearing the arguments makes them one-shot, so the next visible pass falls back to
            // the saved state.
            setArguments(null);
            if (args != null) {
                // -1 means no device was requested; any other key is looked up and the device's
                // channels are used without a null check.
                long devicekey = args.getLong("start_devices_preview", -1);
                if (devicekey != -1) {
                    RSDevice device = DeviceRepository.INSTANCE.findDeviceByKey(devicekey);
                    presenter.setChannels(device.channels);
                }
            }

        } else {

            // Defaults when nothing was saved: one cell, previous split 1, page 0, cell 0.
            int splitModel = AppHelpers.getInt(getActivity(), "liveSplitMode", 1);
            int previousShowView = AppHelpers.getInt(getActivity(), "livePreviousShowView", 1);
            int currentPage = AppHelpers.getInt(getActivity(), "liveCurrentPage", 0);
            int currentIndex = AppHelpers.getInt(getActivity(), "liveCurrentIndex", 0);

            String channelNos = "";
            Context context = getActivity();
            if (context != null) {
                SharedPreferences sharedPreferences = context.getSharedPreferences("config", Context.MODE_PRIVATE);
                channelNos = sharedPreferences.getString("liveChannelNos", "");
            }

            // Example: "12:0;15:3;" splits into "12:0" and "15:3", putting channel key 12 in cell
            // 0 and key 15 in cell 3; an entry whose parts are not numbers is skipped after its
            // stack trace is printed.
            if (!"".equals(channelNos) && channelNos != null) {
                String[] channelArr = channelNos.split(";");
                if (channelArr != null && channelArr.length > 0) {
                    int channelIndex = 0;
                    long channelKey = 0;
                    for (int i = 0; i < channelArr.length; i++) {
                        if (!"".equals(channelArr[i]) && channelArr[i] != null) {
                            String[] channelRelation = (channelArr[i]).split(":");
                            try {
                                channelKey = Long.parseLong(channelRelation[0]);
                                channelIndex = Integer.parseInt(channelRelation[1]);
                                channelMap.put(channelIndex, DeviceRepository.INSTANCE.findChannelByKey(channelKey));
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                }
            }
            // The saved split and page apply only when at least one channel was restored; with
            // none the grid falls back to one cell. previousDisplayCount goes through the same
            // clampByLicense limit that SplitPlayWindows checks.
            if(channelMap != null && channelMap.size() > 0 ) {
                // Assigns the map itself, so later changes through presenter.channels, such as
                // StopAllPreviewChannel clearing it, also change channelMap.
                presenter.channels = channelMap;
                presenter.currentPage = currentPage;
                presenter.currentIndex = currentIndex;
                presenter.setLayoutMode(splitModel);
                presenter.previousDisplayCount = AppPaths.clampByLicense(previousShowView);
            }else {
                presenter.setLayoutMode(1);
            }
        }

        // The grid view and adapter then register separately; the isRegistered guards are needed
        // because EventBus throws when a subscriber is registered twice, and this method runs on
        // every visible pass.
        registerEventBus();

        //注册GridView的通信事件
        if (gridView != null && !EventBus.getDefault().isRegistered(gridView)) {
            EventBus.getDefault().register(gridView);
        }
        // The grid adapter takes the devices' channel-removed events.
        if (presenter != null && !EventBus.getDefault().isRegistered(presenter)) {
            EventBus.getDefault().register(presenter);
        }


    }

    /**
     * Saves state before resetting the cells so the stored assignments match what was on screen,
     * closes the PTZ panel and sets audioOn back to true; the subscribers added in onUserVisible
     * are removed with the same guards.
     */
    @Override
    public void onUserInvisible() {
        super.onUserInvisible();
        if (presenter != null) {
            saveLiveState();
            presenter.resetCells();
            hidePtzView();
            viewModel.audioOn = true;
        }

        //反注册GridView的通信事件
        if (gridView != null && EventBus.getDefault().isRegistered(gridView)) {
            EventBus.getDefault().unregister(gridView);
        }
        if (presenter != null && EventBus.getDefault().isRegistered(presenter)) {
            EventBus.getDefault().unregister(presenter);
        }
        unregisterEventBus();
    }

    @Override
    public void onCenterKeyDown(FragmentActivity context) {

    }

    @Override
    public String getLogTag() {
        return "LiveFragment";
    }


    /**
     * Dispatches on the event type on the main thread. Actions on the current preview return early
     * when streamHolder holds nothing or its channel is null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(ActionEvent actionEvent) {
        RSErrorCode rsErrorCode = RSErrorCode.rs_fail;
        // rsErrorCode above is only assigned by the recording branch.
        if (ActionEventType.OpenOrClosePTZView.equals(actionEvent.type)) {

            // Toggle: an open panel is closed; otherwise, with an active preview, the panel is
            // added at two sevenths of the width, the grid shrinks to five sevenths and one cell,
            // focus moves to the panel and PTZ commands go to the active player. With no active
            // preview nothing happens.
            if (ptzToolView != null) {
                if (ptzToolView.getParent() != null) {
                    hidePtzView();
                } else {
                    if (ptzToolView != null && ptzToolView.getParent() != null) {
                        contentFrame.removeView(ptzToolView);
                    }

                    LivePreviewPresenter activePlayer = viewModel.streamHolder.get();
                    if (activePlayer != null) {
                        int screenWidth = ScreenUtils.getScreenWidth();
                        int width = screenWidth * 2 / 7;
                        int height = ViewGroup.LayoutParams.MATCH_PARENT;
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
                        contentFrame.addView(ptzToolView, params);

                        layoutGrid(false);
                        presenter.setLayoutMode(1);

                        ptzToolView.requestFocus();
                        ptzToolView.setPtzControlListener(activePlayer);

                        RSChannel RSChannel = activePlayer.channel;
                        // The PTZ range is requested only when the device is logged in over the
                        // API; the loading indicator is shown before the request is sent.
                        if (RSChannel != null && RSChannel.device.isApiLogin()) {
                            ChannelRequestBean channelRequestBean = new ChannelRequestBean();
                            channelRequestBean.setChannel(RSChannel.channelInfo.getChannel());
                            BaseRequestBean<ChannelRequestBean> requestBean = new BaseRequestBean<>();
                            requestBean.setData(channelRequestBean);

                            viewModel.showLoading();
                            Context context = getContext();
                            ApiLoginInfo loginInfo = RSChannel.device.loginInfo;
                            // The type token makes Gson serialize the generic data field as a
                            // ChannelRequestBean.
                            String json = ApiRequests.getGson().toJson(requestBean, new ChannelRequestTypeToken().getType());
                            ApiImpl api = ApiImpl.getInstance(context);
                            String url = ApiUrlBuilder.buildUrl(loginInfo, "/API/PreviewChannel/PTZ/Range");
                            String cookie = loginInfo.getCookie();
                            String token = loginInfo.getToken();
                            RequestBody body = ApiImpl.generateRequest(json);
                            Observable<String> request = api.selectService(url).postJson(url, cookie, token, body);
                            Scheduler ioScheduler = Schedulers.io();
                            // The POST runs on the io scheduler and RawResponseMapper runs on the
                            // main thread; onErrorReturn turns an upstream error into an item from
                            // FailureResponseMapper, which then reaches PtzCapabilityCallback
                            // rather than PtzErrorCallback.
                            Observable mapped = request.subscribeOn(ioScheduler).observeOn(AndroidSchedulers.mainThread()).flatMap(new RawResponseMapper(api));
                            FailureResponseMapper failureMapper = new FailureResponseMapper(api);
                            mapped.onErrorReturn(failureMapper).subscribeOn(ioScheduler).observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new PtzCapabilityCallback(this), new PtzErrorCallback(this));
                        }

                    }



                }

            }

        } else if (ActionEventType.StartPreviewDevice.equals(actionEvent.type)) {
            // Loads every channel of the device into the grid, toggles the menu through
            // onMenuKeyClicked and saves the new assignments. The device must exist, because its
            // channels are read without a null check.
            long key = (long) actionEvent.data;
            RSDevice device = DeviceRepository.INSTANCE.findDeviceByKey(key);
            presenter.setChannels(device.channels);
            onMenuKeyClicked(getActivity());
            saveLiveState();
        } else if (ActionEventType.StartPreviewChannel.equals(actionEvent.type)) {
            long key = (Long) actionEvent.data;
            RSChannel channel = DeviceRepository.INSTANCE.findChannelByKey(key);
            // When the channel's selected flag is set it is unbound first, then bound to the
            // currently selected cell.
            if (channel.selected.get()) {
                presenter.unbindChannel(channel);
            }
            presenter.bindChannel(presenter.selectedIndex, channel);
            onMenuKeyClicked(getActivity());
            saveLiveState();
        } else if (ActionEventType.SplitPlayWindows.equals(actionEvent.type)) {
            int splitCount = (int) (actionEvent.data);
            // If the limit is below the request, e.g. clampByLicense returning 9 for a request of
            // 16, a notice with only a cancel button is shown and the layout stays as it was;
            // otherwise the split applies and the menu is toggled.
            int limitCount = AppPaths.clampByLicense(splitCount);
            if (limitCount < splitCount) {
                ApiRequests.showDialog(getContext(), getString(R.string.LIVE_SPLIT_ATTENTION_TITLE), getString(R.string.LIVE_SPLIT_ATTENTION_TEXT),
                        Gravity.CENTER, null, null, getString(R.string.IDS_CANCEL), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        }, true);
            } else {
                presenter.setLayoutMode(splitCount);
                onMenuKeyClicked(getActivity());
            }
        } else if (ActionEventType.ProcessLiveRecord.equals(actionEvent.type)) {
            LiveMenuPresenter liveMenuPresenter = viewModel;
            LivePreviewPresenter activePlayer = liveMenuPresenter.streamHolder.get();
            if (activePlayer == null) return;
            if (activePlayer.channel == null) return;
            RSChannel RSChannel = activePlayer.channel;
            if (!RSChannel.device.hasUserRight(7)) { // 7 -- 0x07
                ToastUtils.showShort(R.string.IDS_NOPERMISSION);
                return;
            }
            // With pendingUpdate already set, the call goes to saveSnapshot and no new recording
            // starts.
            if (RSChannel.pendingUpdate.get()) {
                activePlayer.saveSnapshot();
                return;
            }
            // Nothing happens without a capture session. buildFilePaths supplies the two paths for
            // the submit; success marks the channel pending and the player saving, failure clears
            // pending and shows an error toast.
            CaptureRecorder captureRecorder = activePlayer.session;
            if (captureRecorder != null) {
                String[] filePaths = AppPaths.buildFilePaths(activePlayer.channel, "VIDEO");
                rsErrorCode = FileRequestTracker.INSTANCE.submit(captureRecorder, filePaths[0], filePaths[1]);
                if (rsErrorCode == RSErrorCode.rs_success) {
                    ToastUtils.showShort(R.string.PLAYBACK_START);
                    activePlayer.channel.pendingUpdate.set(true);
                    activePlayer.saving.set(true);
                } else {
                    activePlayer.channel.pendingUpdate.set(false);
                    ToastUtils.showShort(R.string.PLAYBACK_RECORD_EXCEPTION);
                }
            }
        } else if (ActionEventType.ProcessFloodLight.equals(actionEvent.type)) {
            LiveMenuPresenter liveMenuPresenter = viewModel;
            LivePreviewPresenter activePlayer = liveMenuPresenter.streamHolder.get();
            if (activePlayer == null) return;
            if (activePlayer.channel == null) return;
            RSChannel RSChannel = activePlayer.channel;
            // Runs only for channels reporting speaker support, turning the channel audio on
            // through the menu presenter.
            if (!RSChannel.isSpeakerSupported())
                return;
            liveMenuPresenter.setChannelAudio(RSChannel, true);
        } else if (ActionEventType.ProcessAlert.equals(actionEvent.type)) {
            LiveMenuPresenter liveMenuPresenter = viewModel;
            LivePreviewPresenter activePlayer = liveMenuPresenter.streamHolder.get();
            if (activePlayer == null) return;
            if (activePlayer.channel == null) return;
            RSChannel RSChannel = activePlayer.channel;
            // Channels without intelligent support get no dialog; Confirm hands off to
            // AudioClickListener and Cancel has no listener.
            if (!RSChannel.isIntelligentSupported())
                return;
            ApiRequests.showDialog(liveMenuPresenter.context, Utils.getApp().getString(
                    R.string.LIVE_ALERT_TURNON_SIREN_TITLE),
                    Utils.getApp().getString(R.string.LIVE_ALERT_TURNON_SIREN_INFORM), Gravity.CENTER,
                    Utils.getApp().getString(R.string.LIVE_ALERT_TURNON_SIREN_CONFIRM),
                    new AudioClickListener(liveMenuPresenter),
                    Utils.getApp().getString(R.string.LIVE_ALERT_TURNON_SIREN_CANCEL), null, true);
        } else if (ActionEventType.ProcessLiveSnapshot.equals(actionEvent.type)) {
            LiveMenuPresenter liveMenuPresenter = viewModel;
            LivePreviewPresenter activePlayer = liveMenuPresenter.streamHolder.get();
            if (activePlayer == null) return;
            if (activePlayer.channel == null) return;
            RSChannel RSChannel = activePlayer.channel;
            // Snapshots need the channel's selected flag and user right 8; a missing right shows a
            // no-permission toast.
            if (!RSChannel.selected.get()) {
                return;
            }
            if (!RSChannel.device.hasUserRight(8)) { // 8 -- 0x08
                ToastUtils.showShort(R.string.IDS_NOPERMISSION);
                return;
            }
            String outputFileName = null;
            CaptureRecorder captureRecorder = activePlayer.session;
            if (captureRecorder != null) {
                String outputFilePath = AppPaths.buildFilePaths(activePlayer.channel, "IMAGE")[0];
                RSErrorCode errorCode = RSErrorCode.rs_fail;
                // A JSONException leaves errorCode at rs_fail, so no success toast is shown and no
                // file entry is added.
                try {
                    errorCode = activePlayer.session.capturePicture(outputFilePath);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (errorCode == RSErrorCode.rs_success) {
                    ToastUtils.showShort(R.string.IDS_SAVE_SUCCESS);
                    outputFileName = outputFilePath;
                }
            }
            if (outputFileName != null) {
                FileManagerRepository repository = FileManagerRepository.INSTANCE;
                FileItemData fileItemData = new FileItemData(outputFileName);
                // Inserting at index 0 puts the newest snapshot first in the repository's list.
                repository.fileItems.add(0, fileItemData);
            }
        } else if (ActionEventType.ProcessSound.equals(actionEvent.type)) {
            boolean soundOn = (boolean) actionEvent.data;
            LiveMenuPresenter liveMenuPresenter = viewModel;
            // The event data must be a Boolean; it is forwarded as the new audio state.
            liveMenuPresenter.setAudioEnabled(soundOn);

        } else if (ActionEventType.ProcessFullScreen.equals(actionEvent.type)) {
            // The back handler clears fullScreen and posts the same ProcessMainTitle event.
            fullScreen = !fullScreen;
            EventBus.getDefault().post(new ActionEvent(ActionEventType.ProcessMainTitle));
        } else if (ActionEventType.StopPreviewChannel.equals(actionEvent.type)) {
            if(presenter != null) {
                // Removes only the channel in the selected cell.
                presenter.removeChannelAt(presenter.selectedIndex);
            }

        } else if (ActionEventType.StopAllPreviewChannel.equals(actionEvent.type)) {
            if(presenter != null) {
                // Resets the cells, then clears the channel map, which after a restore is
                // channelMap itself.
                presenter.resetCells();
                presenter.channels.clear();
            }
        }
    }

    /**
     * Only in landscape is the grid detached and reattached to fill liveFrame; in portrait the
     * call changes nothing.
     */
    public static void attachGridFullSize(LiveFragment liveFragment) {
        boolean beHorizontal = Utils.getApp().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (beHorizontal) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            if (liveFragment.gridView != null && liveFragment.gridView.getParent() != null) {
                liveFragment.liveFrame.removeView(liveFragment.gridView);
            }
            liveFragment.liveFrame.addView(liveFragment.gridView, params);
        }
    }

    /**
     * Needs presenter to exist. Writes the split, previous split, channel string, page and
     * selected cell; the selected cell is stored as "liveCurrentIndex", which onUserVisible
     * restores into currentIndex.
     */
    public final void saveLiveState() {
        AppHelpers.putInt(getActivity(), "liveSplitMode", presenter.displayCount);
        AppHelpers.putInt(getActivity(), "livePreviousShowView", presenter.previousDisplayCount);
        // Stored as "channelKey:cellIndex;" for every occupied cell
        StringBuffer channelNos = new StringBuffer();
        for (Map.Entry<Integer, RSChannel> entry : presenter.channels.entrySet()) {
            int index = entry.getKey();
            RSChannel channel = entry.getValue();
            // Empty cells are skipped, e.g. {0→key 12, 1→null, 3→key 15} writes "12:0;15:3;" in
            // the map's iteration order.
            if (channel != null) {
                channelNos.append(channel.model.primaryKey);
                channelNos.append(":");
                channelNos.append(index);
                channelNos.append(";");
            }
        }
        AppHelpers.putString(getActivity(), "liveChannelNos", channelNos.toString());
        AppHelpers.putInt(getActivity(), "liveCurrentPage", presenter.currentPage);
        AppHelpers.putInt(getActivity(), "liveCurrentIndex", presenter.selectedIndex);
    }
}
