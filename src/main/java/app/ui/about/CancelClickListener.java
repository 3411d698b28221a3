/*
 * Forwards a cancel-button click to the dialog's cancelListener. The listener is read at click
 * time, so a later setCancelListener takes effect, and with none set the click does nothing.
 */
package app.ui.about;

import android.view.View;

public class CancelClickListener implements View.OnClickListener {

    public final RateDialog dialog;

    public CancelClickListener(RateDialog dialog) {
        this.dialog = dialog;
    }

    @Override public void onClick(View v) {
        RateDialog.OnCancelListener l = dialog.cancelListener;
        if (l != null) l.onCancel();
    }
}
