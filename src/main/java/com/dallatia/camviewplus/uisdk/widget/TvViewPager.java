package com.dallatia.camviewplus.uisdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * The main screen's pager. Its pages are chosen from the title bar, so left and right stay with
 * the focused page, whose views move the focus themselves (the calendar's days, the menu rows,
 * the time bar's seek, the video grid's pages).
 */
public class TvViewPager extends ViewPager {

    public TvViewPager(Context context) {
        super(context);
    }

    public TvViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean executeKeyEvent(KeyEvent event) {
        return false;
    }
}
