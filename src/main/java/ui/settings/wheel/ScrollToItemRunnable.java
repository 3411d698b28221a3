/*
 * Posted task that smoothly scrolls the wheel to position times itemHeight; for example, position
 * 2 with itemHeight 40 scrolls to y 80.
 */
package ui.settings.wheel;

import com.dallatia.camviewplus.tv.ui.setting.WheelView;

public final class ScrollToItemRunnable implements Runnable {
    public final WheelView wheel;
    public final int position;
    public ScrollToItemRunnable(WheelView wheel, int position) { this.wheel = wheel; this.position = position; }
    @Override public final void run() {
        wheel.smoothScrollTo(0, position * wheel.itemHeight);
    }
}
