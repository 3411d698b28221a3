package app.ui.main;

import a.v.AppHelpers;

import android.view.View;

import com.dallatia.camviewplus.tv.ui.MainActivity;

/**
 * Every click runs AppHelpers.exitApp(). The clicked view and the activity are ignored.
 */
public class ActionClickListener implements View.OnClickListener {

    public ActionClickListener(MainActivity activity) {
    }

    @Override public void onClick(View v) {
        AppHelpers.exitApp();
    }
}
