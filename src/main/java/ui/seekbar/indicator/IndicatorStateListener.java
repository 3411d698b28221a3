/*
 * Callbacks for when a seek bar's indicator is shown, hidden or created; creation passes an
 * IndicatorHolder instead.
 */
package ui.seekbar.indicator;

import com.dallatia.camviewplus.uisdk.seekbar.IndicatorSeekBar;

public interface IndicatorStateListener {
    void onIndicatorShow(IndicatorSeekBar seekBar);
    void onIndicatorHide(IndicatorSeekBar seekBar);
    void onIndicatorCreated(IndicatorHolder indicatorHolder);
}
