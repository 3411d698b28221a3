package app.ui.edittext;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dallatia.camviewplus.uisdk.widget.RSTvEditText;
import com.blankj.utilcode.util.Utils;

public class EditTextKeyListener implements View.OnKeyListener {
    public final RSTvEditText editText;

    public EditTextKeyListener(RSTvEditText editText) {
        this.editText = editText;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Back is handled in stages by the click count. Above 2 it is clamped to 2. At 2 the
        // keyboard hides and the count drops to 1. At 1 or below, a key down clears the non-empty
        // text of type 1 fields, so the key up of the press that hid the keyboard clears nothing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (editText.counter.get() > 2) {
                editText.counter.set(2);
                return true;
            } else if (editText.counter.get() == 2) {
                // Hide the soft keyboard
                InputMethodManager inputMethodManager = (InputMethodManager) Utils.getApp().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                }
                editText.counter.decrementAndGet();
                return true;
            } else if (editText.counter.get() <= 1) {
                if (editText.editTextType == 1 && event.getAction() == KeyEvent.ACTION_DOWN
                        && !TextUtils.isEmpty(editText.getText().toString())) {
                    editText.setText("");
                    return true;
                }
            }
        }
        // Unhandled keys, and Back with nothing left to undo, pass on to the default handling.
        return false;
    }
}
