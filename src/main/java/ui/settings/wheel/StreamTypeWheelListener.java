/*
 * Applies a stream type chosen in the wheel dialog to the settings screen. It closes the dialog
 * and shows the chosen text on the stream button. It then maps the text to a numeric stream type
 * and stores that number under configMaxSizeStreamType. Scrolling only refreshes the dialog's
 * arrows.
 */
package ui.settings.wheel;

import a.v.AppHelpers;

import app.ui.callback.VisibilityMarker;
import com.client.satvision.tv.R;
import com.dallatia.camviewplus.tv.ui.setting.SettingsFragment;
import com.dallatia.camviewplus.tv.ui.setting.WheelView;

public class StreamTypeWheelListener extends WheelView.OnWheelViewListener {
    public final WheelDialog dialog;
    public final VisibilityMarker callback;
    
    public StreamTypeWheelListener(WheelDialog dialog, VisibilityMarker callback) {
        this.dialog = dialog;
        this.callback = callback;
    }
    
    @Override
    public void onItemSelected(int position, String item) {
        if (dialog.dialog != null && dialog.dialog.isShowing()) {
            dialog.dialog.dismiss();
        }
        
        if (callback != null) {
            // The callback is cast to SettingsFragment, so any other VisibilityMarker
            // implementation throws ClassCastException here.
            SettingsFragment fragment = (SettingsFragment) callback;
            if (item != null) {
                fragment.mBtnStreamSet.setText(item);
                
                // Compares against the localized labels: main gives 0, sub gives 1 and mobile
                // gives 4. An unmatched label leaves streamType unchanged, but it is still stored.
                if (item.equals(fragment.getString(R.string.MENU_MAIN_STREAM))) {
                    fragment.streamType = 0;
                } else if (item.equals(fragment.getString(R.string.MENU_SUB_STREAM))) {
                    fragment.streamType = 1;
                } else if (item.equals(fragment.getString(R.string.MENU_MOBILE_STREAM))) {
                    fragment.streamType = 4;
                }
                
                AppHelpers.putInt(
                    fragment.mainActivity,
                    "configMaxSizeStreamType",
                    fragment.streamType
                );
            }
        }
    }
    
    @Override
    public void onItemScrolled(int position, String item) {
        WheelDialog.updateArrows(dialog, position);
    }
}
