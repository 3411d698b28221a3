/*
 * RecyclerView adapter shared by the help list and its sub list, switching behavior on the screen
 * tag passed at construction. The view holder always looks up the title view and also looks up the
 * icon view for "HelpsSubFragment". Binding in sub mode sets the icon resource to 0 and returns.
 * Any other tag sets the title text and attaches per-row focus and click listeners, which call
 * back into host.
 */
package app.ui.helps;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.callback.SelectionMarker;

import com.client.satvision.tv.R;
import com.dallatia.camviewplus.tv.model.Content;

import java.util.List;
import java.util.Objects;

public class HelpsListAdapter extends RecyclerView.Adapter {

    /**
     * Same list object the caller passed in, not copied.
     */
    public List<Content> items;
    public String screenTag;
    /**
     * Null for the sub list; the row listeners then skip their work.
     */
    public SelectionMarker host;
    public int layoutId;

    public HelpsListAdapter(int layoutId, List<Content> items, SelectionMarker host, String screen) {
        this.layoutId = layoutId;
        this.items = items;
        this.host = host;
        this.screenTag = screen;
    }

    /**
     * Returns null for a null list or an out-of-range position instead of throwing; for example,
     * position 3 of a two-item list gives null.
     */
    public Content getItem(int position) {
        if(items != null && position >=0 && position < items.size()) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        // Unlike getItem, this assumes the list is non-null.
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        HelpItemViewHolder holder = (HelpItemViewHolder) viewHolder;
        Content content = items.get(position);

        if("HelpsSubFragment".equals(this.screenTag)) {
            if(holder.iconView != null) {
                Objects.requireNonNull(content);
                // Resource id 0 clears any image the recycled view still shows.
                holder.iconView.setImageResource(0);
                return;
            }
        }

        // Also reached in sub mode when the layout has no icon view, so that layout then needs the
        // title view.
        holder.titleView.setText(content.text);
        holder.titleView.setOnFocusChangeListener(new HelpItemFocusListener(this, position, content));
        holder.titleView.setOnClickListener(new HelpItemClickListener(this, position, content));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View viewContent = LayoutInflater.from(parent.getContext()).inflate(this.layoutId, parent, false);
        return new HelpItemViewHolder(viewContent);
    }

    public class HelpItemViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;

        public ImageView iconView;

        public HelpItemViewHolder(View itemView) {
            super(itemView);

            // Looked up for every tag, so the title view is found even when the switch matches no
            // case.
            titleView = itemView.findViewById(R.id.help_list_item_tv);

            switch (screenTag) {
                case "HelpsFragment":
                    titleView = itemView.findViewById(R.id.help_list_item_tv);
                    break;
                case "HelpsSubFragment":
                    iconView = itemView.findViewById(R.id.helps_sub_list_item_iv);
                    break;
            }
        }
    }
}
