/*
 * Callbacks for focus changes and clicks on menu rows, invoked by FocusChangeListener and
 * ItemClickListener.
 */
package app.ui.menu2;

import android.view.View;

public interface MenuItemListener {
    void onItemFocusChange(View v, MenuItem item, boolean hasFocus);
    void onItemClick(View v, MenuItem item);
}
