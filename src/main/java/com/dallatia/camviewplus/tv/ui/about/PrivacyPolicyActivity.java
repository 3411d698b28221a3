/*
 * Hosts PrivacyPolicyFragment and stores the user's answer from it. onCreate reads whether the
 * agree/disagree buttons should show, adds the fragment and registers itself as the fragment's
 * ActionListener. onConfirm and onDismiss each write the "enableBugly" preference and close the
 * activity.
 */
package com.dallatia.camviewplus.tv.ui.about;

import a.v.AppHelpers;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.ui.callback.ActionListener;

import com.client.satvision.tv.R;

public class PrivacyPolicyActivity extends FragmentActivity implements ActionListener {

    public PrivacyPolicyFragment privacyFragment;

    /**
     * Set in onCreate before the fragment is committed; the commit runs later, so the value is
     * ready when the fragment's onCreate reads it.
     */
    public boolean showAgreeLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        if (getIntent() != null) {
            showAgreeLayout = getIntent().getBooleanExtra("isShowAgreeLayout", false);
        }
        initFragment();
        privacyFragment.setAgreeListener(this);
    }

    private void initFragment() {
        privacyFragment = PrivacyPolicyFragment.newInstance();
        // Passes the launching intent's extras as arguments, replacing the empty bundle that
        // newInstance set.
        privacyFragment.setArguments(getIntent().getExtras());
        FragmentManager fm = getSupportFragmentManager();
        final FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.privacy_fragment, privacyFragment).commit();
    }

    @Override
    public void onConfirm() {
        // Reached from the fragment's disagree button, which stores false.
        AppHelpers.putBoolean(this, "enableBugly", false);
        finish();
    }

    @Override
    public void onDismiss() {
        // Reached from the fragment's agree button, which stores true.
        AppHelpers.putBoolean(this, "enableBugly", true);
        finish();
    }
}
