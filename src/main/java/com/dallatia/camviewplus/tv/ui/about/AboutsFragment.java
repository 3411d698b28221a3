/*
 * Shows a TV about screen with a version label and plan, rate and privacy buttons, all bound
 * through ButterKnife. When the plan button gains focus, a user-plan popup is built and shown.
 * Clicks reopen the last popup, open a rating dialog or start PrivacyPolicyActivity. Views are
 * bound in onCreateView and unbound in onDestroyView. The focus listener attached in
 * onActivityCreated and the version text set on first visibility both depend on that binding being
 * live.
 */
package com.dallatia.camviewplus.tv.ui.about;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import app.ui.about.AboutNeverRateListener;
import app.ui.about.AboutRemindLaterListener;
import app.ui.about.RateDialog;
import app.ui.about.UserPlanPopup;

import app.ui.main2.BaseMainFragment;

import com.client.satvision.tv.R;

public class AboutsFragment extends BaseMainFragment {

    @BindView(R.id.about_tv_version)
    public TextView aboutTvVersion;
    @BindView(R.id.about_btn_rate)
    public Button aboutBtnRate;
    @BindView(R.id.about_btn_plan)
    public Button aboutBtnPlan;
    /**
     * Returned by ButterKnife.bind; calling unbind() nulls the three bound view fields, so it must
     * run only once for each created view.
     */
    public Unbinder unbinder;
    /**
     * Replaced by a new popup each time the plan button gains focus; it stays null until the first
     * focus, which is why the click handler checks it.
     */
    public UserPlanPopup planPopup;
    public RateDialog rateDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View root = inflater.inflate(R.layout.fragment_abouts, container, false);
        unbinder = ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView has bound aboutBtnPlan, so the field is non-null here.
        aboutBtnPlan.setOnFocusChangeListener(planFocusListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this call the bound fields are null, so nothing may touch them until the next
        // onCreateView.
        unbinder.unbind();
    }

    @Override
    public String getLogTag() {
        return "AboutsFragment";
    }

    /**
     * Acts only on the plan button id; any other view given this listener falls through the switch
     * with no effect.
     */
    public View.OnFocusChangeListener planFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            switch (v.getId()) {
                case R.id.about_btn_plan:
                    if (hasFocus) {
                        // A fresh popup is created on each focus gain, so moving focus away and
                        // back shows a new popup rather than the earlier one.
                        planPopup = new UserPlanPopup(getActivity(), aboutBtnPlan);
                        planPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                // Clears the selected state set below once the popup closes,
                                // whether or not the button has lost focus.
                                aboutBtnPlan.setSelected(false);
                            }
                        });
                        planPopup.showAsDropDown(planPopup.anchor, 0, 0, Gravity.BOTTOM);
                        // The button stays selected while its popup is up; losing focus clears
                        // this in the else branch.
                        v.setSelected(true);
                    } else {
                        v.setSelected(false);
                    }
                    break;
            }
        }
    };

    @OnClick({R.id.about_btn_plan, R.id.about_btn_rate, R.id.about_btn_privacy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // A click only reshows the popup from the last focus gain; before any focus planPopup
            // is null and the click does nothing.
            case R.id.about_btn_plan:
                if (planPopup != null)
                    planPopup.showAsDropDown(planPopup.anchor, 0, 0, Gravity.BOTTOM);
                break;
            case R.id.about_btn_rate:
                // A new dialog is built on every click; confirm is wired to AboutNeverRateListener
                // and cancel to AboutRemindLaterListener, both given this fragment.
                rateDialog = new RateDialog(getContext());
                rateDialog.setTitleText(getString(R.string.ABOUT_RATE_DIALOG_TITLE));
                rateDialog.setConfirmListener(getString(R.string.ABOUT_RATE_DIALOG_CONFIRM), new AboutNeverRateListener(this))
                        .setCancelListener(getString(R.string.ABOUT_RATE_DIALOG_CANCEL), new AboutRemindLaterListener(this))
                        .show();
                // Called after show(), once the dialog window exists, so there is a window to
                // size.
                rateDialog.sizeWindow(rateDialog);
                break;
            case R.id.about_btn_privacy:
                Intent privacyPolicyActivity = new Intent(getContext(), PrivacyPolicyActivity.class);
                startActivity(privacyPolicyActivity);
                break;
        }
    }

    @Override
    public void onFirstUserVisible() {
        super.onFirstUserVisible();
        // Set only on first visibility; for an app name "X" the label reads "X 1.0.4(build001)",
        // and the version part is a fixed literal rather than read from the package.
        aboutTvVersion.setText(String.format("%s %s", getResources().getString(R.string.app_name), "1.0.4(build001)"));
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
    }
}
