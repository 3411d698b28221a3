/*
 * Connects DeviceImportFragment to its layout. The constructor looks up the QR image view and the
 * loading progress bar by id and stores them in the fragment's fields, and unbind clears those
 * fields again. The lookups fail if either view is missing from the source view, and a second
 * unbind throws because target is already null.
 */
package com.dallatia.camviewplus.tv.ui.devices;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.client.satvision.tv.R;

public class DeviceImportFragment_ViewBinding implements Unbinder {
  public DeviceImportFragment target;

  @UiThread
  public DeviceImportFragment_ViewBinding(DeviceImportFragment target, View source) {
    this.target = target;

    target.mIvQRCodeView = Utils.findRequiredViewAsType(source, R.id.iv_qr_code, "field 'mIvQRCodeView'", ImageView.class);
    target.mPgBarLoading = Utils.findRequiredViewAsType(source, R.id.pg_bar_loading, "field 'mPgBarLoading'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceImportFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvQRCodeView = null;
    target.mPgBarLoading = null;
  }
}
