/*
 * EditText for TV remotes that never opens the soft keyboard on focus and keeps its own input type
 * at TYPE_NULL. The type set in XML or by callers is kept in savedInputType. The focus, click and
 * key listener classes receive this view, and the static applyInputType and restoreInputType
 * methods let them set the real type through the private superSetInputType. D-pad up and down
 * trigger a focus search, while left and right move the text cursor and keep focus on the view.
 */
package com.dallatia.camviewplus.uisdk.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import app.ui.edittext.EditTextClickListener;
import app.ui.edittext.EditTextFocusListener;
import app.ui.edittext.EditTextKeyListener;

import app.config.AppConstants;

import com.dallatia.camviewplus.uisdk.R;
import com.tencent.mars.xlog.Log;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 自定义TV EditText控件
 */
public class RSTvEditText extends EditText {

    /**
     * EditText类型
     **/
    public int editTextType;
    /**
     * 外部设置的InputType，控件本身的InputType保持为TYPE_NULL
     **/
    public int savedInputType;

    public AtomicInteger counter;

    public RSTvEditText(Context context) {
        this(context, null);
    }

    public RSTvEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The steps run in a fixed order: attributes are read first, then the XML input type is saved,
     * and only then is it replaced by TYPE_NULL, so the original type is never lost.
     */
    public RSTvEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, 0);
        counter = new AtomicInteger(1);
        editTextType = 0;
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.RSTvEditText);
        // If the attribute is absent, editTextType is 0.
        editTextType = typedArray.getInt(R.styleable.RSTvEditText_EditTextType, 0);
        typedArray.recycle();
        savedInputType = super.getInputType();
        // This calls super directly because the overridden setInputType only records the value.
        super.setInputType(InputType.TYPE_NULL);
        setShowSoftInputOnFocus(false);
        setOnFocusChangeListener(new EditTextFocusListener(this));
        setOnClickListener(new EditTextClickListener(this));
        setOnKeyListener(new EditTextKeyListener(this));
        int logLevel = AppConstants.logLevel;
        Log.i("RSTvEditText", "mEditTextType: " + editTextType);
    }

    // 供监听器修改控件真正的InputType
    public static void applyInputType(RSTvEditText text, int type) {
        text.superSetInputType(type);
    }

    /**
     * Does the same as applyInputType; both reach TextView's setInputType through
     * superSetInputType, bypassing the recording override.
     */
    public static void restoreInputType(RSTvEditText text, int type) {
        text.superSetInputType(type);
    }

    // 只记录外部设置的类型，不改变控件的InputType
    @Override
    public void setInputType(int type) {
        savedInputType = type;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                focusSearch(FOCUS_UP);
                return false;
            }
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                focusSearch(FOCUS_DOWN);
                return false;
            }
        }
        return super.dispatchKeyEvent(event);
    }


    @Override
    public View focusSearch(int direction) {
        // Left and right return this view, so focus never leaves it horizontally. Example: with
        // text "abc" and the cursor at 3, right leaves the cursor at 3, while left moves it to 2.
        // Because the cursor moves from the selection start, a selected range collapses to a
        // single cursor.
        if (direction == FOCUS_LEFT || direction == FOCUS_RIGHT) {//左右键移动光标
            int curIndex = getSelectionStart();
            int maxLen = getText().length();
            if (direction == FOCUS_LEFT) {
                if (curIndex > 0) {
                    curIndex--;
                    setSelection(curIndex);
                }
            } else {
                if (curIndex < maxLen) {
                    curIndex++;
                    setSelection(curIndex);
                }
            }
            return this;
        }
        return super.focusSearch(direction);
    }

    /**
     * Private helper that the static methods call to reach TextView's setInputType.
     */
    private void superSetInputType(int type) {
        super.setInputType(type);
    }
}
