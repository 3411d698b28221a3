/*
 * Menu fragment offering one entry that switches the file list into edit mode. Clicking it posts a
 * FileManagerEvent with editMode set on the default EventBus, then pops the sub-menu back stack,
 * which closes this menu.
 */
package app.ui.menu;

import android.view.View;

import app.ui.menu2.BaseMenuFragment;
import app.ui.menu2.MenuAdapter;
import app.ui.menu2.MenuItem;
import app.ui.menu2.MenuItemAdapter;

import com.client.satvision.tv.R;
import com.dallatia.camviewplus.tv.model.event.FileManagerEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class FileListMenuFragment extends BaseMenuFragment {
    public static final int DEFAULT_ID = 0;

    @Override
    public void onResume() {
        super.onResume();
        if (getView() != null) {
            // Runs on every resume, so the menu's root view takes focus again after the user
            // returns from elsewhere.
            getView().requestFocus();
        }
    }

    @Override
    public MenuItemAdapter createAdapter() {
        // The adapter starts with an empty list; its entries are built separately by getMenuItems.
        return new MenuAdapter(new ArrayList<MenuItem>(), this);
    }

    @Override
    public List<MenuItem> getMenuItems() {
        List<MenuItem> items = new ArrayList<>();

        // A new list and a new item are created on each call, so callers get fresh objects every
        // time.
        CheckableMenuItem select = new CheckableMenuItem(getString(R.string.FILE_MENU_ITEM_SELECT)) {
            @Override
            public void onItemClick(View v, MenuItem item) {
                FileManagerEvent event = new FileManagerEvent();
                event.editMode = true;
                EventBus.getDefault().post(event);
                FileListMenuFragment.this.popSubMenuBackStack();
            }
        };


        items.add(select);
        return items;
    }

    @Override
    public String getLogTag() {
        return "FileListMenuFragment";
    }
}
