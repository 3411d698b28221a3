/*
 * Side menu that shows devices with their channels as a two-level tree, where clicks toggle
 * selection and each change restarts a month search for the selected channels. getMenuItems builds
 * the tree from devices and keeps it in menuItems, which getSelectedChannels later walks, so
 * devices must be set before the menu asks for its items. Clicks go to onItemClick2, which turns
 * away offline devices, flips the selection and calls applySelection; onResume calls it as well.
 * applySelection needs listener to be a PlaybackSettingFragment, whose calendar gives the year and
 * month and whose presenter runs the search.
 */
package app.playback.devicemenu;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.playback.presenter.PlaybackSearchPresenter;
import app.ui.menu.ListenerMenuItem;
import app.ui.menu2.BaseMenuFragment;
import app.ui.menu2.MenuItem;
import app.ui.menu2.MenuItemAdapter;

import com.blankj.utilcode.util.ToastUtils;
import com.client.satvision.tv.R;
import com.dallatia.camviewplus.tv.model.data.RSChannel;
import com.dallatia.camviewplus.tv.model.data.RSDevice;
import com.dallatia.camviewplus.tv.ui.remoteplayback.PlaybackSettingFragment;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class DeviceViewFragment extends BaseMenuFragment implements ListenerMenuItem.Listener {

    /**
     * Source of the tree; null or empty gives an empty menu.
     */
    @Nullable
    public List<RSDevice> devices;

    /**
     * Tree from the latest getMenuItems call; while it is null, getSelectedChannels returns an
     * empty list.
     */
    @Nullable
    public List<MenuItem> menuItems;

    /**
     * When set, this must be a PlaybackSettingFragment, because applySelection casts it; while it
     * is null, applySelection does nothing.
     */
    public MenuCallback listener;

    @NotNull
    @Override
    public MenuItemAdapter createAdapter() {
        return new LayoutAdapter<>(new ArrayList<>(), R.layout.view_devicemenu, this);
    }

    @NotNull
    @Override
    public List<MenuItem> getMenuItems() {
        // Each call makes new item objects, so getSelectedChannels only ever reads the newest
        // tree.
        menuItems = new ArrayList<>();
        if (devices != null && !devices.isEmpty()) {
            for (RSDevice device : devices) {
                if (device == null) {
                    continue;
                }
                // Devices are level 0 and channels level 1; onItemClick2 and getSelectedChannels
                // choose their casts by level, so these numbers must match the item classes.
                ListenerMenuItem menuItem = new DeviceMenuItem(device, 0, this);
                List<RSChannel> channels = device.channels;
                if (channels != null) {
                    for (RSChannel channel : channels) {
                        if (channel == null) {
                            continue;
                        }
                        MenuItem item = new ChannelMenuItem(channel, 1, this);
                        // The parent link lets a channel click refresh its device's state.
                        item.parent = menuItem;
                        menuItem.addChild(item);
                    }
                }
                menuItems.add(menuItem);
            }
        }
        return menuItems;
    }

    @Override
    public void onItemClick2(View itemView, MenuItem item) {
        // Levels other than 0 and 1 are ignored.
        switch (item.level) {
            case 0: {
                DeviceMenuItem deviceMenuItem = (DeviceMenuItem) item;
                // An offline device only shows a toast, and the selection and search stay as they
                // were.
                if (!deviceMenuItem.device.online.get()) {
                    ToastUtils.showShort(getString(R.string.PLAYBACK_DEVICE_OFFLINE));
                    break;
                }
                final boolean selected = deviceMenuItem.selected.get();
                if (selected) {
                    deviceMenuItem.setSelectedRecursive(false);
                } else {
                    deviceMenuItem.setSelectedRecursive(true);
                }
                applySelection();
                break;
            }
            case 1: {
                ChannelMenuItem channelMenuItem = (ChannelMenuItem) item;
                // The online check goes through the channel's owning device, so no channel of an
                // offline device can be toggled.
                if (!channelMenuItem.channel.device.online.get()) {
                    ToastUtils.showShort(R.string.PLAYBACK_DEVICE_OFFLINE);
                    break;
                }
                final boolean selected = channelMenuItem.selected.get();
                if (selected) {
                    channelMenuItem.setSelectedRecursive(false);
                } else {
                    channelMenuItem.setSelectedRecursive(true);
                }
                // The device recomputes its state before the search runs; getSelectedChannels
                // skips devices whose anyChildSelected is false.
                if (channelMenuItem.parent != null) {
                    channelMenuItem.parent.updateSelectionState();
                }
                applySelection();
                break;
            }
        }
    }

    @Override
    public void onItemToggle(View itemView, MenuItem item, boolean checked) {
    }

    /**
     * Restarts the month search of the playback settings screen for the currently selected channels.
     */
    public final void applySelection() {
        if (listener != null) {
            List<RSChannel> channels = getSelectedChannels();
            PlaybackSettingFragment fragment = (PlaybackSettingFragment) listener;
            fragment.monthFlags = 0;
            // The month key is the year, a dash and a two-digit month, so year Y with month 3
            // gives "Y-03"; the default locale decides which digit characters are used.
            String month = String.format(Locale.getDefault(), "%d-%02d", Integer.valueOf(fragment.calendarLayout.getYear()),
                    Integer.valueOf(fragment.calendarLayout.getMonth()));
            ((PlaybackSearchPresenter) fragment.presenter).searchMonths(channels, month);
        }
    }

    @NotNull
    public List<RSChannel> getSelectedChannels() {
        // Before any tree exists, or when it is empty, this returns the shared immutable empty
        // list.
        if (menuItems == null || menuItems.isEmpty()) {
            return Collections.emptyList();
        }

        ArrayList<RSChannel> rsChannels = new ArrayList<>();
        for (MenuItem menuItem : menuItems) {
            if (menuItem == null || menuItem.level != 0) {
                continue;
            }
            // Devices with no selected channel are skipped without walking their children.
            if (!menuItem.anyChildSelected.get()) {
                continue;
            }
            DeviceMenuItem deviceMenuItem = (DeviceMenuItem) menuItem;
            List<? extends MenuItem> children = deviceMenuItem.children;
            if (children == null || children.isEmpty()) {
                continue;
            }
            for (MenuItem child : children) {
                // Only selected level-1 children are collected, in device order and then channel
                // order; a device's own selected flag is never read.
                if (child == null || 1 != child.level) {
                    continue;
                }
                if (!child.selected.get()) {
                    continue;
                }
                rsChannels.add(((ChannelMenuItem) child).channel);
            }
        }
        return rsChannels;
    }

    @Override
    public String getLogTag() {
        return "DeviceViewFragment";
    }

    @Override
    public void onResume() {
        super.onResume();
        // Searching again on return keeps the results in step with the current selection and
        // calendar month.
        applySelection();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Size and color the menu once the view has been laid out, then stop listening.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The menu takes half the root view's width; this runs after layout because the
                // width is 0 before then.
                setMenuWidth(view.getWidth() / 2);
                Context context = getContext();
                if (context != null) {
                    setMenuBackgroundColor(ContextCompat.getColor( getContext(), R.color.transparent));
                }
                // Removing the listener keeps later layout passes from resizing the menu again.
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }
}
