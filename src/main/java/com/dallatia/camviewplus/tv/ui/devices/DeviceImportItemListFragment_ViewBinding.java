/*
 * Connects DeviceImportItemListFragment to its layout. The constructor finds the recycler view and
 * the select-all, import and reverse buttons by id. It stores the first three in the fragment's
 * fields and attaches click listeners that forward to onBtnAllClicked, onBtnImport and
 * onBtnReverse. The three button views are also kept here, so unbind can detach their listeners
 * before clearing every reference. Unbind throws if it is called a second time.
 */
package com.dallatia.camviewplus.tv.ui.devices;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.client.satvision.tv.R;

public class DeviceImportItemListFragment_ViewBinding implements Unbinder {
  public DeviceImportItemListFragment target;

  /**
   * Held only so unbind can remove the click listeners; the reverse button has no field on the
   * fragment at all.
   */
  public View btnAllView;
  public View btnImportView;
  public View btnReverseView;

  @UiThread
  public DeviceImportItemListFragment_ViewBinding(final DeviceImportItemListFragment target,
      View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.import_device_recycview, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_all, "field 'mBtnAll' and method 'onBtnAllClicked'");
    target.mBtnAll = Utils.castView(view, R.id.btn_all, "field 'mBtnAll'", Button.class);
    btnAllView = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous one has been
    // handled, so a quick double press runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnAllClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_import, "field 'mBtnImport' and method 'onBtnImport'");
    target.mBtnImport = Utils.castView(view, R.id.btn_import, "field 'mBtnImport'", Button.class);
    btnImportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnImport(p0);
      }
    });
    // The reverse button is looked up only to attach its listener, so a missing view fails here
    // just like the field lookups.
    view = Utils.findRequiredView(source, R.id.btn_reverse, "method 'onBtnReverse'");
    btnReverseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnReverse(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceImportItemListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the field clears makes any repeated unbind fail at the check above.
    this.target = null;

    target.mRecyclerView = null;
    target.mBtnAll = null;
    target.mBtnImport = null;

    btnAllView.setOnClickListener(null);
    btnAllView = null;
    btnImportView.setOnClickListener(null);
    btnImportView = null;
    btnReverseView.setOnClickListener(null);
    btnReverseView = null;
  }
}
