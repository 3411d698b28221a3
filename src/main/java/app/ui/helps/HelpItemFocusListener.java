/*
 * Focus handler that HelpsListAdapter binds to each help title, keeping the row's adapter,
 * position and content from bind time. When the title gains focus and the adapter has a host, it
 * stores the position in the HelpsFragment's selectedPosition and calls openSubFragment, which
 * replaces the detail pane for that row. Losing focus does nothing.
 */
package app.ui.helps;

import android.view.View;

import app.ui.callback.SelectionMarker;

import com.dallatia.camviewplus.tv.model.Content;

public final class HelpItemFocusListener implements View.OnFocusChangeListener {
    public final HelpsListAdapter adapter;
    public final int position;
    public final Content content;
    @Override
    public final void onFocusChange(View v, boolean focus) {
        HelpsListAdapter adapter = this.adapter;
        int i = this.position;
        Content item = this.content;
        SelectionMarker host = adapter.host;
        if (host != null) {
            String text = item.text;
            // The host must be a HelpsFragment, or this cast throws ClassCastException.
            HelpsFragment fragment = (HelpsFragment)host;
            if (focus) {
                // Must be set before openSubFragment, which reads it into the new fragment's
                // arguments.
                fragment.selectedPosition = i;
                fragment.openSubFragment();
            }
        }
    }
    public HelpItemFocusListener(HelpsListAdapter helpsListAdapter, int i, Content content) {
        this.adapter = helpsListAdapter;
        this.position = i;
        this.content = content;
    }
}
