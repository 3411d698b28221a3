/*
 * Sub-menu list for a device's or channel's child items, drawn with its own row layout.
 */
package app.playback.devicemenu;

import app.ui.menu2.ListMenuFragment;
import app.ui.menu2.MenuItem;
import app.ui.menu2.MenuItemAdapter;

import com.client.satvision.tv.R;

import java.util.ArrayList;

public class DeviceViewSubMenuFragment extends ListMenuFragment {

    @Override
    public boolean onDPadKeyRight(MenuItem focus) {
        super.onDPadKeyRight(focus);
        // Whatever the parent handler returns, right-key presses are reported as not handled.
        return false;
    }

    @Override
    public MenuItemAdapter createAdapter() {
        return new LayoutAdapter<>(new ArrayList<>(), R.layout.view_devicesubmenu, this);
    }

    @Override
    public String getLogTag() {
        return "DeviceViewSubMenuFragment";
    }
}
