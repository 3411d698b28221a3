/*
 * Shows a vertical list of MenuItems in a RecyclerView, with a child-fragment container beside it
 * for the submenu of an item that has children. onCreateView wires the views, adapter and layout
 * manager, then fills the list from getMenuItems. Focus and click events come back from the
 * adapter through MenuItemListener, and the D-pad keys arrive through onDPadKeyRight and
 * onDPadKeyLeft. These open a SubMenuFragment built from the item's children, tagged
 * "SubMenuFragment-" plus the item name, and move focus between this list and the parent's. The
 * width and background colour set on a menu are copied to each submenu it opens.
 */
package app.ui.menu2;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.fragment.BaseLazyFragment;

import com.dallatia.camviewplus.uisdk.R;
import com.dallatia.camviewplus.uisdk.menu.MenuItemLinearLayoutManager;
import com.tencent.mars.xlog.Log;

import java.util.List;
import com.blankj.utilcode.util.FragmentUtils;

public abstract class BaseMenuFragment extends BaseLazyFragment implements MenuItemListener, DPadKeyListener {


    /**
     * Holds the child fragment for the open submenu; its visibility also serves as the "a submenu
     * is shown" flag that the focus and click handlers check.
     */
    public FrameLayout submenuContainer;

    /**
     * Stored even before the view exists so that onCreateView and showSubMenu can apply it later;
     * a value of 0 or less is stored but never applied to the list.
     */
    public int menuWidth;
    public int menuBackgroundColor = DEFAULT_COLOR;

    /**
     * Marks that no colour was set; setMenuBackgroundColor skips applying a colour equal to this
     * value.
     */
    private static final int DEFAULT_COLOR = -1;
    /**
     * Read from the "auto_expand_submenu" argument in onCreate; when it is false, focus alone does
     * not open a submenu and a click is needed.
     */
    public boolean autoExpandSubmenu = true;
    public RecyclerView menuList;
    public MenuItemAdapter adapter;


    public View divider;

    /**
     * Called on each onCreateView; to receive focus and click events, the returned adapter should
     * be given this fragment as its listener, as SubMenuFragment does.
     */
    public abstract MenuItemAdapter createAdapter();

    public abstract List<MenuItem> getMenuItems();

    /**
     * Requires the adapter created in onCreateView; it replaces the whole contents and redraws
     * every row.
     */
    public void setItems(List<MenuItem> items) {
        adapter.items.clear();
        adapter.items.addAll(items);
        adapter.notifyDataSetChanged();
    }

    /**
     * Before the view exists this only records the value; onCreateView calls it again to apply the
     * stored colour.
     */
    public void setMenuBackgroundColor(int backgroundColor) {
        this.menuBackgroundColor = backgroundColor;
        if (menuList != null && backgroundColor != DEFAULT_COLOR) {
            menuList.setBackgroundColor(menuBackgroundColor);
        }
    }

    /**
     * Example: setMenuWidth(300) before onCreateView stores 300, and onCreateView's call then sets
     * the list's layout width to 300 px; setMenuWidth(0) leaves the current width alone.
     */
    public void setMenuWidth(int width) {
        this.menuWidth = width;
        if (menuList != null && width > 0) {
            ViewGroup.LayoutParams layoutParams = menuList.getLayoutParams();
            layoutParams.width = menuWidth;
            menuList.setLayoutParams(layoutParams);
        }
    }


