/*
 * When a title is selected, looks up the activity's fragment index for the title's id and moves
 * the activity's viewPager to it. An index of -1 means no fragment was found, and the page stays.
 */
package app.ui.main;

import android.view.View;

import com.dallatia.camviewplus.tv.model.Title;
import com.dallatia.camviewplus.tv.ui.MainActivity;

import app.ui.callback.PlayMarker;

public class TitleSelectListener implements PlayMarker {

    public final MainActivity activity;

    public TitleSelectListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onTitleSelected(View v, Title title) {
        int i = activity.findFragmentIndex(title.id);
        if (i != -1) {
            activity.viewPager.setCurrentItem(i);
        }
    }
}
