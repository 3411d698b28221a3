/*
 * Polls the wheel's scroll position every 50 ms. Once two readings agree, it works out the item
 * the position is closest to. It then either sets the selection directly or posts a snap forward
 * or back.
 */
package ui.settings.wheel;

import com.dallatia.camviewplus.tv.ui.setting.WheelView;

// Waits until scrolling stops, then snaps the wheel to the nearest item.
public final class ScrollSettleRunnable implements Runnable {
    public final WheelView wheel;
    public ScrollSettleRunnable(WheelView wheel) { this.wheel = wheel; }
    @Override public final void run() {
        // scrollTarget holds the previous reading, so a difference of zero means the wheel did not
        // move in the last 50 ms.
        if (wheel.getScrollY() - wheel.scrollTarget == 0) {
            int remainder = wheel.scrollTarget % wheel.itemHeight;
            int position = wheel.scrollTarget / wheel.itemHeight;
            if (remainder == 0) {
                wheel.selectedIndex = position + wheel.offset;
                wheel.refreshSelection();
            } else if (remainder > wheel.itemHeight / 2) {
                wheel.post(new SnapForwardRunnable(wheel, remainder, position));
            } else {
                wheel.post(new SnapBackRunnable(wheel, remainder, position));
            }
        } else {
            wheel.scrollTarget = wheel.getScrollY();
            wheel.postDelayed(wheel.scrollSettleRunnable, 50L);
        }
    }
}
