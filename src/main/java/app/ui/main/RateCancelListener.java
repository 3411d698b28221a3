/*
 * Serves as a rate dialog's confirm listener: stores true under "evaluateState" through the
 * application context and dismisses the dialog it was given.
 */
package app.ui.main;

import a.v.AppHelpers;

import com.dallatia.camviewplus.tv.ui.MainActivity;

import app.ui.about.RateDialog;

public class RateCancelListener implements RateDialog.OnConfirmListener {

    public final MainActivity activity;
    public final RateDialog dialog;

    public RateCancelListener(MainActivity activity, RateDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override public void onConfirm() {
        AppHelpers.putBoolean(activity.getApplicationContext(), "evaluateState", true);
        dialog.dismiss();
    }
}
