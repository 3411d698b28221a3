/*
 * Concrete adapter that inflates the menu_item data-binding layout for each row and hands each
 * MenuItem to the binding under a fixed generated variable id. The constructor only passes its
 * arguments on to MenuItemAdapter.
 */
package app.ui.menu2;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dallatia.camviewplus.uisdk.R;

import java.util.List;

public class MenuAdapter extends MenuItemAdapter {
    public MenuAdapter(List<MenuItem> items, MenuItemListener listener) {
        super(items, listener);

    }


    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.menu_item, parent, false);
        return new ItemViewHolder( binding);
    }

    @Override
    public void bindItem(ViewDataBinding binding, MenuItem item) {
        binding.setVariable(9, item);
    }

}
