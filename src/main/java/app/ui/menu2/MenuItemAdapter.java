/*
 * Base RecyclerView adapter for MenuItem rows held in its own items list. Subclasses inflate a
 * data-binding row and bind one item into it. onBindViewHolder then makes the row focusable and
 * routes its focus changes and clicks, through FocusChangeListener and ItemClickListener, to the
 * listener given at construction.
 */
package app.ui.menu2;

import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class MenuItemAdapter<T extends MenuItem,VH extends MenuItemAdapter.ItemViewHolder> extends RecyclerView.Adapter {
    public final MenuItemListener listener;
    public final List<T> items = new ArrayList<>();

    /**
     * Copies the given list, so later changes to that list are not seen; contents are replaced
     * through items directly, as setItems does.
     */
    public MenuItemAdapter(List<T> items, MenuItemListener listener) {
        this.items.addAll(items);
        this.listener = listener;
    }
    /**
     * Returns null for positions outside 0 to size minus 1, for example position 3 when there are
     * three items.
     */
    public MenuItem getItem(int position) {
        if (items != null && position >= 0 && position < items.size()) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        final MenuItem item = items.get(position);
        bindItem(itemViewHolder.binding, (T) item);
        itemViewHolder.binding.getRoot().setFocusable(true);
        // New listeners are attached on each bind so that a recycled row reports the item now at
        // its position.
        itemViewHolder.binding.getRoot().setOnFocusChangeListener(new FocusChangeListener(this, item));
        itemViewHolder.binding.getRoot().setOnClickListener(new ItemClickListener(this, item));
        // Applies the bound values right away instead of on the next frame, so the row is current
        // before it is shown.
        itemViewHolder.binding.executePendingBindings();
    }

    public abstract void bindItem(ViewDataBinding binding, T item);
    @Override
    public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public final ViewDataBinding binding;

        public ItemViewHolder(ViewDataBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

}
