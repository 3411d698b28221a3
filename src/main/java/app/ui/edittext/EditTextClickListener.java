/*
 * On a click, restores the field's saved input type and focuses it with the cursor after the last
 * character. It also bumps the counter that EditTextKeyListener reads for back-key handling, then
 * shows the keyboard.
 */
package app.ui.edittext;

import android.view.View;

import com.blankj.utilcode.util.KeyboardUtils;

import com.dallatia.camviewplus.uisdk.widget.RSTvEditText;

public class EditTextClickListener implements View.OnClickListener {
    public final RSTvEditText editText;

    public EditTextClickListener(RSTvEditText editText) {
        this.editText = editText;
    }

    @Override
    public void onClick(View v) {
        RSTvEditText.restoreInputType(editText, editText.savedInputType);
        editText.requestFocus();
        editText.setSelection(editText.getText().toString().length());
        editText.setCursorVisible(true);
        editText.counter.incrementAndGet();
        // Show the soft keyboard for this field
        KeyboardUtils.showSoftInput(editText, 0);
    }
}
