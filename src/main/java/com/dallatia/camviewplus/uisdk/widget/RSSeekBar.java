/*
 * Seek bar for D-pad use whose left and right focus moves step the progress by the key increment.
 * It also offers a way to set progress so that the listener sees the change as user input.
 * setOnSeekBarChangeListener keeps the listener in seekBarListener so that setProgressByUser can
 * swap in a forwarding wrapper and restore the original afterwards.
 */
package com.dallatia.camviewplus.uisdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

public class RSSeekBar extends AppCompatSeekBar {

    /**
     * Holds the caller's listener, which may be null, while the wrapper in setProgressByUser
     * temporarily takes its place.
     */
    public OnSeekBarChangeListener seekBarListener;

    public RSSeekBar(Context context) {
        super(context);
    }

    public RSSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RSSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public View focusSearch(int direction) {
        // Example: progress 95, increment 5, max 100 gives 100, which is applied; progress 98
        // gives 103, which exceeds max, so progress stays at 98 and is not clamped.
        int step = getProgress(); // 当前的
        if (direction == FOCUS_RIGHT) {
            int next = step + getKeyProgressIncrement();
            if (next <= getMax()) {
                setProgressByUser(next);
            }
        } else if (direction == FOCUS_LEFT) {
            int next = step - getKeyProgressIncrement();
            // The lower bound checked here is 0.
            if (next >= 0) {
                setProgressByUser(next);
            }
        }
        // The progress step does not stop focus from moving, because the normal focus search still
        // runs and its result is returned.
        return super.focusSearch(direction);
    }

    /**
     * The listener is stored and registered: the seek bar's own D-pad steps reach it as user
     * changes, and setProgressByUser reports its change as one.
     */
    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        seekBarListener = listener;
        super.setOnSeekBarChangeListener(listener);
    }

    /**
     * 设置进度并以用户操作的方式通知Listener，
     * 设置完成后再把存储的Listener重新注册为内部Listener
     */
    public void setProgressByUser(int progress) {
        // The wrapper forwards every callback to seekBarListener but forces fromUser to true. It
        // is registered only for the duration of the setProgress call below, so only callbacks
        // delivered within that call are rewritten.
        super.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (seekBarListener != null)
                    seekBarListener.onProgressChanged(seekBar, progress, true);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (seekBarListener != null)
                    seekBarListener.onStartTrackingTouch(seekBar);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (seekBarListener != null)
                    seekBarListener.onStopTrackingTouch(seekBar);
            }
        });
        setProgress(progress);
        // The stored listener is registered again for the later changes.
        super.setOnSeekBarChangeListener(seekBarListener);
    }
}
