/*
 * Connects PlaybackSettingFragment's annotated fields and its onClick method to views in the
 * inflated layout. The constructor finds each required view by id, casts it into the target's
 * field, and sends clicks on five views through debouncing listeners to target.onClick. unbind
 * undoes all of this and works once only: a second call throws IllegalStateException because
 * target is already null.
 */
package com.dallatia.camviewplus.tv.ui.remoteplayback;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.client.satvision.tv.R;
import com.dallatia.camviewplus.uisdk.calendar.CalendarLayout;

public class PlaybackSettingFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind and used as the marker that bindings are already cleared.
     */
    public PlaybackSettingFragment target;

    /**
     * Each of these fields keeps a clickable view so unbind can remove its listener, including the
     * two views that have no target field.
     */
    public View viewCalendarYear;

    public View viewCalendarMonth;

    public View viewStartPlay;

    public View viewSelectedAll;

    public View viewInverseSelection;

    public PlaybackSettingFragment_ViewBinding(final PlaybackSettingFragment target, View source) {
        this.target = target;

        View view;
        // A missing or wrongly typed view fails at once with the quoted field description.
        target.calendarLayout =
                Utils.findRequiredViewAsType(source, R.id.calendar, "field 'calendarLayout'", CalendarLayout.class);
        view =
                Utils.findRequiredView(source, R.id.calendar_year, "field 'calendarYear' and method 'onClick'");
        target.calendarYear = Utils.castView(view, R.id.calendar_year, "field 'calendarYear'", TextView.class);
        viewCalendarYear = view;
        // DebouncingOnClickListener drops rapid repeat clicks before target.onClick is called.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view =
                Utils.findRequiredView(source, R.id.calendar_month, "field 'calendarMonth' and method 'onClick'");
        target.calendarMonth = Utils.castView(view, R.id.calendar_month, "field 'calendarMonth'", TextView.class);
        viewCalendarMonth = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.frameDevice = Utils.findRequiredViewAsType(source, R.id.frame_device, "field 'frameDevice'", FrameLayout.class);
        view =
                Utils.findRequiredView(source, R.id.tv_startplay, "field 'tvStartPlay' and method 'onClick'");
        target.tvStartPlay = Utils.castView(view, R.id.tv_startplay, "field 'tvStartPlay'", TextView.class);
        viewStartPlay = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // tv_selected_all and tv_inverse_selection are bound only for their clicks, with no target
        // field.
        view =
                Utils.findRequiredView(source, R.id.tv_selected_all, "method 'onClick'");
        viewSelectedAll = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view =
                Utils.findRequiredView(source, R.id.tv_inverse_selection, "method 'onClick'");
        viewInverseSelection = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        PlaybackSettingFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the rest of the work, so a repeated unbind hits the exception
        // above.
        this.target = null;

        target.calendarLayout = null;
        target.calendarYear = null;
        target.calendarMonth = null;
        target.frameDevice = null;
        target.tvStartPlay = null;

        // Removing the listeners stops these views from keeping a reference to the fragment.
        viewCalendarYear.setOnClickListener(null);
        viewCalendarYear = null;
        viewCalendarMonth.setOnClickListener(null);
        viewCalendarMonth = null;
        viewStartPlay.setOnClickListener(null);
        viewStartPlay = null;
        viewSelectedAll.setOnClickListener(null);
        viewSelectedAll = null;
        viewInverseSelection.setOnClickListener(null);
        viewInverseSelection = null;
    }
}
