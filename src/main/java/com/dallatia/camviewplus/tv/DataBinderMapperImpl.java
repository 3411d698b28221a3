/*
 * Tells the data binding framework which generated binding class belongs to each of this module's
 * eighteen layouts. Each layout resource id is first mapped to a local id from 1 to 18 through
 * INTERNAL_LAYOUT_ID_LOOKUP. getDataBinder switches on that local id, checks the root view's tag
 * against the expected "layout/<name>_0" string, and builds the matching binding. getLayoutId
 * works the other way, turning such a tag back into a layout resource id through
 * InnerLayoutIdLookup. For layouts it does not list, this class returns null, and
 * collectDependencies names two further mappers. The constants, both lookup tables and the switch
 * must all list the same layouts, or a layout will fail to bind.
 */
package com.dallatia.camviewplus.tv;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import android.util.SparseIntArray;
import android.view.View;

import app.ui.binding.ChannelItemBinding;
import app.ui.binding.ChannelSelectBinding;
import app.ui.binding.ChannelTitleBinding;
import app.ui.binding.DevSelectBinding;
import app.ui.binding.DeviceImportItemBinding;
import app.ui.binding.DeviceItemBinding;
import app.ui.binding.DeviceListItemBinding;
import app.ui.binding.DeviceOnlineItemBinding;
import app.ui.binding.FileListBinding;
import app.ui.binding.FragmentDeviceEditBinding;
import app.ui.binding.LiveFrameBinding;
import app.ui.binding.LiveVideoViewBinding;
import app.ui.binding.PlaybackSeekBinding;
import app.ui.binding.RecordPlayVideoViewBinding;
import app.ui.binding.RemotePlaybackVideoViewBinding;
import app.ui.binding.ScanRadarBinding;
import app.ui.binding.ShareRotateBinding;
import app.ui.binding.ViewDeviceMenuBinding;

