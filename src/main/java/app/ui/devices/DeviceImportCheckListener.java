/*
 * Reacts to a row's checkbox by making the row view's selected state follow it. When the adapter
 * has a listener, which must be a DeviceImportItemListFragment, the bean is added to or removed
 * from its selectedItems. The import button is then enabled only while that collection is not
 * empty.
 */
package app.ui.devices;

import android.widget.CompoundButton;

import com.dallatia.camviewplus.tv.ui.devices.DeviceImportItemListFragment;

public class DeviceImportCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final DeviceImportBean item;
    public final DeviceImportAdapter.ImportItemViewHolder holder;
    public final DeviceImportAdapter adapter;

    public DeviceImportCheckListener(DeviceImportAdapter adapter, DeviceImportAdapter.ImportItemViewHolder holder, DeviceImportBean item) {
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        holder.itemView.setSelected(isChecked);
        if (this.adapter.itemSelectListener != null) {
            DeviceImportItemListFragment fragment = (DeviceImportItemListFragment) this.adapter.itemSelectListener;
            if (isChecked) {
                fragment.selectedItems.add(this.item);
            } else {
                fragment.selectedItems.remove(this.item);
            }
            fragment.mBtnImport.setEnabled(!fragment.selectedItems.isEmpty());
        }
    }
}
