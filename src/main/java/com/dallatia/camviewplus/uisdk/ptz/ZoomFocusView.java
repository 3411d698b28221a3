/*
 * Labeled control with minus and plus RepeatImageView buttons, inflated from the zoom_focus
 * layout; its text comes from the zfv_text styleable attribute. Left and right focus moves are
 * redirected to the minus and plus buttons and remembered in focusedView, which findFocus then
 * returns. Any other direction clears focusedView and uses the normal search. setRepeatListener
 * gives both buttons one listener, and the callback's button argument tells them apart.
 */
package com.dallatia.camviewplus.uisdk.ptz;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallatia.camviewplus.uisdk.R;

public class ZoomFocusView extends LinearLayout {
    public RepeatImageView minusButton;
    public RepeatImageView plusButton;
    public TextView textView;
    // 记录自己应该获取焦点的view
    public View focusedView = null;
    public Context context;
    public CharSequence label;

    public ZoomFocusView(Context context) {
        this(context, null);
    }

    public ZoomFocusView(Context context, AttributeSet attrs) {
        this(context, attrs,   0);
    }

    public ZoomFocusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ZoomFocusView);
        // getText returns null when zfv_text is not set in XML, which leaves the label empty.
        label = ta.getText(R.styleable.ZoomFocusView_zfv_text);
        // recycle returns the TypedArray to its pool, so it must not be read after this line.
        ta.recycle();
        this.context = this.context;
        View view = LayoutInflater.from(this.context).inflate(R.layout.zoom_focus, this, true);
        minusButton = view.findViewById(R.id.iv_minus);
        plusButton = view.findViewById(R.id.iv_plus);
        textView = view.findViewById(R.id.tv_text);
        textView.setText(label);
        // The container itself is focusable, so focus can land here before moving into one of the
        // buttons.
        setFocusable(true);
    }

    @Override
    public View findFocus() {
        if (focusedView != null) {
            return focusedView;
        }
        return super.findFocus();
    }

    @Override
    public View focusSearch(View focused, int direction) {
        // set custom focused view
        if (direction == View.FOCUS_LEFT) {
            // requestFocus moves real focus to the button, and the same view is returned so the
            // search result agrees with it.
            minusButton.requestFocus();
            focusedView = minusButton;
            return focusedView;
        } else if (direction == View.FOCUS_RIGHT) {
            plusButton.requestFocus();
            focusedView = plusButton;
            return focusedView;
        }
        // Up and down leave the button pair, so the remembered button is dropped and findFocus
        // falls back to the default.
        focusedView = null;
        return super.focusSearch(focused, direction);
    }

    @Override
    public void setDescendantFocusability(int focusability) {
        super.setDescendantFocusability(focusability);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            // move focus to the minus button
            minusButton.requestFocus();
        }
        return super.onKeyDown(keyCode, event);
    }

    public void setRepeatListener(RepeatImageView.RepeatStateListener repeatListener) {
        // Both buttons share this listener; the ImageView argument of onRepeatStateChanged
        // distinguishes minus from plus.
        minusButton.setRepeatListener(repeatListener);
        plusButton.setRepeatListener(repeatListener);
    }
}
