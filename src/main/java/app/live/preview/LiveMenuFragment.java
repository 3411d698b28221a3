/*
 * Builds the live-preview side menu tree (device list, basic functions, split-screen layouts,
 * sound) from DeviceRepository and the channel being previewed, and keeps item icons and
 * selections in sync with that channel. onCreate reads the channel key, view flag and sound flag
 * from the fragment arguments. onResume attaches streamInfoObserver to the channel's enabled and
 * selectable observables, and onStop detaches it and unregisters from EventBus. ActionEvents
 * delivered on the main thread switch the channel, the split mode or the sound state, then rebuild
 * the tree through getMenuItems and setItems. refreshMenuStates updates icons in place on the
 * existing tree, and getMenuItems discards and rebuilds it.
 */
package app.live.preview;

import android.os.Bundle;

import androidx.databinding.Observable;

import com.client.satvision.tv.R;
import com.dallatia.camviewplus.tv.model.data.DeviceRepository;
import com.dallatia.camviewplus.tv.model.data.RSChannel;
import com.dallatia.camviewplus.tv.model.data.RSDefine;
import com.dallatia.camviewplus.tv.model.data.RSDevice;
import com.dallatia.camviewplus.tv.model.event.ActionEvent;

import app.camera.control.StreamErrorConverter;
import app.db.migration.ApiRequests;
import app.ui.menu2.BaseMenuFragment;
import app.ui.menu2.MenuAdapter;
import app.ui.menu2.MenuItem;
import app.ui.menu2.MenuItemAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveMenuFragment extends BaseMenuFragment  implements PreviewTreeHost {

    /**
     * Repository key of the previewed channel; 0 means the arguments carried none, so onCreate
     * skips the lookup and channel stays null.
     */
    public long channelId;

    /**
     * Previewed channel; null until a key resolves, and every channel-specific menu branch checks
     * for null before using it.
     */
    public RSChannel channel = null;

    /**
     * True only when the view flag or the split-window count is 1; it decides whether the main
     * stream entry is offered.
     */
    public boolean showSplitView = true;

    /**
     * Raw view flag from the arguments, defaulting to 1 when the key is absent.
     */
    public int showViewFlag = 1;

    /**
     * Chooses the sound icon when the tree is built; refreshMenuStates overwrites it with the
     * inverse of presenter.audioOn.
     */
    public boolean soundOn = false;

    public StreamErrorConverter previewService;

    /**
     * refreshMenuStates reads presenter.audioOn whenever it finds the sound item, so this must be
     * non-null before any refresh.
     */
    public LiveMenuPresenter presenter;

    public SoundToggle mainMenuCallback;

    /**
     * Top-level items, reused across rebuilds in a fixed order: 0 devices, 1 basic functions, 2
     * split screen, 3 sound; Event relies on indexes 0 and 3.
     */
    public List<MenuItem> menuItems = new ArrayList<>();

    /**
     * Only read at build time, to pick between the fullscreen and exit-fullscreen icons.
     */
    public boolean fullScreen = false;

    /**
     * Attached to both channel.enabled and channel.selectable, so a change in either re-runs the
     * whole in-place refresh rather than a full rebuild.
     */
    public Observable.OnPropertyChangedCallback streamInfoObserver = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable observableMap, int i) {
            // Compared against the current channel's fields; it is only registered while channel
            // is non-null, so this dereference has a channel to read.
            if (observableMap.equals(channel.selectable)) {
                refreshMenuStates(LiveMenuFragment.this);
            }
            if (observableMap.equals(channel.enabled)){
                refreshMenuStates(LiveMenuFragment.this);
            }
        }
    };

    /**
     * Walks the already built tree and updates icons and selection flags in place, matching items
     * by their localized names, so these names must equal the strings getMenuItems used. The white
     * light icon follows channel.enabled, the alert icon follows channel.selectable, and the
     * stream entries follow channel.streamType.
     */
    public static void refreshMenuStates(LiveMenuFragment fragment) {
        if (fragment.menuItems != null){
            for (MenuItem menuItem : fragment.menuItems){
                if (menuItem == null) continue;
                if (fragment.getString(R.string.MENU_SOUND_CONTROL).equals(menuItem.name)){
                    // Get sound status
                    if (fragment.presenter.audioOn){
                        // presenter.setAudioEnabled stores the inverse of its argument in audioOn,
                        // so audioOn true means sound was last disabled; hence the closed icon and
                        // soundOn false.
                        menuItem.index.set(R.drawable.ic_audio_close);
                        fragment.soundOn = false;
                    }else {
                        menuItem.index.set(R.drawable.ic_audio_open);
                        fragment.soundOn = true;
                    }
                }
                if (fragment.getString(R.string.MENU_BASIC_FUNCTION).equals(menuItem.name)){
                    // Skips the whole basic-function item when it has no children; the loop moves
                    // on to the next top-level item.
                    if (menuItem.children == null) continue;

                    for (MenuItem childItem : menuItem.children){
                        if (fragment.getString(R.string.MENU_WHITE_LIGHT).equals(childItem.name)){
                            // Inside the child loop, continue skips only this child, so without a
                            // channel the light, alert and stream children keep their previous
                            // state.
                            if (fragment.channel == null) continue;
                            if (fragment.channel.enabled.get()){
                                childItem.index.set(R.drawable.ic_light_on);
                            }else {
                                childItem.index.set(R.drawable.ic_light_close);                                    }
                            }
                        if (fragment.getString(R.string.MENU_ALERT).equals(childItem.name)){

                            if (fragment.channel == null) continue;
                            if (fragment.channel.selectable.get()){
                                childItem.index.set(R.drawable.ic_alarm_on);
                            }else {
                                childItem.index.set(R.drawable.ic_alarm_close);
                            }
                        }

                        if (fragment.getString(R.string.MENU_STREAM).equals(childItem.name)){
                            // Get stream status
                            if (fragment.channel == null) continue;
                            // Read once and compared for every stream child. Example: SubStream
                            // leaves main false, sub true and mobile false.
                            RSDefine.StreamType streamType = fragment.channel.streamType.get();
                            if (childItem.children == null) continue;
                            for (MenuItem streamItem : childItem.children){

                                // Each branch sets selected to true or false, so at most one
                                // stream entry stays marked. It is exactly one when streamType
                                // matches one of the offered entries.
                                if (fragment.getString(R.string.MENU_MAIN_STREAM).equals(streamItem.name)){
                                    if (streamType.equals(RSDefine.StreamType.MainStream)){
                                        streamItem.selected.set(true);
                                    }else {
                                        streamItem.selected.set(false);
                                    }
                                }else if (fragment.getString(R.string.MENU_SUB_STREAM).equals(streamItem.name)){
                                    if (streamType.equals(RSDefine.StreamType.SubStream)){
                                        streamItem.selected.set(true);
                                    }else {
                                        streamItem.selected.set(false);
                                    }
                                }else if (fragment.getString(R.string.MENU_MOBILE_STREAM).equals(streamItem.name)){
                                    if (streamType.equals(RSDefine.StreamType.MobileStream)){
                                        streamItem.selected.set(true);
                                    }else {
                                        streamItem.selected.set(false);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            new MenuAdapter(new ArrayList<MenuItem>(), fragment).notifyDataSetChanged();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        // Focus is requested before anything else so that key input goes to the menu view as soon
        // as it resumes.
        super.onResume();
        if (getView() != null) {
            getView().requestFocus();
        }
        registerEventBus();
        // Remove-then-add leaves exactly one registration of the observer on each observable,
        // whatever the state left by earlier resumes.
        if (channel != null) {
            channel.enabled.removeOnPropertyChangedCallback(streamInfoObserver);
            channel.selectable.removeOnPropertyChangedCallback(streamInfoObserver);
        }

        if (channel != null) {
            channel.enabled.addOnPropertyChangedCallback(streamInfoObserver);
            channel.selectable.addOnPropertyChangedCallback(streamInfoObserver);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The isRegistered guard makes repeated stops harmless. Since onPause does nothing, events
        // keep arriving while the fragment is paused and only stop here.
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
        if (channel != null) {
            channel.enabled.removeOnPropertyChangedCallback(streamInfoObserver);
            channel.selectable.removeOnPropertyChangedCallback(streamInfoObserver);
        }
    }

    /**
     * Only subscribes this fragment to the default EventBus. The guard avoids the exception
     * EventBus throws when the same subscriber registers twice.
     */
    public void updateSelectionState() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Starts with an empty list; the actual entries arrive later through setItems(getMenuItems()).
     */
    @Override
    public MenuItemAdapter createAdapter() {
        return new MenuAdapter(new ArrayList<MenuItem>(), this);
    }

    @Override
    public String getLogTag() {
        return "LiveMenuFragment";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null here. A missing key yields 0, which leaves channel null
        // and suppresses every channel-dependent entry.
        channelId = getArguments().getLong("arg_rschannel", 0);
        if (channelId != 0) {
            channel = DeviceRepository.INSTANCE.findChannelByKey(channelId);
        }
        // Any value other than 1 disables split view. Example: 4 gives showSplitView false, so the
        // next build omits the main stream entry.
        showViewFlag = getArguments().getInt("arg_show_view", 1);
        if (showViewFlag == 1){
            showSplitView = true;
        }else {
            showSplitView = false;
        }
        // getBoolean defaults to false when the key is absent, so the sound item then starts with
        // the closed icon.
        soundOn = getArguments().getBoolean("arg_sound_on");
    }

    /**
     * Rebuilds the entire tree on every call and returns the same list instance. Callbacks that
     * the old device-list items left on repository objects are removed first; otherwise each
     * rebuild would leave discarded items listening to device and channel changes.
     */
    @Override
    public List<MenuItem> getMenuItems() {
        // Only the children of item 0, the device list, carry repository listeners, so this is the
        // only subtree that needs detaching.
        if (!menuItems.isEmpty() && menuItems.get(0).children != null) {
            for (MenuItem oldItem : menuItems.get(0).children) {
                if (!(oldItem instanceof DeviceTreeItem)) continue;
                DeviceTreeItem oldDevice = (DeviceTreeItem) oldItem;
                if (oldDevice.device != null) {
                    oldDevice.device.online.removeOnPropertyChangedCallback(oldDevice.changeCallback);
                }
                if (oldDevice.children == null) continue;
                for (MenuItem oldChild : oldDevice.children) {
                    if (oldChild instanceof ChannelTreeItem && ((ChannelTreeItem) oldChild).channel != null) {
                        ChannelTreeItem oldChannel = (ChannelTreeItem) oldChild;
                        oldChannel.channel.selected.removeOnPropertyChangedCallback(oldChannel.changeCallback);
                        oldChannel.channel.online.removeOnPropertyChangedCallback(oldChannel.changeCallback);
                    }
                }
            }
        }
        // Clearing instead of replacing keeps fragment.menuItems pointing at the same list that
        // refreshMenuStates and Event read.
        menuItems.clear();
        List<MenuItem> deviceList = new ArrayList<MenuItem>();
        deviceList.clear();
        // 填充Device menuItem
        List<RSDevice> menuList = DeviceRepository.INSTANCE.devices;
        List<MenuItem> subDeviceItems;
        // A null or empty repository gives an empty device submenu, but the device-list item
        // itself is still added at index 0.
        if (menuList == null || menuList.size() == 0) {
            subDeviceItems = Collections.emptyList();
        } else {
            subDeviceItems = new ArrayList<MenuItem>();
            for (int i = 0; i < menuList.size(); i++) {
                RSDevice device = menuList.get(i);
                // One tree item per device, with this fragment passed as its host; channels become
                // its children.
                DeviceTreeItem item = new DeviceTreeItem(device.deviceName.get(), this);
                // 产生Channel menuItem
                List<RSChannel> rsChannels = device.channels;
                if (rsChannels != null && rsChannels.size() > 0) {
                    ChannelTreeItem channelItem;
                    for (int j = 0; j < device.channels.size(); j++) {
                        // This local shadows the field channel, so inside this loop it means each
                        // repository channel, not the previewed one.
                        RSChannel channel = device.channels.get(j);
                        channelItem = new ChannelTreeItem(channel.channelName.get());
                        // Listeners are swapped only when the item is bound to a different
                        // channel: old callbacks come off selected and online, new ones go on, and
                        // the icon is refreshed to the current state.
                        if (channel != channelItem.channel) {
                            if (channelItem.channel != null) {
                                RSChannel prevChannel = channelItem.channel;
                                prevChannel.selected.removeOnPropertyChangedCallback(channelItem.changeCallback);
                                prevChannel.online.removeOnPropertyChangedCallback(channelItem.changeCallback);
                            }
                            channelItem.channel = channel;
                            channelItem.channel.selected.addOnPropertyChangedCallback(channelItem.changeCallback);
                            channelItem.channel.online.addOnPropertyChangedCallback(channelItem.changeCallback);
                            channelItem.refreshIcon();
                        }
                        item.addChild(channelItem);
                    }
                }
                // Same rebind pattern for the device, which listens only to its online flag.
                RSDevice prevDevice = item.device;
                if (device != prevDevice) {
                    if (prevDevice != null) {
                        prevDevice.online.removeOnPropertyChangedCallback(item.changeCallback);
                    }
                    item.device = device;
                    item.device.online.addOnPropertyChangedCallback(item.changeCallback);
                    item.refreshIcon();
                }
                subDeviceItems.add(item);
            }
        }

        deviceList.addAll(subDeviceItems);

        // The device list becomes top-level index 0, the item Event passes to hideSubMenu after a
        // channel switch.
        MenuItem deviceItem = new MenuItem(getString(R.string.MENU_DEVICE));
        deviceItem.index.set(R.drawable.ic_device_list);
        deviceItem.addChildren(deviceList);
        menuItems.add(deviceItem);


        //Basic function
        MenuItem basicFunction = new MenuItem(getString(R.string.MENU_BASIC_FUNCTION));
        // Top-level index 1; it collects the snapshot, record, optional light, alert and PTZ
        // entries, then stream control, fullscreen and the two close entries, in that order.
        basicFunction.index.set(R.drawable.ic_basefunction);

        //Snapshot
        MenuItem snapshot = new DeviceTreeItem(getString(R.string.MENU_SNAPSHOT), this);
        // Action entries also use DeviceTreeItem with this fragment as host, but no device is ever
        // assigned to them here.
        snapshot.index.set(R.drawable.ic_screenshot);
        basicFunction.addChild(snapshot);

        //Record
        MenuItem record = new DeviceTreeItem(getString(R.string.MENU_RECORD), this);
        record.index.set(R.drawable.ic_record);
        basicFunction.addChild(record);


        // Offered when the channel reports isSpeakerSupported. The icon always starts closed, and
        // refreshMenuStates later sets it from channel.enabled.
        if (channel != null && channel.isSpeakerSupported()) {
            boolean selected = channel.selectable.get();
            MenuItem white_light = new DeviceTreeItem(getString(R.string.MENU_WHITE_LIGHT), this);
            white_light.index.set(R.drawable.ic_light_close);
            basicFunction.addChild(white_light);
        }

        // Like the light entry, this starts closed and is later synced from channel.selectable.
        if (channel != null && channel.isIntelligentSupported()) {
            MenuItem alert = new DeviceTreeItem(getString(R.string.MENU_ALERT), this);
            alert.index.set(R.drawable.ic_alarm_close);
            basicFunction.addChild(alert);
        }

        //PTZ
        boolean ptz = false;
        // PTZ is considered only for a channel that is online, whose device lacks the control bit,
        // and whose recordingEnabled is false; channel.device must be non-null here.
        if (channel != null) {
            RSDevice device = channel.device;
            if (channel.online.get() && !device.hasControlBit() && !channel.recordingEnabled.get()) {
                // API-login devices decide from the channel's ability object alone, and get no PTZ
                // entry when ApiRequests.isNotNull rejects it.
                if (channel.device.isApiLogin()) {
                    if (ApiRequests.isNotNull(channel.ability)) {
                        ptz = channel.ability.hasPtz();
                    }
                } else {
                    RSDefine.RSDeviceType rsDeviceType = device.deviceType;
                    JSONObject deviceDataBean = channel.channelJson;
                    JSONObject devDataBean = channel.device.deviceJson;
                    // Without device JSON no PTZ entry is added, whatever the device type. Note
                    // that deviceDataBean holds the channel JSON and devDataBean holds the device
                    // JSON.
                    if (devDataBean  != null){
                        // optInt returns 0 for a missing key, so an IPC without PtzHiddenFlag does
                        // get PTZ.
                        int PtzHiddenFlag = devDataBean.optInt("PtzHiddenFlag");
                        if (rsDeviceType == RSDefine.RSDeviceType.IPC) {
                            if (PtzHiddenFlag == 0){
                                ptz = true;
                            }
                        } else if (rsDeviceType == RSDefine.RSDeviceType.NVR
                                || rsDeviceType == RSDefine.RSDeviceType.MDVR) {
                            long Abilities = deviceDataBean.optLong("Abilities");
                            int AnalogChNum = devDataBean.optInt("AnalogChNum");
                            int chlNo = channel.model.channelNO;
                            // Channels numbered below the analog count always get PTZ; the others
                            // depend on bit 10. Example: AnalogChNum 4, channel 2 gives PTZ. For
                            // channel 5, Abilities 1024 shifts to 1 and gives PTZ, while 1023
                            // shifts to 0 and gives none.
                            if (chlNo < AnalogChNum){
                                ptz = true;
                            }else {
                                // bit 10 of the channel abilities
                                Abilities = Abilities >> 10;
                                if ((Abilities & 1) == 1) {
                                    ptz = true;
                                }
                            }
                        } else {
                            // Device types other than IPC, NVR and MDVR get PTZ whenever device
                            // JSON is present.
                            ptz = true;
                        }
                    }
                }
            }
            // The PTZ entry can appear only inside the non-null channel branch, so a menu without
            // a channel never has one.
            if (ptz) {
                MenuItem ptzItem = new DeviceTreeItem(getString(R.string.MENU_PTZ), this);
                ptzItem.index.set(R.drawable.ic_ptz);
                basicFunction.addChild(ptzItem);
            }
        }

        //Stream control
        MenuItem streamControl = new DeviceTreeItem(getString(R.string.MENU_STREAM), this);
        // Stream control is always added, even without a channel, in which case it simply has no
        // children.
        streamControl.index.set(R.drawable.ic_streamcontrol);
        if (channel != null){
            List<RSDefine.StreamType> streams = channel.getSupportedStreams();
            RSDefine.StreamType streamType = channel.streamType.get();
            // The main stream entry is offered only in split view, and then only if the channel
            // lists it among its supported streams.
            if (showSplitView){
                if (streams.contains(RSDefine.StreamType.MainStream)){
                    //Main stream
                    MenuItem mainStream = new DeviceTreeItem(getString(R.string.MENU_MAIN_STREAM), this);
                    mainStream.index.set(R.drawable.ic_main_stream);
                    // Marks the entry matching the channel's current stream type;
                    // refreshMenuStates keeps this in step afterwards.
                    mainStream.selected.set(streamType.equals(RSDefine.StreamType.MainStream));
                    streamControl.addChild(mainStream);
                }
            }
            if (streams.contains(RSDefine.StreamType.SubStream)){
                //Sub stream
                MenuItem subStream = new DeviceTreeItem(getString(R.string.MENU_SUB_STREAM), this);
                subStream.index.set(R.drawable.ic_sub_stream);
                subStream.selected.set(streamType.equals(RSDefine.StreamType.SubStream));
                streamControl.addChild(subStream);
            }
            if (streams.contains(RSDefine.StreamType.MobileStream)){
                //Mobile stream
                MenuItem mobileStream = new DeviceTreeItem(getString(R.string.MENU_MOBILE_STREAM), this);
                mobileStream.index.set(R.drawable.ic_mobile_stream);
                mobileStream.selected.set(streamType.equals(RSDefine.StreamType.MobileStream));
                streamControl.addChild(mobileStream);
            }
        }
        basicFunction.addChild(streamControl);

        // fullscreen
        MenuItem fullscreen = new DeviceTreeItem(getString(R.string.MENU_FULL_SCREEN), this);
        // Fixed at build time; a change to fullScreen needs a rebuild before the icon changes.
        fullscreen.index.set(fullScreen ? R.drawable.ic_exitfullscreen : R.drawable.ic_fullscreen);

        //Add to Basic function
        basicFunction.addChild(fullscreen);

        //Close preview
        MenuItem closePreview = new DeviceTreeItem(getString(R.string.MENU_CLOSE_PREVIEW), this);
        closePreview.index.set(R.drawable.ic_close);
        basicFunction.addChild(closePreview);

        // close all preview
        MenuItem closePreviews = new DeviceTreeItem(getString(R.string.MENU_CLOSE_ALL_PREVIEW), this);
        closePreviews.index.set(R.drawable.ic_close_all);
        basicFunction.addChild(closePreviews);

        //Add to mainMenuItem
        menuItems.add(basicFunction);

        // Split Window function
        MenuItem splitWindow = new DeviceTreeItem(getString(R.string.MENU_SPLIT_SCREEN), this);
        // Top-level index 2, holding six layout entries; it is built the same way regardless of
        // channel.
        splitWindow.index.set(R.drawable.ic_splitscreen);

        MenuItem splitOne = new DeviceTreeItem(getString(R.string.MENU_SPLIT_ONE), this);
        splitOne.index.set(R.drawable.ic_split1);
        splitWindow.addChild(splitOne);

        MenuItem splitFour = new DeviceTreeItem(getString(R.string.MENU_SPLIT_FOUR), this);
        splitFour.index.set(R.drawable.ic_splitscreen);
        splitWindow.addChild(splitFour);

        MenuItem splitSix = new DeviceTreeItem(getString(R.string.MENU_SPLIT_SIX), this);
        splitSix.index.set(R.drawable.ic_split6);
        splitWindow.addChild(splitSix);

        MenuItem splitEight = new DeviceTreeItem(getString(R.string.MENU_SPLIT_EIGHT), this);
        splitEight.index.set(R.drawable.ic_split8);
        splitWindow.addChild(splitEight);

        MenuItem splitNine = new DeviceTreeItem(getString(R.string.MENU_SPLIT_NINE), this);
        splitNine.index.set(R.drawable.ic_split9);
        splitWindow.addChild(splitNine);

        MenuItem splitSixteen = new DeviceTreeItem(getString(R.string.MENU_SPLIT_SIXTEEN), this);
        splitSixteen.index.set(R.drawable.ic_split16);
        splitWindow.addChild(splitSixteen);

        // Add to mainMenuItem
        menuItems.add(splitWindow);

        // Sound control
        MenuItem sound;
        // Both branches build the same item and differ only in the icon. Appended last, it is
        // top-level index 3, which the ProcessSound event passes to hideSubMenu.
        if (soundOn){
            sound = new DeviceTreeItem(getString(R.string.MENU_SOUND_CONTROL), this);
            sound.index.set(R.drawable.ic_audio_open);
        }else {
            sound = new DeviceTreeItem(getString(R.string.MENU_SOUND_CONTROL), this);
            sound.index.set(R.drawable.ic_audio_close);
        }
        menuItems.add(sound);
        return menuItems;
    }

    /**
     * Runs on the main thread. Events that arrive while the fragment has no activity are dropped,
     * because getString and the rebuild need it attached.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(ActionEvent actionEvent) {
        if(getActivity() == null){
            return;
        }
        if (RSDefine.ActionEventType.StartPreviewChannel.equals(actionEvent.type)) {
            // The event data must be a Long channel key, since the cast unboxes it.
            channelId = (long) actionEvent.data;
            // The observer moves from the old channel to the new one before the rebuild, so
            // property changes keep triggering refreshes only for the channel now previewed.
            if (channel != null) {
                channel.enabled.removeOnPropertyChangedCallback(streamInfoObserver);
                channel.selectable.removeOnPropertyChangedCallback(streamInfoObserver);
            }
            // A key that does not resolve leaves channel null; the rebuild then omits the light,
            // alert, PTZ and stream entries.
            channel = DeviceRepository.INSTANCE.findChannelByKey(channelId);
            if (channel != null) {
                channel.enabled.addOnPropertyChangedCallback(streamInfoObserver);
                channel.selectable.addOnPropertyChangedCallback(streamInfoObserver);
            }
            setItems(getMenuItems());
            hideSubMenu(menuItems.get(0));
        } else if (RSDefine.ActionEventType.SplitPlayWindows.equals(actionEvent.type)) {
            // Same rule as the view flag in onCreate: 1 enables split view, and any other count,
            // for example 4, drops the main stream entry on rebuild.
            int window = (int) actionEvent.data;
            if (window == 1){
                showSplitView = true;
            }else {
                showSplitView = false;
            }
            setItems(getMenuItems());
        } else if (RSDefine.ActionEventType.ProcessSound.equals(actionEvent.type)){
            // The data must be a Boolean; the new value sets the sound icon in the rebuilt tree.
            soundOn = (boolean) actionEvent.data;
            setItems(getMenuItems());
            hideSubMenu(menuItems.get(3));
        }
    }

    /**
     * Forwards the stream type to previewService.toErrorCode. A JSONException is only printed, so
     * the caller gets no sign of failure.
     */
    public final void setStreamType(RSDefine.StreamType streamType) {
        try {
            previewService.toErrorCode(streamType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
