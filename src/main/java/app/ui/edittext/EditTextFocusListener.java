/*
 * When the field loses focus, sets its input type to TYPE_NULL. If the saved type was a password
 * kind, it reapplies password masking. Gaining focus changes nothing here; EditTextClickListener
 * restores the saved type on click.
 */
package app.ui.edittext;

import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import com.dallatia.camviewplus.uisdk.widget.RSTvEditText;

public class EditTextFocusListener implements View.OnFocusChangeListener {
    public final RSTvEditText editText;

    public EditTextFocusListener(RSTvEditText editText) {
        this.editText = editText;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The mask keeps only the class and variation bits and drops flags, so a password type
        // with extra flags still equals one of the three password types.
        int inputType = editText.savedInputType & (InputType.TYPE_MASK_CLASS | InputType.TYPE_MASK_VARIATION);
        int password = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
        int webPasswordType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD;
        int numberPasswordType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD;
        boolean isPasswordType = inputType == password || inputType == webPasswordType || inputType == numberPasswordType;

        if (!hasFocus) {
            // TYPE_NULL can reset the transformation, so masking is set again afterwards for
            // password fields.
            RSTvEditText.applyInputType(editText, InputType.TYPE_NULL);
            if (isPasswordType) {
                editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        }
    }
}
