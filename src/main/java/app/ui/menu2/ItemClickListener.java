/*
 * Passes a row click to the adapter's MenuItemListener together with the item the row was bound
 * to; nothing happens when the adapter has no listener.
 */
package app.ui.menu2;

import android.view.View;

public class ItemClickListener implements View.OnClickListener {
    public final MenuItem item;
    public final MenuItemAdapter adapter;

    public ItemClickListener(MenuItemAdapter adapter, MenuItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onItemClick(v, item);
        }
    }
}
