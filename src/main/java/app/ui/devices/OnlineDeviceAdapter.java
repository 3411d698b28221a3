/*
 * Generic adapter for search results. Each row is bound with its item as a binding variable, and
 * the row's online_tab child reports clicks to the adapter's child-click listener. Rows are made
 * focusable.
 */
package app.ui.devices;

import androidx.databinding.DataBindingUtil;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.client.satvision.tv.R;

import java.util.List;

public class OnlineDeviceAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {
    public OnlineDeviceAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, T item) {
        // The binding is taken from the row view on each bind, so getItemView needs no tag setup.
        ViewDataBinding binding = DataBindingUtil.bind(helper.itemView);
        binding.setVariable(7, item);
        helper.addOnClickListener(R.id.online_tab);
        binding.executePendingBindings();
    }

    @Override
    public View getItemView(int layoutResId, ViewGroup parent) {
        View view = super.getItemView(layoutResId, parent);
        view.setFocusable(true);
        return view;
    }
}
