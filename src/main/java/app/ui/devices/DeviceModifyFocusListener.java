/*
 * Turns a click on a device row into a focus change: focus moves to the modify button of that same
 * row, which is found through the holder captured at bind time.
 */
package app.ui.devices;

import android.view.View;

import com.client.satvision.tv.R;

public class DeviceModifyFocusListener implements View.OnClickListener
{
    public final DeviceListAdapter.DeviceViewHolder holder;
    
    public DeviceModifyFocusListener(final DeviceListAdapter deviceListAdapter, final DeviceListAdapter.DeviceViewHolder holder) {
        this.holder = holder;
    }
    
    @Override
    public void onClick(final View view) {
        this.holder.getView(R.id.btn_dev_modify).requestFocus();
    }
}
