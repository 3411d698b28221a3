package app.ui.main;

import a.v.s;

import android.view.View;

import com.dallatia.camviewplus.tv.ui.MainActivity;

/**
 * Every click runs s.e(). The clicked view and the activity are ignored.
 */
public class ActionClickListener implements View.OnClickListener {

    public ActionClickListener(MainActivity activity) {
    }

    @Override public void onClick(View v) {
        s.e();
    }
}
