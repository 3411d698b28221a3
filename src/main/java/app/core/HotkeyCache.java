/*
 * Holds the lazily created shared hotkey list and its DAO. WheelDialog fills both from the
 * database before HotkeyWheelListener searches and saves hotkeys.
 */
package app.core;

import com.dallatia.camviewplus.db.dao.HotkeyModelDao;
import com.dallatia.camviewplus.tv.model.HotkeyModel;

import java.util.ArrayList;
import java.util.List;

public class HotkeyCache {
    /**
     * Until WheelDialog assigns them, this list is empty and dao is null.
     */
    public List<HotkeyModel> hotkeys;
    public HotkeyModelDao dao;
    public static HotkeyCache instance;
    
    public static synchronized HotkeyCache getInstance() {
        if (instance == null) {
            instance = new HotkeyCache();
        }
        return instance;
    }
    
    public HotkeyCache() {
        this.hotkeys = new ArrayList<>();
    }
}
