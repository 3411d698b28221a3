/*
 * Wires three click targets of the empty-devices layout to the fragment's handlers in the form
 * ButterKnife's Unbinder expects. The constructor looks up each required view in the inflated
 * source and keeps a reference to it. It then attaches a debouncing listener that passes the
 * clicked view to the matching target method. unbind() reverses this once: it clears the target
 * and removes each listener, so the views no longer call into the fragment.
 */
package com.dallatia.camviewplus.tv.ui.devices;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.client.satvision.tv.R;

public class DevicesEmptyFragment_ViewBinding implements Unbinder {
    public DevicesEmptyFragment target;
    public View addDeviceManualView;
    public View addOnlineDeviceView;
    public View importDeviceView;

    public DevicesEmptyFragment_ViewBinding(final DevicesEmptyFragment target, View source) {
        this.target = target;
        // findRequiredView fails at construction if source has no view with this id; the string
        // names the bound method so the error message points to it.
        View view = Utils.findRequiredView(source, R.id.add_device_manual, "method 'onAddDeviceManualClicked'");
        this.addDeviceManualView = view;
        // The debouncing listener collapses rapid repeated clicks into a single call, which
        // matters for a remote key that may fire twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAddDeviceManualClicked(p0);
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.add_online_device, "method 'onAddOnlineDeviceClicked'");
        this.addOnlineDeviceView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAddOnlineDeviceClicked(p0);
            }
        });
        View view3 = Utils.findRequiredView(source, R.id.import_device, "method 'onImportDeviceClicked'");
        this.importDeviceView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onImportDeviceClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // target is cleared first and serves as the flag for live bindings, so a second unbind
        // call fails here instead of touching views already set to null.
        if (this.target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        this.addDeviceManualView.setOnClickListener(null);
        this.addDeviceManualView = null;
        this.addOnlineDeviceView.setOnClickListener(null);
        this.addOnlineDeviceView = null;
        this.importDeviceView.setOnClickListener(null);
        this.importDeviceView = null;
    }
}
