/*
 * Serves as a rate dialog's cancel listener: stores the installTime given at construction under
 * "installDate", not the current time, through the application context, then dismisses the dialog.
 */
package app.ui.main;

import a.v.AppHelpers;

import com.dallatia.camviewplus.tv.ui.MainActivity;

import app.ui.about.RateDialog;

public class RateLaterListener implements RateDialog.OnCancelListener {

    public final long installTime;
    public final MainActivity activity;
    public final RateDialog dialog;

    public RateLaterListener(MainActivity activity, long installTime, RateDialog dialog) {
        this.activity = activity;
        this.installTime = installTime;
        this.dialog = dialog;
    }

    @Override public void onCancel() {
        AppHelpers.putLong(activity.getApplicationContext(), "installDate", installTime);
        dialog.dismiss();
    }
}
