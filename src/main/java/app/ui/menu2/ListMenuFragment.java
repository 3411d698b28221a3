/*
 * Menu fragment whose items come from the "menuitem" parcelable-list argument that
 * MenuItem.createSubMenuFragment writes, falling back to an empty list. onCreate reads the
 * argument before BaseMenuFragment.onCreateView calls getMenuItems.
 */
package app.ui.menu2;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class ListMenuFragment extends BaseMenuFragment {
    public List<MenuItem> menuItems = new ArrayList<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null && getArguments().getParcelableArrayList("menuitem") != null) {
            menuItems = getArguments().getParcelableArrayList("menuitem");
        }
    }


    @Override
    public List<MenuItem> getMenuItems() {
        return menuItems == null ? Collections.emptyList():menuItems;
    }
}
