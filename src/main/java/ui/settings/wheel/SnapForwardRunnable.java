/*
 * Completes a scroll that stopped past the middle of an item: it moves to the next item boundary
 * and selects the following item. For example, scrollTarget 150 with remainder 30 and itemHeight
 * 40 scrolls to 160.
 */
package ui.settings.wheel;

import com.dallatia.camviewplus.tv.ui.setting.WheelView;

public final class SnapForwardRunnable implements Runnable {
    public final WheelView wheel;
    public final int offset;
    public final int position;
    public SnapForwardRunnable(WheelView wheel, int offset, int position) { this.wheel = wheel; this.offset = offset; this.position = position; }
    @Override public final void run() {
        wheel.smoothScrollTo(0, (wheel.scrollTarget - offset) + wheel.itemHeight);
        wheel.selectedIndex = position + wheel.offset + 1;
        wheel.refreshSelection();
    }
}
