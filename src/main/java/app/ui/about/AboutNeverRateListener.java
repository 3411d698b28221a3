/*
 * On the rate dialog's confirm action, stores true under "evaluateState" with the fragment's
 * context and dismisses the fragment's rateDialog.
 */
package app.ui.about;

import a.v.AppHelpers;

import com.dallatia.camviewplus.tv.ui.about.AboutsFragment;

public class AboutNeverRateListener implements RateDialog.OnConfirmListener {
    public final AboutsFragment fragment;

    public AboutNeverRateListener(AboutsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm() {
        AppHelpers.putBoolean(fragment.getContext(), "evaluateState", true);
        fragment.rateDialog.dismiss();
    }

}
