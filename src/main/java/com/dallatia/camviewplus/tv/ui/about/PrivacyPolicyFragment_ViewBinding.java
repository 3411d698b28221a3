/*
 * Binds PrivacyPolicyFragment's WebView, buttons, tip text and progress bar from the inflated
 * layout, and sends disagree and agree clicks to onViewClicked. It is the Unbinder that
 * ButterKnife.bind returns to the fragment. unbind clears the fields and click listeners and
 * throws if called twice.
 */
package com.dallatia.camviewplus.tv.ui.about;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.client.satvision.tv.R;

public class PrivacyPolicyFragment_ViewBinding implements Unbinder {
  public PrivacyPolicyFragment target;

  /**
   * Held only so unbind can remove the click listeners.
   */
  public View disagreeView;

  public View agreeView;

  @UiThread
  public PrivacyPolicyFragment_ViewBinding(final PrivacyPolicyFragment target, View source) {
    this.target = target;

    View view;
    // Every lookup here is required, so a layout missing any of these ids fails at bind time with
    // a message naming the field.
    target.privacyWebview = Utils.findRequiredViewAsType(source, R.id.privacy_webview, "field 'privacyWebview'", WebView.class);
    view = Utils.findRequiredView(source, R.id.btn_disagree, "field 'btnDisagree' and method 'onViewClicked'");
    target.btnDisagree = Utils.castView(view, R.id.btn_disagree, "field 'btnDisagree'", Button.class);
    disagreeView = view;
    // Debouncing collapses rapid repeated clicks, so a double press reaches the fragment once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_agree, "field 'btnAgree' and method 'onViewClicked'");
    target.btnAgree = Utils.castView(view, R.id.btn_agree, "field 'btnAgree'", Button.class);
    agreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.noInternetTips = Utils.findRequiredViewAsType(source, R.id.no_internet_tips, "field 'noInternetTips'", TextView.class);
    target.privacyProgressbar = Utils.findRequiredViewAsType(source, R.id.privacy_progressbar, "field 'privacyProgressbar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrivacyPolicyFragment target = this.target;
    // A second unbind throws instead of touching the views already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the fragment's bound fields stay null until the next bind.
    target.privacyWebview = null;
    target.btnDisagree = null;
    target.btnAgree = null;
    target.noInternetTips = null;
    target.privacyProgressbar = null;

    // Only click listeners are removed here; the focus listeners the fragment sets in
    // onFirstUserVisible are left on the buttons.
    disagreeView.setOnClickListener(null);
    disagreeView = null;
    agreeView.setOnClickListener(null);
    agreeView = null;
  }
}
