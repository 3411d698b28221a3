package com.dallatia.camviewplus.tv.ui.setting;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ui.settings.wheel.ScrollSettleRunnable;
import ui.settings.wheel.ScrollToItemRunnable;
import ui.settings.wheel.WheelItemClickListener;

/**
 * A vertical wheel of text items showing offset * 2 + 1 rows, the selected one in the middle.
 * items holds offset empty padding entries at each end, so selectedIndex counts them: with offset 1
 * the first real item is 1. Up/down move the selection (onItemScrolled), OK picks it
 * (onItemSelected); a touch scroll snaps to the nearest item when it stops.
 */
public class WheelView extends ScrollView {

    public static class OnWheelViewListener {
        public void onItemSelected(int position, String item) {
        }

        public void onItemScrolled(int position, String item) {
        }
    }

    public List<String> items = new ArrayList<>();
    public int offset = 1;
    public int itemHeight;
    public int selectedIndex = 1;
    public int scrollTarget;
    public OnWheelViewListener listener;
    public LinearLayout views;
    public Runnable scrollSettleRunnable = new ScrollSettleRunnable(this);

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        views = new LinearLayout(context);
        views.setOrientation(LinearLayout.VERTICAL);
        addView(views);
        setVerticalScrollBarEnabled(false);
        setFocusable(true);
        itemHeight = (int) (30 * getResources().getDisplayMetrics().density);
        setOnClickListener(new WheelItemClickListener(this));
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        this.listener = listener;
    }

    public void setItems(List<String> list) {
        items.clear();
        items.addAll(list);
        for (int i = 0; i < offset; i++) {
            items.add(0, "");
            items.add("");
        }
        views.removeAllViews();
        for (String item : items) {
            TextView textView = new TextView(getContext());
            textView.setText(item);
            textView.setTextSize(16);
            textView.setGravity(Gravity.CENTER);
            views.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
        }
        getLayoutParams().height = itemHeight * (offset * 2 + 1);
    }

    /**
     * position counts the real items from 0; the wheel scrolls so that item sits in the middle row.
     */
    public void setSelection(int position) {
        selectedIndex = position + offset;
        post(new ScrollToItemRunnable(this, position));
        refreshSelection();
    }

    /**
     * Highlights the selected row and reports it to the listener's onItemScrolled.
     */
    public void refreshSelection() {
        for (int i = 0; i < views.getChildCount(); i++) {
            ((TextView) views.getChildAt(i)).setTextColor(i == selectedIndex ? Color.WHITE : Color.GRAY);
        }
        if (listener != null) {
            listener.onItemScrolled(selectedIndex, items.get(selectedIndex));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            int index = selectedIndex + (keyCode == KeyEvent.KEYCODE_DPAD_UP ? -1 : 1);
            if (index >= offset && index < items.size() - offset) {
                setSelection(index - offset);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            scrollTarget = getScrollY();
            postDelayed(scrollSettleRunnable, 50L);
        }
        return super.onTouchEvent(ev);
    }
}
