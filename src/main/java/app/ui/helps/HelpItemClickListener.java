/*
 * Click handler that HelpsListAdapter attaches to each help title, holding the adapter, row
 * position and content captured at bind time. On click it reads the adapter's host. When the host
 * is set, it reads the item text and casts the host to HelpsFragment, which throws
 * ClassCastException for any other host type.
 */
package app.ui.helps;

import android.view.View;

import app.ui.callback.SelectionMarker;

import com.dallatia.camviewplus.tv.model.Content;

public final class HelpItemClickListener implements View.OnClickListener {
    public final HelpsListAdapter adapter;
    public final int position;
    public final Content content;
    @Override
    public final void onClick(View v) {
        HelpsListAdapter adapter = this.adapter;
        Content item = this.content;
        SelectionMarker host = adapter.host;
        if (host != null) {
            String text = item.text;
            HelpsFragment fragment = (HelpsFragment)host;
        }
    }
    public HelpItemClickListener(HelpsListAdapter helpsListAdapter, int i, Content content) {
        this.adapter = helpsListAdapter;
        this.position = i;
        this.content = content;
    }
}
