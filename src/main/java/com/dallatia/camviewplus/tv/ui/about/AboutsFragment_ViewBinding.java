/*
 * Does the view lookups and click wiring for AboutsFragment and is the Unbinder that
 * ButterKnife.bind returns to the fragment. The constructor fills the fragment's bound fields and
 * sends clicks on the rate, plan and privacy buttons to onViewClicked. unbind reverses both steps
 * and may run only once.
 */
package com.dallatia.camviewplus.tv.ui.about;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.client.satvision.tv.R;

public class AboutsFragment_ViewBinding implements Unbinder {
  public AboutsFragment target;

  /**
   * Kept so unbind can clear the click listeners; privacyView exists only for that, since the
   * privacy button has no fragment field.
   */
  public View rateView;

  public View planView;

  public View privacyView;

  @UiThread
  public AboutsFragment_ViewBinding(final AboutsFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with a message naming the field if the id is absent from the
    // inflated layout, so the layout must contain every bound id.
    target.aboutTvVersion = Utils.findRequiredViewAsType(source, R.id.about_tv_version, "field 'aboutTvVersion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.about_btn_rate, "field 'aboutBtnRate' and method 'onViewClicked'");
    target.aboutBtnRate = Utils.castView(view, R.id.about_btn_rate, "field 'aboutBtnRate'", Button.class);
    rateView = view;
    // DebouncingOnClickListener collapses rapid repeated clicks into one call, so a double press
    // opens one dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.about_btn_plan, "field 'aboutBtnPlan' and method 'onViewClicked'");
    target.aboutBtnPlan = Utils.castView(view, R.id.about_btn_plan, "field 'aboutBtnPlan'", Button.class);
    planView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The privacy button is looked up only for its click handler; no fragment field is assigned.
    view = Utils.findRequiredView(source, R.id.about_btn_privacy, "method 'onViewClicked'");
    privacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutsFragment target = this.target;
    // Guards against a second unbind, which would otherwise hit the views already set to null
    // below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.aboutTvVersion = null;
    target.aboutBtnRate = null;
    target.aboutBtnPlan = null;

    // Only click listeners are cleared; the focus listener the fragment put on the plan button
    // stays on that view.
    rateView.setOnClickListener(null);
    rateView = null;
    planView.setOnClickListener(null);
    planView = null;
    privacyView.setOnClickListener(null);
    privacyView = null;
  }
}
