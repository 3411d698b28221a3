/*
 * Focus rule for the search result grid: focus may move left, right and down from any view, but
 * never up.
 */
package app.ui.devices;

import android.view.View;

import com.dallatia.camviewplus.tv.ui.devices.DevicesOnlineFragment;
import com.dallatia.camviewplus.tv.view.FocusFixedGridLayoutManager;

public class OnlineDeviceFocusPolicy implements FocusFixedGridLayoutManager.FocusChecker {
    public OnlineDeviceFocusPolicy(DevicesOnlineFragment fragment) {
    }

    @Override
    public boolean canFocusLeft(View view) {
        return true;
    }

    @Override
    public boolean canFocusRight(View view) {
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
