/*
 * Runnable that fades the seek bar's indicator view in over 180 ms, from 0.1 to full opacity.
 */
package ui.seekbar.indicator;

import android.view.View;
import android.view.animation.AlphaAnimation;

import com.dallatia.camviewplus.uisdk.seekbar.IndicatorSeekBar;

public class ShowIndicatorTask implements Runnable {
    public final IndicatorSeekBar seekBar;

    public ShowIndicatorTask(IndicatorSeekBar seekBar) {
        this.seekBar = seekBar;
    }

    @Override
    public void run() {
        AlphaAnimation alphaAnim = new AlphaAnimation(0.1f, 1.0f);
        alphaAnim.setDuration(180);
        seekBar.indicatorContentView.setAnimation(alphaAnim);
        // Positions the indicator before making it visible, so it does not first appear at a stale
        // spot.
        seekBar.updateIndicatorPosition();
        seekBar.indicatorContentView.setVisibility(View.VISIBLE);
    }
}
