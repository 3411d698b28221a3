/*
 * Menu adapter that inflates every row from a data-binding layout given by the caller and binds
 * each row by handing its menu item to that layout.
 */
package app.playback.devicemenu;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.ui.menu2.MenuItem;
import app.ui.menu2.MenuItemAdapter;
import app.ui.menu2.MenuItemListener;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class LayoutAdapter<T extends MenuItem> extends MenuItemAdapter {
    /**
     * The one layout inflated for every row; viewType is not used to tell rows apart.
     */
    public final int layoutId;

    public LayoutAdapter(@NotNull List<T> menuItems, int layoutId, @NotNull MenuItemListener listener) {
        super(menuItems, listener);
        this.layoutId = layoutId;
    }

    @NotNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // The row is inflated without being attached to its parent, as view holders require.
        ViewDataBinding binding = DataBindingUtil.inflate(inflater, layoutId, parent, false);
        return new ItemViewHolder(binding);
    }

    @Override
    public void bindItem(@NotNull ViewDataBinding binding, @NotNull MenuItem item) {
        // Id 2 must be the item variable in every layout passed in, or rows are left unbound.
        binding.setVariable(2, item);
    }
}
