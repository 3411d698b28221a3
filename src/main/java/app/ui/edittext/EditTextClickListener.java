package app.ui.edittext;

import a.v.s;

import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import c.b.a.a.d_2;

import com.dallatia.camviewplus.uisdk.widget.RSTvEditText;

public class EditTextClickListener implements View.OnClickListener {
    public final RSTvEditText editText;

    public EditTextClickListener(RSTvEditText editText) {
        this.editText = editText;
    }

    @Override
    public void onClick(View v) {
        // Restores the saved input type before focusing, so the keyboard matches the field.
        RSTvEditText.invokeSetInputTypeAlt(editText, editText.savedInputType);
        editText.requestFocus();
        editText.setSelection(editText.getText().toString().length());
        editText.setCursorVisible(true);
        // Each click raises the count that EditTextKeyListener steps back down on Back.
        editText.counter.incrementAndGet();
        // Show the soft keyboard for this field
        InputMethodManager inputMethodManager = (InputMethodManager) s.f().getSystemService("input_method");
        if (inputMethodManager != null) {
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();
            inputMethodManager.showSoftInput(editText, 0, new d_2(new Handler()));
            // 2 and 1 are SHOW_FORCED and HIDE_IMPLICIT_ONLY.
            inputMethodManager.toggleSoftInput(2, 1);
        }
    }
}
