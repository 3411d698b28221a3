/*
 * Saves a wheel choice as the function of one hotkey. It closes the dialog, finds the cached
 * HotkeyModel whose keyValue equals keyCode or builds a new one, sets funcation to the chosen
 * text, and writes the model through the DAO. Scrolling only refreshes the dialog's arrows.
 */
package ui.settings.wheel;

import app.core.HotkeyCache;
import com.dallatia.camviewplus.tv.model.HotkeyModel;
import com.dallatia.camviewplus.tv.ui.setting.WheelView;

public class HotkeyWheelListener extends WheelView.OnWheelViewListener {
    public final WheelDialog dialog;
    public final int keyCode;
    
    public HotkeyWheelListener(WheelDialog dialog, int keyCode) {
        this.dialog = dialog;
        this.keyCode = keyCode;
    }
    
    @Override
    public void onItemSelected(int position, String item) {
        if (dialog.dialog != null && dialog.dialog.isShowing()) {
            dialog.dialog.dismiss();
        }
        
        HotkeyCache cache = dialog.hotkeyStore;
        HotkeyModel selectedHotkey = null;
        
        // Searches the list that the WheelDialog constructor loaded from the DAO. Null entries are
        // skipped, and the first match wins.
        for (HotkeyModel hotkey : cache.hotkeys) {
            if (hotkey != null && hotkey.keyValue == keyCode) {
                selectedHotkey = hotkey;
                break;
            }
        }
        
        dialog.selectedHotkey = selectedHotkey;
        
        if (dialog.selectedHotkey == null) {
            // When no cached entry matches, a new model is built from keyCode and the chosen item.
            dialog.selectedHotkey = new HotkeyModel(null, keyCode, item);
        }
        
        dialog.selectedHotkey.funcation = item;
        dialog.hotkeyStore.dao.insertOrReplace(dialog.selectedHotkey);
    }
    
    @Override
    public void onItemScrolled(int position, String item) {
        WheelDialog.updateArrows(dialog, position);
    }
}
