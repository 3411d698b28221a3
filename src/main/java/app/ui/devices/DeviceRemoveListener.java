/*
 * Deletes one device on click. It is removed from the adapter's list, its model and each channel's
 * model are deleted through the database session, it is logged out, it is dropped from the shared
 * repository, and the row removal is announced. Afterwards the presenter shows its empty view if
 * the repository holds no devices.
 */
package app.ui.devices;

import android.view.View;

import com.dallatia.camviewplus.tv.model.data.DeviceRepository;
import com.dallatia.camviewplus.tv.model.data.RSChannel;
import com.dallatia.camviewplus.tv.model.data.RSDevice;
import com.dallatia.camviewplus.tv.ui.devices.DeviceListFragment;

import app.db.migration.ApiRequests;
import app.ui.main2.DeviceManagerFragment;

public class DeviceRemoveListener implements View.OnClickListener
{
    public final DeviceListFragment fragment;
    public final RSDevice device;
    
    public DeviceRemoveListener(final DeviceListFragment fragment, final RSDevice device) {
        this.fragment = fragment;
        this.device = device;
    }
    
    @Override
    public void onClick(final View view) {
        final DeviceListAdapter adapter = this.fragment.adapter;
        final RSDevice device = this.device;
        // The lookup uses equals; -1 means the row is already gone, so nothing is deleted twice.
        final int index = adapter.getData().indexOf(device);
        if (index != -1) {
            adapter.getData().remove(index);
            final DeviceRepository instance = DeviceRepository.INSTANCE;


            ApiRequests.daoSession.deviceModelDao.delete(device.model);
            for (final RSChannel rsChannel : device.channels) {
                ApiRequests.daoSession.delete(rsChannel.model);
            }
            device.logout();
            
            instance.devices.remove(device);
            adapter.notifyItemRemoved(index);
        }
        // This check runs even when the device was not found.
        if (this.fragment.presenter != null) {
            if (DeviceRepository.INSTANCE.devices.isEmpty()) {
                ((DeviceManagerFragment)this.fragment.presenter).showEmptyView(true);
            }
        }
    }
}
