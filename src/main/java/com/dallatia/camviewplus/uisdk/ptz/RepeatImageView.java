/*
 * Image button that reports press and release to a RepeatStateListener, from both the D-pad center
 * key and touch. A press is reported with false and a release with true. keyHeld makes the key
 * path report only once per hold, even though a held key sends repeated down events. The super
 * handlers still run afterwards, so normal key and touch handling continues.
 */
package com.dallatia.camviewplus.uisdk.ptz;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageView;

public class RepeatImageView extends ImageView {
    public RepeatStateListener repeatListener;
    /**
     * True between a DPAD_CENTER down and its matching up; it filters out auto-repeat downs so the
     * listener hears a single start.
     */
    public boolean keyHeld = false;

    public RepeatImageView(Context context) {
        super(context);
    }

    public RepeatImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor, the one used for XML inflation, makes the view focusable and
        // long-clickable.
        setFocusable(true);
        setLongClickable(true);
    }

    public RepeatImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void notifyListener(boolean isStop) {
        if (repeatListener != null) {
            repeatListener.onRepeatStateChanged(this, isStop);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            if (!keyHeld) {
                notifyListener(false);
                keyHeld = true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            if (keyHeld) {
                notifyListener(true);
                // Cleared so that the next press is reported again.
                keyHeld = false;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touch notifies only on ACTION_DOWN, ACTION_UP and ACTION_CANCEL. Other actions send nothing.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // Touch keeps no held flag, so every UP or CANCEL is forwarded as a release.
            notifyListener(true);
        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            notifyListener(false);
        }
        return super.onTouchEvent(event);
    }

    public void setRepeatListener(RepeatStateListener repeatListener) {
        this.repeatListener = repeatListener;
    }

    public interface RepeatStateListener {
        /**
         * isUp is true on release or cancel and false on press.
         */
        void onRepeatStateChanged(ImageView button, boolean isUp);
    }
}
