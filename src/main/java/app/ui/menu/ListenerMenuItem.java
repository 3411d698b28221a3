/*
 * Menu item that hands focus changes and clicks to a Listener supplied at construction. It also
 * exposes an observable visibility that tracks whether the item has children.
 */
package app.ui.menu;

import android.view.View;

import androidx.databinding.ObservableField;

import app.ui.menu2.MenuItem;
import app.ui.menu2.MenuItemListener;

import java.util.List;

public class ListenerMenuItem extends MenuItem implements MenuItemListener {
    public Listener listener;

    /**
     * Starts as GONE. It becomes VISIBLE once a child is added, and GONE if the child list is
     * still empty after an add.
     */
    public ObservableField<Integer> emptyVisibility = new ObservableField<>(View.GONE);


    public ListenerMenuItem(String name, int index, Listener listener) {
        super(name, index);
        this.listener = listener;
    }

    @Override
    public void onItemFocusChange(View v, MenuItem item, boolean isFocused) {
        // With a null listener, focus and click events do nothing.
        if(listener != null) {
            listener.onItemToggle(v, item, isFocused);
        }
    }

    @Override
    public void addChildren(List<MenuItem> childList) {
        super.addChildren(childList);
        // Recomputed after the superclass updates children, so the value reflects the list
        // including the new entries.
        emptyVisibility.set(children.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void addChild(MenuItem child) {
        super.addChild(child);
        emptyVisibility.set(children.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onItemClick(View v, MenuItem item) {
        if (listener != null) {
            listener.onItemClick2(v, item);
        }
    }


    public interface Listener {
        void onItemToggle(View v, MenuItem item, boolean isFocused);
        void onItemClick2(View v, MenuItem item);
    }
}
