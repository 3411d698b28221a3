/*
 * On each focus change in the view tree it is registered on, logs the old and new focused views at
 * debug level with tag "MainActivity", adding their text when they are TextViews. A null view
 * fails the instanceof check, so only its view line is logged.
 */
package app.ui.main;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.dallatia.camviewplus.tv.ui.MainActivity;
import com.tencent.mars.xlog.Log;

import app.config.AppConstants;

public class FocusLogListener implements ViewTreeObserver.OnGlobalFocusChangeListener {

    public FocusLogListener(MainActivity activity) {
    }

    @Override public void onGlobalFocusChanged(View oldFocus, View newFocus) {
        int logLevelValue = AppConstants.logLevel;
        Log.d("MainActivity", "oldFocus:  " + oldFocus);
        if (oldFocus instanceof TextView) {
            Log.d("MainActivity", "oldFocus text:  " + ((TextView) oldFocus).getText().toString());
        }
        Log.d("MainActivity", "newFocus:  " + newFocus);
        if (newFocus instanceof TextView) {
            Log.d("MainActivity", "newFocus text:  " + ((TextView) newFocus).getText().toString());
        }
    }
}
