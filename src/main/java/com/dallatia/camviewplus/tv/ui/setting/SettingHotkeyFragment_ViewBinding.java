/*
 * Connects SettingHotkeyFragment to its inflated layout. The constructor looks up the ten hot_key
 * views in the source view, stores each as a TextView in the matching fragment field, and gives it
 * a click listener that forwards to the fragment's onViewClicked. It also keeps its own reference
 * to each raw view, so unbind can detach those listeners after the fragment's fields are cleared.
 * target links the two phases: it is set in the constructor and cleared at the start of unbind,
 * and once it is null the binding counts as already released.
 */
package com.dallatia.camviewplus.tv.ui.setting;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.client.satvision.tv.R;

public class SettingHotkeyFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses it as a one-shot guard.
     */
    public SettingHotkeyFragment target;

    /**
     * Kept apart from the fragment's fields so that unbind can still reach each view to remove its
     * listener.
     */
    public View viewHotKey1;
    public View viewHotKey2;
    public View viewHotKey3;
    public View viewHotKey4;
    public View viewHotKey5;
    public View viewHotKey6;
    public View viewHotKey7;
    public View viewHotKey8;
    public View viewHotKey9;
    public View viewHotKey0;

    /**
     * Runs on the UI thread because it touches views and sets listeners. Each block repeats the
     * same four steps for one key: find the view, cast and assign it, remember it, and attach the
     * listener.
     */
    @UiThread
    public SettingHotkeyFragment_ViewBinding(final SettingHotkeyFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws an exception carrying this description if hot_key_1 is missing
        // from the layout. A renamed or removed id therefore breaks binding when the view is
        // created, not later.
        view = Utils.findRequiredView(source, R.id.hot_key_1, "field 'hotKey1' and method 'onViewClicked'");
        // castView throws if the view is not a TextView; the result fills the field the fragment
        // reads in onMenuLeftFocused.
        target.hotKey1 = Utils.castView(view, R.id.hot_key_1, "field 'hotKey1'", TextView.class);
        viewHotKey1 = view;
        // The debouncing listener keeps a burst of clicks from reaching onViewClicked more than
        // once. It passes on the clicked view, whose id the fragment switches on.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.hot_key_2, "field 'hotKey2' and method 'onViewClicked'");
        target.hotKey2 = Utils.castView(view, R.id.hot_key_2, "field 'hotKey2'", TextView.class);
        viewHotKey2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.hot_key_3, "field 'hotKey3' and method 'onViewClicked'");
        target.hotKey3 = Utils.castView(view, R.id.hot_key_3, "field 'hotKey3'", TextView.class);
        viewHotKey3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.hot_key_4, "field 'hotKey4' and method 'onViewClicked'");
        target.hotKey4 = Utils.castView(view, R.id.hot_key_4, "field 'hotKey4'", TextView.class);
        viewHotKey4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.hot_key_5, "field 'hotKey5' and method 'onViewClicked'");
        target.hotKey5 = Utils.castView(view, R.id.hot_key_5, "field 'hotKey5'", TextView.class);
        viewHotKey5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.hot_key_6, "field 'hotKey6' and method 'onViewClicked'");
        target.hotKey6 = Utils.castView(view, R.id.hot_key_6, "field 'hotKey6'", TextView.class);
        viewHotKey6 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.hot_key_7, "field 'hotKey7' and method 'onViewClicked'");
        target.hotKey7 = Utils.castView(view, R.id.hot_key_7, "field 'hotKey7'", TextView.class);
        viewHotKey7 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.hot_key_8, "field 'hotKey8' and method 'onViewClicked'");
        target.hotKey8 = Utils.castView(view, R.id.hot_key_8, "field 'hotKey8'", TextView.class);
        viewHotKey8 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.hot_key_9, "field 'hotKey9' and method 'onViewClicked'");
        target.hotKey9 = Utils.castView(view, R.id.hot_key_9, "field 'hotKey9'", TextView.class);
        viewHotKey9 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // hot_key_0 is bound last but goes through the same steps, and the fragment still maps its
        // click to index 7.
        view = Utils.findRequiredView(source, R.id.hot_key_0, "field 'hotKey0' and method 'onViewClicked'");
        target.hotKey0 = Utils.castView(view, R.id.hot_key_0, "field 'hotKey0'", TextView.class);
        viewHotKey0 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    /**
     * CallSuper requires any subclass that overrides this method to call this version.
     */
    @Override
    @CallSuper
    public void unbind() {
        SettingHotkeyFragment target = this.target;
        // A second unbind throws here, so a repeated onDestroyView in the fragment fails loudly.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so the guard holds even if a later step throws.
        this.target = null;

        // Nulls the fragment's fields so it holds no views once its view is destroyed; code that
        // reads a hotKey field afterwards gets null.
        target.hotKey1 = null;
        target.hotKey2 = null;
        target.hotKey3 = null;
        target.hotKey4 = null;
        target.hotKey5 = null;
        target.hotKey6 = null;
        target.hotKey7 = null;
        target.hotKey8 = null;
        target.hotKey9 = null;
        target.hotKey0 = null;

        // Removing the listener stops clicks on a view that outlives the binding from calling back
        // into the fragment.
        viewHotKey1.setOnClickListener(null);
        viewHotKey1 = null;
        viewHotKey2.setOnClickListener(null);
        viewHotKey2 = null;
        viewHotKey3.setOnClickListener(null);
        viewHotKey3 = null;
        viewHotKey4.setOnClickListener(null);
        viewHotKey4 = null;
        viewHotKey5.setOnClickListener(null);
        viewHotKey5 = null;
        viewHotKey6.setOnClickListener(null);
        viewHotKey6 = null;
        viewHotKey7.setOnClickListener(null);
        viewHotKey7 = null;
        viewHotKey8.setOnClickListener(null);
        viewHotKey8 = null;
        viewHotKey9.setOnClickListener(null);
        viewHotKey9 = null;
        viewHotKey0.setOnClickListener(null);
        viewHotKey0 = null;
    }
}
