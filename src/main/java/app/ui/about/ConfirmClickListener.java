/*
 * Forwards a confirm-button click to the dialog's confirmListener. The listener is read at click
 * time, so a later setConfirmListener takes effect, and with none set the click does nothing.
 */
package app.ui.about;

import android.view.View;

public class ConfirmClickListener implements View.OnClickListener {

    public final RateDialog dialog;

    public ConfirmClickListener(RateDialog dialog) {
        this.dialog = dialog;
    }

    @Override public void onClick(View v) {
        RateDialog.OnConfirmListener l = dialog.confirmListener;
        if (l != null) l.onConfirm();
    }
}
