/*
 * Passed to onIndicatorCreated listeners; the constructor accepts a seek bar but stores nothing.
 */
package ui.seekbar.indicator;

import com.dallatia.camviewplus.uisdk.seekbar.IndicatorSeekBar;

public class IndicatorHolder {

    public IndicatorHolder(IndicatorSeekBar indicatorSeekBar) {
    }
}
