/*
 * Focus rule for the saved-device grid: focus may never move left or up from a view, may always
 * move down, and may move right except from a Button.
 */
package app.ui.devices;

import android.view.View;
import android.widget.Button;

import com.dallatia.camviewplus.tv.ui.devices.DeviceListFragment;
import com.dallatia.camviewplus.tv.view.FocusFixedGridLayoutManager;

public class DeviceListFocusPolicy implements FocusFixedGridLayoutManager.FocusChecker {
    public DeviceListFocusPolicy(DeviceListFragment fragment) {
    }

    @Override
    public boolean canFocusLeft(View view) {
        return false;
    }

    @Override
    public boolean canFocusRight(View view) {
        if(view instanceof Button){
            return false;
        }
        return true;
    }

    @Override
    public boolean canFocusUp(View view) {
        return false;
    }

    @Override
    public boolean canFocusDown(View view) {
        return true;
    }
}
