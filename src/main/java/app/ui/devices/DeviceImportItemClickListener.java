/*
 * A row click flips the row's checkbox, which fires its check listener to update the selection;
 * the adapter argument is ignored.
 */
package app.ui.devices;

import android.view.View;

public class DeviceImportItemClickListener implements View.OnClickListener {

    public final DeviceImportAdapter.ImportItemViewHolder holder;

    public DeviceImportItemClickListener(DeviceImportAdapter adapter, DeviceImportAdapter.ImportItemViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.checkBox.setChecked(!holder.checkBox.isChecked());
    }
}
