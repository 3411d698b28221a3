/*
 * Passes a row's focus change to the adapter's MenuItemListener, together with the item given at
 * construction, and drops the event when the adapter has no listener. MenuItemAdapter attaches a
 * new instance on each bind.
 */
package app.ui.menu2;

import android.view.View;

public class FocusChangeListener implements View.OnFocusChangeListener {
    public final MenuItemAdapter adapter;
    public final MenuItem item;

    public FocusChangeListener(MenuItemAdapter adapter, MenuItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (adapter.listener != null) {
            adapter.listener.onItemFocusChange(v, item, hasFocus);
        }
    }
}
