/*
 * Click handler that reports the wheel's current selection to its listener as a choice, passing
 * selectedIndex and the item at that index.
 */
package ui.settings.wheel;

import android.view.View;

import com.dallatia.camviewplus.tv.ui.setting.WheelView;

public final class WheelItemClickListener implements View.OnClickListener {
    public final WheelView wheel;
    public WheelItemClickListener(WheelView wheel) { this.wheel = wheel; }
    @Override public final void onClick(View v) {
        // Nothing happens when no listener is set.
        if (wheel.listener != null) {
            int idx = wheel.selectedIndex;
            wheel.listener.onItemSelected(idx, wheel.items.get(idx));
        }
    }
}
