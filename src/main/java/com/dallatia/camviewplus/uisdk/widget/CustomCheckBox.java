/*
 * Checkbox that keeps its own reference to the checked-change listener, so the checked state can
 * be changed without a callback; setOnCheckedChangeListener stores and registers the listener, and
 * setCheckedWithOutNotify removes it, sets the state, then registers it again.
 */
package com.dallatia.camviewplus.uisdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

public class CustomCheckBox extends CheckBox {
    public OnCheckedChangeListener checkedChangeListener;

    public CustomCheckBox(Context context) {
        super(context);
    }

    public CustomCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomCheckBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setCheckedWithOutNotify(boolean checked) {
        // With no listener registered, the state change below fires no callback; the stored
        // listener, which may be null, is put back right after.
        super.setOnCheckedChangeListener(null);
        super.setChecked(checked);
        super.setOnCheckedChangeListener(checkedChangeListener);
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.checkedChangeListener = listener;
        super.setOnCheckedChangeListener(listener);
    }
}
