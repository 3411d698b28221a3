/*
 * Concrete submenu list whose adapter starts empty with this fragment as listener; onCreateView
 * fills it through setItems.
 */
package app.ui.menu2;

import java.util.ArrayList;

public class SubMenuFragment extends ListMenuFragment {

    @Override
    public String getLogTag() {
        return "SubMenuFragment";
    }

    @Override
    public MenuItemAdapter createAdapter() {
        return new MenuAdapter(new ArrayList<MenuItem>(), this);
    }
}
