/*
 * Scrolls back by the leftover remainder to the item boundary below scrollTarget and selects that
 * item.
 */
package ui.settings.wheel;

import com.dallatia.camviewplus.tv.ui.setting.WheelView;

public final class SnapBackRunnable implements Runnable {
    public final WheelView wheel;
    public final int offset;
    public final int position;
    public SnapBackRunnable(WheelView wheel, int offset, int position) { this.wheel = wheel; this.offset = offset; this.position = position; }
    @Override public final void run() {
        wheel.smoothScrollTo(0, wheel.scrollTarget - offset);
        // wheel.offset is the wheel's padding count, not this runnable's offset field, which holds
        // the remainder.
        wheel.selectedIndex = position + wheel.offset;
        wheel.refreshSelection();
    }
}
