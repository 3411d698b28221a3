/*
 * Binds the three buttons of the online-device screen (research, manual add and import) to
 * DevicesOnlineFragment. Each button is looked up in the inflated source and given a debounced
 * click listener that forwards the view to its handler. The view references are kept only so that
 * unbind() can detach their listeners and drop them after clearing the target.
 */
package com.dallatia.camviewplus.tv.ui.devices;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.client.satvision.tv.R;

public class DevicesOnlineFragment_ViewBinding implements Unbinder {
    public DevicesOnlineFragment target;
    public View addDeviceManualView;
    public View researchOnlineDeviceView;
    public View importDeviceView;

    public DevicesOnlineFragment_ViewBinding(final DevicesOnlineFragment target, View source) {
        this.target = target;
        // The lookup fails at construction with an error naming the handler method if the layout
        // lacks this id.
        View view = Utils.findRequiredView(source, R.id.btn_research_online_device, "method 'onResearchOnlineDeviceClicked'");
        this.researchOnlineDeviceView = view;
        // The debouncing listener turns a burst of clicks into one call, so a double key press
        // does not start two searches.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onResearchOnlineDeviceClicked(p0);
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.btn_add_device_manual, "method 'onAddDeviceManualClicked'");
        this.addDeviceManualView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAddDeviceManualClicked(p0);
            }
        });
        View view3 = Utils.findRequiredView(source, R.id.btn_import_device, "method 'onImportDeviceClicked'");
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
        // Calling unbind twice throws, because target is nulled first and doubles as the flag for
        // live bindings.
        if (this.target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        this.researchOnlineDeviceView.setOnClickListener(null);
        this.researchOnlineDeviceView = null;
        this.addDeviceManualView.setOnClickListener(null);
        this.addDeviceManualView = null;
        this.importDeviceView.setOnClickListener(null);
        this.importDeviceView = null;
    }
}
