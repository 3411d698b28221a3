/*
 * On the rate dialog's cancel action, dismisses the fragment's rateDialog, then stores the current
 * time in milliseconds under "installDate" with the fragment's context.
 */
package app.ui.about;

import a.v.AppHelpers;

import com.dallatia.camviewplus.tv.ui.about.AboutsFragment;

public class AboutRemindLaterListener implements RateDialog.OnCancelListener {
    public final AboutsFragment fragment;

    public AboutRemindLaterListener(AboutsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel() {
        fragment.rateDialog.dismiss();
        AppHelpers.putLong(fragment.getContext(), "installDate", System.currentTimeMillis());
    }

}
