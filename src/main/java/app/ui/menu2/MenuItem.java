/*
 * A node in a menu tree that data-binding layouts observe. Children and parent links form the
 * tree, and addChild and addChildren keep the parent link in step. Selection flows down through
 * setSelectedRecursive and is summarised from direct children by updateSelectionState. The plain
 * focused flag is set by BaseMenuFragment and read back through hasFocused, and Parcelable support
 * carries an item and its children into a SubMenuFragment's arguments.
 */
package app.ui.menu2;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.databinding.BaseObservable;
import androidx.databinding.ObservableField;

import java.util.ArrayList;
import java.util.List;

public class MenuItem extends BaseObservable implements Parcelable {

    public final ObservableField<Boolean> selected = new ObservableField<>(false);
    public final ObservableField<Boolean> allChildrenSelected = new ObservableField<>(false);
    public final ObservableField<Boolean> anyChildSelected = new ObservableField<>(false);
    /**
     * Stays -1 unless the two-argument constructor sets it.
     */
    public int level = -1;
    public final ObservableField<Integer> index = new ObservableField<>();
    public String name;
    public String subtitle;
    public List<MenuItem> children = new ArrayList<>();
    public MenuItem parent;
    public boolean focused = false;


    public MenuItem(String itemName) {
        this.name = itemName;
    }

    public MenuItem(String itemName, int level) {
        this.name = itemName;
        this.level = level;

    }


    /**
     * Reads in the same order writeToParcel writes. Only name, subtitle and children are carried,
     * so parent, level, focus and selection take their field defaults.
     */
    public MenuItem(Parcel in) {
        name = in.readString();
        subtitle = in.readString();
        children = in.createTypedArrayList(CREATOR);
    }

    public static final Creator<MenuItem> CREATOR = new Creator<MenuItem>() {
        @Override
        public MenuItem createFromParcel(Parcel in) {
            return new MenuItem(in);
        }

        @Override
        public MenuItem[] newArray(int size) {
            return new MenuItem[size];
        }
    };

    public void addChild(MenuItem mi) {
        mi.parent = this;
        children.add(mi);
    }

    public void addChildren(List<MenuItem> items) {
        for (MenuItem item : items) {
            item.parent = this;
        }
        children.addAll(items);
    }

    public void select() {
        setSelectedRecursive(true);
    }

    /**
     * The cast requires children to be an ArrayList, which holds for the field's initial list and
     * for lists built by createTypedArrayList. ListMenuFragment.onCreate reads the "menuitem" key
     * back.
     */
    public ListMenuFragment createSubMenuFragment() {
        ArrayList<MenuItem> menuItems = (ArrayList<MenuItem>) children;
        SubMenuFragment fragment = new SubMenuFragment();
        Bundle args = new Bundle();
        args.putBoolean("auto_expand_submenu", true);
        args.putParcelableArrayList("menuitem", menuItems);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns true when this item or any descendant has focused set. Example: with focused false
     * and children [a, b] where only b.focused is true, a gives false, b gives true, and the
     * result is true.
     */
    public boolean hasFocused() {
        boolean result = focused;
        if (!result) {
            for (MenuItem child : children) {
                if (result || child.hasFocused()) {
                    result = true;
                } else {
                    result = false;
                }
            }
        }
        return result;

    }



    public void deselect() {
        setSelectedRecursive(false);
    }

    /**
     * Sets this item and every descendant depth-first, then recomputes each non-leaf's summary
     * after its children, so all three fields of a parent end up equal to isSelected.
     */
    public final void setSelectedRecursive(boolean isSelected) {
        selected.set(isSelected);
        List<MenuItem> list = children;
        if (list != null && !list.isEmpty()) {
            for (MenuItem menuItem : list) {
                if (menuItem != null) {
                    menuItem.setSelectedRecursive(isSelected);
                }
            }
            updateSelectionState();
        }
    }

    /**
     * Notifies observers of a property change under a fixed generated binding id.
     */
    public void setName(String str) {
        this.name = str;
        notifyPropertyChanged(6);
    }

    /**
     * Looks only at direct children. Example: with 3 children and 1 selected, anyChildSelected is
     * true, allChildrenSelected is false and selected is false; with all 3 selected, all three are
     * true. A leaf only has anyChildSelected cleared, and the parent's fields are not recomputed
     * here.
     */
    public void updateSelectionState() {
        List<MenuItem> list = children;
        if (list != null && !list.isEmpty()) {
            int selectedCount = 0;
            for (MenuItem child : list) {
                if (child != null && child.selected.get()) {
                    selectedCount++;
                }
            }
            boolean allSelected = true;
            anyChildSelected.set(selectedCount > 0);
            ObservableField<Boolean> allSelectedField = allChildrenSelected;
            if (!(anyChildSelected.get() && selectedCount == list.size())) {
                allSelected = false;
            }
            allSelectedField.set(Boolean.valueOf(allSelected));
            selected.set(allChildrenSelected.get());
            return;
        }
        anyChildSelected.set(false);
    }

    @Override
    public String toString() {
        // The parent's toString is included, so the text repeats all the way up to the root.
        return "MenuItem{" +
                "itemName='" + name + '\'' +
                ", mParent=" + parent +
                ", mFoucsed=" + focused +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(name);
        parcel.writeString(subtitle);
        parcel.writeTypedList(children);
    }
}
