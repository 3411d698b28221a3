/*
 * Connects SettingsFragment to its inflated layout. The four buttons are found, cast and assigned
 * to the fragment, and each gets a debounced click listener that forwards to onViewClicked. The
 * description TextView and LinearLayout are only assigned. The raw button views are kept here so
 * unbind can remove their listeners, and target is cleared first in unbind to mark the binding as
 * released.
 */
package com.dallatia.camviewplus.tv.ui.setting;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.client.satvision.tv.R;

public class SettingsFragment_ViewBinding implements Unbinder {
    public SettingsFragment target;

    /**
     * One for each clickable button; the two describe views have no entry because they get no
     * listener.
     */
    public View viewClearAppCache;
    public View viewClearImageCache;
    public View viewStreamSet;
    public View viewHardCodeSet;

    @UiThread
    public SettingsFragment_ViewBinding(final SettingsFragment target, View source) {
        this.target = target;

        View view;
        // Throws with this description if the id is absent, so the layout must contain all six
        // bound ids.
        view = Utils.findRequiredView(source, R.id.btn_clear_app_cache, "field 'mBtnClearAppCache' and method 'onViewClicked'");
        target.mBtnClearAppCache = Utils.castView(view, R.id.btn_clear_app_cache, "field 'mBtnClearAppCache'", Button.class);
        viewClearAppCache = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_clear_image_cache, "field 'mBtnClearImageCache' and method 'onViewClicked'");
        target.mBtnClearImageCache = Utils.castView(view, R.id.btn_clear_image_cache, "field 'mBtnClearImageCache'", Button.class);
        viewClearImageCache = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_stream_set, "field 'mBtnStreamSet' and method 'onViewClicked'");
        target.mBtnStreamSet = Utils.castView(view, R.id.btn_stream_set, "field 'mBtnStreamSet'", Button.class);
        viewStreamSet = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_hardcode_set, "field 'mBtnHardCodeSet' and method 'onViewClicked'");
        target.mBtnHardCodeSet = Utils.castView(view, R.id.btn_hardcode_set, "field 'mBtnHardCodeSet'", Button.class);
        viewHardCodeSet = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // findRequiredViewAsType finds and casts in one step; the fragment only reads these two
        // views and never handles clicks on them.
        target.mTvDescribe = Utils.findRequiredViewAsType(source, R.id.tv_describe, "field 'mTvDescribe'", TextView.class);
        target.mLayoutDescribe = Utils.findRequiredViewAsType(source, R.id.ll_describe, "field 'mLayoutDescribe'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SettingsFragment target = this.target;
        // Guards against a second unbind, for example from a repeated onDestroyView.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls every field the constructor set, including the two describe views.
        target.mBtnClearAppCache = null;
        target.mBtnClearImageCache = null;
        target.mBtnStreamSet = null;
        target.mBtnHardCodeSet = null;
        target.mTvDescribe = null;
        target.mLayoutDescribe = null;

        // Detaching the listeners stops late clicks from reaching a fragment whose fields are
        // already null.
        viewClearAppCache.setOnClickListener(null);
        viewClearAppCache = null;
        viewClearImageCache.setOnClickListener(null);
        viewClearImageCache = null;
        viewStreamSet.setOnClickListener(null);
        viewStreamSet = null;
        viewHardCodeSet.setOnClickListener(null);
        viewHardCodeSet = null;
    }
}
