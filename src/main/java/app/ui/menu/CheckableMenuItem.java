/*
 * Abstract menu item with an empty focus-change handler, leaving only the click behavior for
 * subclasses to supply.
 */
package app.ui.menu;

import android.view.View;

import app.ui.menu2.MenuItem;
import app.ui.menu2.MenuItemListener;

public abstract class CheckableMenuItem extends MenuItem implements MenuItemListener {
    public CheckableMenuItem(String name) {
        super(name);
    }

    @Override
    public void onItemFocusChange(View v, MenuItem item, boolean isFocused) {

    }
}
