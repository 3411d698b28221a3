/*
 * Connects DeviceListFragment to its layout. The constructor looks up the recycler view for the
 * fragment's field, plus the three add and import buttons, whose clicks go to
 * onAddDeviceManualClicked, onAddOnlineDeviceClicked and onImportDeviceClicked. The button views
 * are held only here, so unbind can remove their listeners before clearing every reference. A
 * second unbind throws.
 */
package com.dallatia.camviewplus.tv.ui.devices;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.client.satvision.tv.R;

public class DeviceListFragment_ViewBinding implements Unbinder {
  public DeviceListFragment target;

  /**
   * None of these three views has a field on the fragment; they are kept so unbind can detach
   * their listeners.
   */
  public View addDeviceManualView;
  public View addOnlineDeviceView;
  public View importDeviceView;

  @UiThread
  public DeviceListFragment_ViewBinding(final DeviceListFragment target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_device_list, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.add_device_manual, "method 'onAddDeviceManualClicked'");
    addDeviceManualView = view;
    // Each listener is debounced, so a quick double press runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddDeviceManualClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_online_device, "method 'onAddOnlineDeviceClicked'");
    addOnlineDeviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddOnlineDeviceClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.import_device, "method 'onImportDeviceClicked'");
    importDeviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImportDeviceClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceListFragment target = this.target;
    // A null target means unbind already ran, so the call fails instead of touching cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;

    addDeviceManualView.setOnClickListener(null);
    addDeviceManualView = null;
    addOnlineDeviceView.setOnClickListener(null);
    addOnlineDeviceView = null;
    importDeviceView.setOnClickListener(null);
    importDeviceView = null;
  }
}
