/*
 * Menu entry for one device that, when opened, passes its own child items to a device sub-menu
 * fragment told to expand its sub-menu automatically.
 */
package app.playback.devicemenu;

import android.os.Bundle;

import androidx.annotation.Nullable;

import app.ui.menu.ListenerMenuItem;
import app.ui.menu2.ListMenuFragment;
import app.ui.menu2.MenuItem;

import com.dallatia.camviewplus.tv.model.data.RSDevice;

import java.util.ArrayList;

public class DeviceMenuItem extends ListenerMenuItem {

    public RSDevice device;

    public DeviceMenuItem(RSDevice device, int level, @Nullable ListenerMenuItem.Listener listener) {
        // A null device gives an empty title, and the device field is still set to null.
        super(device == null ? "" : device.deviceName.get(), level, listener);
        this.device  = device;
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