import com.client.satvision.tv.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Local ids start at 1 because SparseIntArray.get returns 0 for a missing key, and
     * getDataBinder treats 0 as "not one of these layouts". A new layout needs the next unused
     * number plus matching entries in both tables and the switch.
     */
    private static final int LAYOUT_DEVICEIMPORTITEM = 1;

    private static final int LAYOUT_DEVICELISTITEM = 2;

    private static final int LAYOUT_DEVICEONLINEITEM = 3;

    private static final int LAYOUT_FRAGMENTDEVICEEDIT = 4;

    private static final int LAYOUT_FRAGMENTFILELIST = 5;

    private static final int LAYOUT_FRAGMENTLIVE = 6;

    private static final int LAYOUT_FRAGMENTONLINEDEVICES = 7;

    private static final int LAYOUT_FRAGMENTRECORDPLAY = 8;

    private static final int LAYOUT_FRAGMENTSNAPSHOTDISPLAY = 9;

    private static final int LAYOUT_ITEMCHANNEL = 10;

    private static final int LAYOUT_ITEMDEVICE = 11;

    private static final int LAYOUT_ITEMLIVECHANNEL = 12;

    private static final int LAYOUT_ITEMLIVEDEVICE = 13;

    private static final int LAYOUT_LIVEVIDEOVIEW = 14;

    private static final int LAYOUT_RECORDPLAYVIDEOVIEWER = 15;

    private static final int LAYOUT_REMOTEPLAYBACKVIDEOVIEW = 16;

    private static final int LAYOUT_VIEWDEVICEMENU = 17;

    private static final int LAYOUT_VIEWDEVICESUBMENU = 18;

    /**
     * Maps a layout resource id to its local id. The initial capacity matches the eighteen entries
     * put in below.
     */
    public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(18);

    static {
        // Keys are generated resource ids and values are the local constants the switch uses. For
        // example, R.layout.item_channel maps to 10.
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.device_import_item, LAYOUT_DEVICEIMPORTITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.device_list_item, LAYOUT_DEVICELISTITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.device_online_item, LAYOUT_DEVICEONLINEITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_device_edit, LAYOUT_FRAGMENTDEVICEEDIT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_file_list, LAYOUT_FRAGMENTFILELIST);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_live, LAYOUT_FRAGMENTLIVE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_online_devices, LAYOUT_FRAGMENTONLINEDEVICES);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_record_play, LAYOUT_FRAGMENTRECORDPLAY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_snapshot_display, LAYOUT_FRAGMENTSNAPSHOTDISPLAY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_channel, LAYOUT_ITEMCHANNEL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_device, LAYOUT_ITEMDEVICE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_live_channel, LAYOUT_ITEMLIVECHANNEL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_live_device, LAYOUT_ITEMLIVEDEVICE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.live_video_view, LAYOUT_LIVEVIDEOVIEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.record_play_videoviewer, LAYOUT_RECORDPLAYVIDEOVIEWER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.remote_playback_video_view, LAYOUT_REMOTEPLAYBACKVIDEOVIEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_devicemenu, LAYOUT_VIEWDEVICEMENU);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_devicesubmenu, LAYOUT_VIEWDEVICESUBMENU);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // The capacity of two matches the two mappers added below: the data binding library's base
        // adapters and the uisdk module's mapper.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.dallatia.camviewplus.uisdk.DataBinderMapperImpl());
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // An unknown layout id yields 0 here, which skips the whole block and falls through to
        // return null.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if(localizedLayoutId > 0) {
            // The tag is checked before anything is built. A null tag throws RuntimeException. A
            // non-null tag that differs from the expected string throws IllegalArgumentException
            // naming the layout and the tag received.
            final Object tag = view.getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Binding classes are not named after their layouts (fragment_online_devices builds
            // ScanRadarBinding, view_devicesubmenu builds ChannelItemBinding), so this switch is
            // where this class pairs them. Example: R.layout.item_channel looks up 10, and a root
            // tag of "layout/item_channel_0" returns a new ChannelTitleBinding.
            switch(localizedLayoutId) {
                // Each case accepts exactly one tag string. Any other spelling, such as a "_1"
                // suffix, throws instead of returning null.
                case  LAYOUT_DEVICEIMPORTITEM: {
                    if ("layout/device_import_item_0".equals(tag)) {
                        return new DeviceImportItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for device_import_item is invalid. Received: " + tag);
                }
                case  LAYOUT_DEVICELISTITEM: {
                    if ("layout/device_list_item_0".equals(tag)) {
                        return new DeviceListItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for device_list_item is invalid. Received: " + tag);
                }
                case  LAYOUT_DEVICEONLINEITEM: {
                    if ("layout/device_online_item_0".equals(tag)) {
                        return new DeviceOnlineItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for device_online_item is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTDEVICEEDIT: {
                    if ("layout/fragment_device_edit_0".equals(tag)) {
                        return new FragmentDeviceEditBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_device_edit is invalid. Received: " + tag);
                }
                // fragment_file_list is bound by FileListBinding.
                case  LAYOUT_FRAGMENTFILELIST: {
                    if ("layout/fragment_file_list_0".equals(tag)) {
                        return new FileListBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_file_list is invalid. Received: " + tag);
                }
                // fragment_live is bound by LiveFrameBinding.
                case  LAYOUT_FRAGMENTLIVE: {
                    if ("layout/fragment_live_0".equals(tag)) {
                        return new LiveFrameBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_live is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTONLINEDEVICES: {
                    if ("layout/fragment_online_devices_0".equals(tag)) {
                        return new ScanRadarBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_online_devices is invalid. Received: " + tag);
                }
                // fragment_record_play is bound by PlaybackSeekBinding.
                case  LAYOUT_FRAGMENTRECORDPLAY: {
                    if ("layout/fragment_record_play_0".equals(tag)) {
                        return new PlaybackSeekBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_record_play is invalid. Received: " + tag);
                }
                // fragment_snapshot_display is bound by ShareRotateBinding.
                case  LAYOUT_FRAGMENTSNAPSHOTDISPLAY: {
                    if ("layout/fragment_snapshot_display_0".equals(tag)) {
                        return new ShareRotateBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_snapshot_display is invalid. Received: " + tag);
                }
                // item_channel is bound by ChannelTitleBinding, while view_devicesubmenu further
                // down gets ChannelItemBinding; the two are easy to confuse.
                case  LAYOUT_ITEMCHANNEL: {
                    if ("layout/item_channel_0".equals(tag)) {
                        return new ChannelTitleBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_channel is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMDEVICE: {
                    if ("layout/item_device_0".equals(tag)) {
                        return new DeviceItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_device is invalid. Received: " + tag);
                }
                // item_live_channel is bound by ChannelSelectBinding, and item_live_device below
                // by DevSelectBinding.
                case  LAYOUT_ITEMLIVECHANNEL: {
                    if ("layout/item_live_channel_0".equals(tag)) {
                        return new ChannelSelectBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_live_channel is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMLIVEDEVICE: {
                    if ("layout/item_live_device_0".equals(tag)) {
                        return new DevSelectBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_live_device is invalid. Received: " + tag);
                }
                case  LAYOUT_LIVEVIDEOVIEW: {
                    if ("layout/live_video_view_0".equals(tag)) {
                        return new LiveVideoViewBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for live_video_view is invalid. Received: " + tag);
                }
                // record_play_videoviewer is bound by RecordPlayVideoViewBinding.
                case  LAYOUT_RECORDPLAYVIDEOVIEWER: {
                    if ("layout/record_play_videoviewer_0".equals(tag)) {
                        return new RecordPlayVideoViewBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for record_play_videoviewer is invalid. Received: " + tag);
                }
                case  LAYOUT_REMOTEPLAYBACKVIDEOVIEW: {
                    if ("layout/remote_playback_video_view_0".equals(tag)) {
                        return new RemotePlaybackVideoViewBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for remote_playback_video_view is invalid. Received: " + tag);
                }
                case  LAYOUT_VIEWDEVICEMENU: {
                    if ("layout/view_devicemenu_0".equals(tag)) {
                        return new ViewDeviceMenuBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for view_devicemenu is invalid. Received: " + tag);
                }
                // The last local id, 18, matches the capacity given to both lookup tables.
                case  LAYOUT_VIEWDEVICESUBMENU: {
                    if ("layout/view_devicesubmenu_0".equals(tag)) {
                        return new ChannelItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for view_devicesubmenu is invalid. Received: " + tag);
                }
            }
        }
        // Reached only for ids missing from INTERNAL_LAYOUT_ID_LOOKUP, because every known case
        // either returns or throws.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // A null or empty array returns null before any lookup, so views[0] below always exists.
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if(localizedLayoutId > 0) {
            // Only the first view's tag is checked, and a missing tag on a known layout throws. No
            // binding is built from a view array, so every path here that does not throw ends in
            // null.
            if(views[0].getTag() == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A null tag returns 0 without consulting the map.
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        // Unknown tags also return 0. For example, "layout/item_device_0" returns
        // R.layout.item_device, while "layout/item_device_1" returns 0.
        return tmpVal == null ? 0 : tmpVal;
    }

    /**
     * Reverse table for getLayoutId: tag string to layout resource id. Its keys must be spelled
     * exactly like the strings the switch compares, or a tag would resolve here but fail in
     * getDataBinder.
     */
    public static class InnerLayoutIdLookup {
        /**
         * HashMap rounds the requested capacity of 18 up to a table of 32, whose 0.75 load factor
         * gives a threshold of 24, so the 18 entries load without a resize.
         */
        public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(18);

        static {
            // Every entry pairs a "_0" tag with the same layout that INTERNAL_LAYOUT_ID_LOOKUP
            // maps, so each layout here has an entry in both tables.
            sKeys.put("layout/device_import_item_0", R.layout.device_import_item);
            sKeys.put("layout/device_list_item_0", R.layout.device_list_item);
            sKeys.put("layout/device_online_item_0", R.layout.device_online_item);
            sKeys.put("layout/fragment_device_edit_0", R.layout.fragment_device_edit);
            sKeys.put("layout/fragment_file_list_0", R.layout.fragment_file_list);
            sKeys.put("layout/fragment_live_0", R.layout.fragment_live);
            sKeys.put("layout/fragment_online_devices_0", R.layout.fragment_online_devices);
            sKeys.put("layout/fragment_record_play_0", R.layout.fragment_record_play);
            sKeys.put("layout/fragment_snapshot_display_0", R.layout.fragment_snapshot_display);
            sKeys.put("layout/item_channel_0", R.layout.item_channel);
            sKeys.put("layout/item_device_0", R.layout.item_device);
            sKeys.put("layout/item_live_channel_0", R.layout.item_live_channel);
            sKeys.put("layout/item_live_device_0", R.layout.item_live_device);
            sKeys.put("layout/live_video_view_0", R.layout.live_video_view);
            sKeys.put("layout/record_play_videoviewer_0", R.layout.record_play_videoviewer);
            sKeys.put("layout/remote_playback_video_view_0", R.layout.remote_playback_video_view);
            sKeys.put("layout/view_devicemenu_0", R.layout.view_devicemenu);
            sKeys.put("layout/view_devicesubmenu_0", R.layout.view_devicesubmenu);
        }
    }
}
