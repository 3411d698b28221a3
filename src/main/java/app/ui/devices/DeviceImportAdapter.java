/*
 * Recycler adapter for the import list, where each row is a data-bound layout showing one
 * DeviceImportBean with a checkbox. Tapping the row flips the checkbox, and the checkbox listener
 * updates the selection held by the listening fragment.
 */
package app.ui.devices;

import androidx.databinding.DataBindingUtil;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.client.satvision.tv.R;

import java.util.List;

public class DeviceImportAdapter extends BaseQuickAdapter<DeviceImportBean, DeviceImportAdapter.ImportItemViewHolder> {

    public OnItemSelectListener itemSelectListener;

    public DeviceImportAdapter(@LayoutRes int layoutResId, @Nullable List<DeviceImportBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(ImportItemViewHolder holder, DeviceImportBean deviceImportBean) {
        // Runs on every bind and replaces both listeners with ones tied to this holder and bean.
        // executePendingBindings applies the bean to the views at once rather than on the next
        // frame.
        ViewDataBinding bd = DataBindingUtil.bind(holder.itemView);
        bd.setVariable(5, deviceImportBean);               // set variable in item xml
        holder.addOnClickListener(R.id.import_item);
        holder.checkBox.setOnCheckedChangeListener(new DeviceImportCheckListener(this, holder, deviceImportBean));
        holder.itemView.setOnClickListener(new DeviceImportItemClickListener(this, holder));
        bd.executePendingBindings();
    }

    @Override
    public View getItemView(@LayoutRes int layoutResId, ViewGroup parent) {
        // inflate returns null for a layout without data binding, and then the plain base-class
        // view is used. Otherwise the binding is stored under the tag the base adapter reads.
        // Either way the row is made focusable for key navigation.
        ViewDataBinding bd = DataBindingUtil.inflate(mLayoutInflater, layoutResId, parent, false);        //convert layout to binding
        if (bd == null) {
            View view = super.getItemView(layoutResId, parent);
            view.setFocusable(true);
            return view;
        }
        View view = bd.getRoot();
        view.setTag(R.id.BaseQuickAdapter_databinding_support, bd);
        view.setFocusable(true);
        return view;
    }

    public class ImportItemViewHolder extends BaseViewHolder {

        public CheckBox checkBox;

        public ImportItemViewHolder(View view) {
            super(view);
            checkBox = getView(R.id.checkBox);
        }
    }

    public interface OnItemSelectListener {
    }
}
