/*
 * Serves as the launch screen: it logs how the app was started and, each time it starts, checks
 * the app signature through JniSecurity. If the check fails it shows a warning whose confirm
 * button exits the app, and stays on this screen. If it passes, it records the current time as
 * installDate, opens MainActivity and finishes itself.
 */
package com.dallatia.camviewplus.tv.ui;

import a.v.AppHelpers;

import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.db.migration.ApiRequests;

import com.client.satvision.tv.R;
import com.dallatia.common.security.JniSecurity;
import com.tencent.mars.xlog.Log;

public class StartupActivity extends FragmentActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().setBackgroundDrawable(null);
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getBundleExtra("extra_bundle");
        // Falls back to empty when extra_bundle is missing or lacks launch_info; an empty value is
        // then logged as a system launch.
        String launchInfo = "";
        if (bundle != null) {
            launchInfo = bundle.getString("launch_info", "");
        }
        if (TextUtils.isEmpty(launchInfo)) {
            launchInfo = "launch app by system";
        }
        Log.d("StartupActivity", launchInfo + ", pid: " + Process.myPid());
        setContentView(R.layout.activity_startup);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("StartupActivity", "onResume");
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.i("StartupActivity", "onStart");
        // Running the check in onStart repeats it whenever this screen becomes visible again, not
        // only at creation.
        if (!JniSecurity.checkSignature()) {
            //warning 提示用户使用官方版本
            ApiRequests.showDialog(this,
                    getString(R.string.IDS_WARNING),
                    getString(R.string.PLEASE_USE_OFFICIAL_APP), Gravity.CENTER,
                    getString(R.string.IDS_CONFIRM),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppHelpers.exitApp();
                        }
                    }, null, null, false);
            // Returning here keeps this activity open behind the dialog and never starts
            // MainActivity.
            return;
        }
        Log.i("StartupActivity", "showMainView");
        // installDate is overwritten with the current time on every successful start, not only the
        // first one.
        AppHelpers.putLong(getApplicationContext(), "installDate", System.currentTimeMillis());
        Intent mainIntent = new Intent();
        mainIntent.setClass(this, MainActivity.class);
        startActivity(mainIntent);
        // Finishing removes this screen from the back stack, so backing out of MainActivity does
        // not return here.
        finish();
    }
}
