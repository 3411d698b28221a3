/*
 * Moves an IndicatorSeekBar's progress on each ValueAnimator frame relative to a target offset. It
 * then repositions the thumb, notifies seek listeners, refreshes an always-shown indicator and
 * redraws.
 */
package ui.seekbar.indicator;

import android.animation.ValueAnimator;

import com.dallatia.camviewplus.uisdk.seekbar.IndicatorSeekBar;

public class SeekBarAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final IndicatorSeekBar seekBar;
    public final float targetOffset;
    public final int sectionIndex;

    public SeekBarAnimationListener(IndicatorSeekBar seekBar, float targetOffset, int sectionIndex) {
        this.seekBar = seekBar;
        this.targetOffset = targetOffset;
        this.sectionIndex = sectionIndex;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Saves the old progress before it is overwritten, so the seek bar holds both the last and
        // the current value.
        seekBar.lastProgress = seekBar.progress;

        // If the target lies above the section position, the animated value is subtracted from the
        // target; otherwise it is added. For target 50, section 40 and animated value 3, progress
        // is 47.
        if (targetOffset - seekBar.sectionPositions[sectionIndex] > 0) {
            seekBar.progress = targetOffset - (float) animation.getAnimatedValue();
        } else {
            seekBar.progress = (float) animation.getAnimatedValue() + targetOffset;
        }

        seekBar.updateThumbPosition(seekBar.progress);
        IndicatorSeekBar.notifySeekChange(seekBar, false);

        // The indicator is only refreshed here when it stays shown.
        if (seekBar.indicator != null && seekBar.indicatorStayAlways) {
            seekBar.indicator.refreshText();
            seekBar.updateIndicatorPosition();
        }

        // Invalidates last, so the redraw sees the new progress and thumb position.
        seekBar.invalidate();
    }
}