    /**
     * Using replace rather than add keeps at most one submenu fragment in frame_submenu. The tag
     * built from the item name is what hideSubMenu and onDPadKeyRight look up, so two items with
     * the same name share one tag.
     */
    public final void showSubMenu(MenuItem item) {
        ListMenuFragment fragment = item.createSubMenuFragment();
        fragment.setMenuWidth(menuWidth);
        fragment.setMenuBackgroundColor(menuBackgroundColor);
        FragmentManager childFragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = childFragmentManager.beginTransaction();
        transaction.replace(R.id.frame_submenu, fragment, "SubMenuFragment-" + item.name);
        // Commits even after state is saved; the commit runs asynchronously, so the submenu's
        // views may not exist yet when the container becomes visible.
        transaction.commitAllowingStateLoss();

        submenuContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Does nothing, leaving the container as it is, when no fragment carries this item's tag, for
     * example when the open submenu belongs to another item.
     */
    public final void hideSubMenu(MenuItem item) {
        ListMenuFragment fragment = (ListMenuFragment) getChildFragmentManager().findFragmentByTag("SubMenuFragment-" + item.name);
        if (fragment != null) {
            FragmentManager childFragmentManager = getChildFragmentManager();
            FragmentTransaction transaction = childFragmentManager.beginTransaction();
            transaction.remove(fragment);
            transaction.commitAllowingStateLoss();
            submenuContainer.setVisibility(View.GONE);
        }
    }


    @Override
    public void onItemFocusChange(View v, MenuItem item, boolean hasFocus) {
        Log.d("BaseMenuFragment", "onFocusChange, " + "CurrentFragment: " + this + ", itemName: " + item.name + ", hasSubMenuItems: " + (!item.children.isEmpty()) + ", item.hasFocused: " + item.hasFocused() + ", hasFocus: " + hasFocus);
        // The flag is set before any show or hide decision, so hasFocused calls below, and in
        // other menus, see the new state.
        item.focused = hasFocus;
        if (!item.children.isEmpty()) {
            if (hasFocus) {
                // Opens only when no submenu is shown, so a visible submenu is never replaced on
                // focus alone.
                if (autoExpandSubmenu && submenuContainer.getVisibility() != View.VISIBLE) {
                    showSubMenu(item);
                    divider.setVisibility(View.VISIBLE);
                }
            } else if (!item.hasFocused()) {
                Log.d("BaseMenuFragment", "onFocusChange itemName: " + item.name);
                hideSubMenu(item);
                divider.setVisibility(View.GONE);
            }
        } else if (submenuContainer.getVisibility() == View.VISIBLE) {
            Fragment shownSubmenu = getChildFragmentManager().findFragmentById(R.id.frame_submenu);
            if (shownSubmenu != null) {
                getChildFragmentManager().beginTransaction().remove(shownSubmenu).commitAllowingStateLoss();
            }
            submenuContainer.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(View v, MenuItem item) {
        Log.d("BaseMenuFragment", "onMenuItemClicked, item: " + item);
        // A click opens the submenu even when autoExpandSubmenu is false; an item that is itself a
        // MenuItemListener also receives the click.
        if (!item.children.isEmpty()) {
            if (submenuContainer.getVisibility() != View.VISIBLE) {
                showSubMenu(item);
            }
        }
        if (item instanceof MenuItemListener) {
            ((MenuItemListener) item).onItemClick(v, item);

        }
    }

    /**
     * The first child is marked focused before focus is requested, so item.hasFocused() is already
     * true when this item's focus-loss arrives and onItemFocusChange keeps the submenu open.
     * Returns true whether or not focus moved.
     */
    @Override
    public boolean onDPadKeyRight(MenuItem item) {
        Log.i("BaseMenuFragment", "onDPadKeyRight, item: " + item);
        if (!item.children.isEmpty()) {
            String tag = "SubMenuFragment-" + item.name;
            MenuItem firstChild = item.children.get(0);
            firstChild.focused = true;
            ListMenuFragment submenuFragment = (ListMenuFragment) getChildFragmentManager().findFragmentByTag(tag);
            if (submenuFragment != null) {
                // Takes the first laid-out row of the submenu list; it is null when the list has
                // not been laid out yet, and then focus stays where it is.
                View childAt = submenuFragment.menuList.getChildAt(0);
                if (childAt != null) {
                    childAt.requestFocus();
                }
            }
        }
        return true;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Auto-expanding is the default when there are no arguments or the key is absent.
            autoExpandSubmenu = getArguments().getBoolean("auto_expand_submenu", true);
        }
    }

    /**
     * Order matters here: views are found before width and colour are applied, and the adapter
     * must exist before setItems runs. The list is hidden when getMenuItems returns nothing.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_menu_layout, container, false);
        Context context = rootView.getContext();
        menuList = rootView.findViewById(R.id.rv_menu);
        submenuContainer = rootView.findViewById(R.id.frame_submenu);
        divider = rootView.findViewById(R.id.divider);

        setMenuWidth(this.menuWidth);
        setMenuBackgroundColor(menuBackgroundColor);
        adapter = createAdapter();
        MenuItemLinearLayoutManager layoutManager = new MenuItemLinearLayoutManager(context);
        // The layout manager gets the adapter as its item source and this fragment as its focus
        // callback.
        layoutManager.itemProvider = adapter;
        layoutManager.focusCallback = this;
        menuList.setLayoutManager(layoutManager);
        menuList.setAdapter(adapter);
        setItems(getMenuItems());

        if (adapter.getItemCount() > 0) {
            menuList.setVisibility(View.VISIBLE);
        } else {
            menuList.setVisibility(View.GONE);
        }
        return rootView;
    }


    /**
     * Acts only for submenu items, whose parent is set. In the parent fragment it finds the first
     * item whose subtree has a focused flag and focuses that row if it is laid out. Example: in a
     * parent list [A, B] where one of B's children has focused set, A.hasFocused() is false and
     * B.hasFocused() is true, so index 1 is chosen and B's row gets focus. Returns true in all
     * cases.
     */
    public boolean onDPadKeyLeft(MenuItem item) {
        Log.i("BaseMenuFragment", "onDPadKeyLeft, item: " + item);
        if (item.parent != null) {
            // The cast assumes this fragment sits inside another BaseMenuFragment, which is how
            // showSubMenu places submenus.
            BaseMenuFragment parentFragment = (BaseMenuFragment) getParentFragment();
            if (parentFragment != null) {
                MenuItemAdapter adapter = (MenuItemAdapter) parentFragment.menuList.getAdapter();
                if (adapter != null) {
                    int parentItemIndex = -1;
                    if (adapter.items != null) {
                        for (int i = 0; i < adapter.items.size(); i++) {
                            if (((MenuItem) adapter.items.get(i)).hasFocused()) {
                                parentItemIndex = i;
                                break;
                            }
                        }
                    }
                    if (parentItemIndex != -1) {
                        RecyclerView.LayoutManager parentLayoutManager = parentFragment.menuList.getLayoutManager();
                        View childAt = parentLayoutManager != null ? parentLayoutManager.findViewByPosition(parentItemIndex) : null;
                        if (childAt != null) {
                            childAt.requestFocus();
                        }
                    }
                }
            }
        }
        return true;
    }

    public void popSubMenuBackStack() {
        // Does nothing while detached; popBackStackImmediate is called only when the list from
        // FragmentUtils.getFragmentsInStack is non-empty.
        if (getActivity() != null) {
            // Uses the activity's manager, not getChildFragmentManager, so it pops the activity's
            // back stack; showSubMenu never puts submenus on a back stack.
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            if (!FragmentUtils.getFragmentsInStack(fragmentManager).isEmpty()) {
                fragmentManager.popBackStackImmediate();
            }
        }
    }

}
