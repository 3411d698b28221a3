/*
 * Menu entry for one channel that, when opened, passes its own child items to a device sub-menu
 * fragment told to expand its sub-menu automatically.
 */
package app.playback.devicemenu;

import android.os.Bundle;

import androidx.annotation.Nullable;

import app.ui.menu.ListenerMenuItem;
import app.ui.menu2.ListMenuFragment;
import app.ui.menu2.MenuItem;

import com.dallatia.camviewplus.tv.model.data.RSChannel;

import java.util.ArrayList;

public class ChannelMenuItem extends ListenerMenuItem {

    public RSChannel channel;

    public ChannelMenuItem(RSChannel channel, int level, @Nullable ListenerMenuItem.Listener listener) {
        // A null channel gives an empty title, and the channel field is still set to null.
        super(channel == null ? "" : channel.channelName.get(), level, listener);
        this.channel =channel;
    }


    @Override
    public ListMenuFragment createSubMenuFragment() {
        // The cast needs children to be an ArrayList, because putParcelableArrayList takes one;
        // any other list type throws ClassCastException here.
        ArrayList<MenuItem> menuItems = (ArrayList<MenuItem>) this.children;
        DeviceViewSubMenuFragment subFragment = new DeviceViewSubMenuFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("auto_expand_submenu", true);
        bundle.putParcelableArrayList("menuitem", menuItems);
        subFragment.setArguments(bundle);

        return subFragment;
    }
}
