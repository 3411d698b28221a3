/*
 * Vertical RecyclerView layout manager that steers D-pad focus through a menu list. Up and down
 * moves are checked against the adapter item count, and it scrolls ahead when the next row is
 * below the visible area. Left and right moves look up the focused row's MenuItem from
 * itemProvider and pass it to focusCallback. Left and right handling only applies once the owner
 * has set both public fields; while either is null, those keys fall through to the default focus
 * search.
 */
package com.dallatia.camviewplus.uisdk.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.ui.menu2.BaseMenuFragment;
import app.ui.menu2.DPadKeyListener;
import app.ui.menu2.MenuItem;
import app.ui.menu2.MenuItemAdapter;

public class MenuItemLinearLayoutManager extends LinearLayoutManager {

    /**
     * Maps a focused adapter position to its MenuItem; left and right keys are not intercepted
     * while this is null.
     */
    public MenuItemAdapter itemProvider; //menu item data Provider

    /**
     * Receives left and right key events; the left branch casts it to BaseMenuFragment, so it must
     * be that type.
     */
    public DPadKeyListener focusCallback; //menu item view focus callback

    public MenuItemLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public MenuItemLinearLayoutManager(Context context) {
        super(context, 1, false); // vertical, not reversed
    }

    // Intercepts D-pad focus moves between and out of the menu items
    @Override
    public View onInterceptFocusSearch(View focused, int direction) {
        // Adapter position of the child that currently holds focus; the switch works from this
        // index, not from the focused argument.
        int focusedPosition = getPosition(getFocusedChild());
        switch (direction) {
            case View.FOCUS_UP:
            case View.FOCUS_DOWN:
                final int count = getItemCount(); //recyclerView item count
                final int lastVisible = findLastVisibleItemPosition();
                if (direction == View.FOCUS_UP) {
                    focusedPosition--;
                } else {
                    focusedPosition++;
                }
                // Returning null lets RecyclerView run its normal search, so UP from row 0 can
                // move focus out of the list.
                if (focusedPosition < 0) {
                    return null;
                }
                // Returning the focused view keeps focus on the last row, e.g. with 5 items and
                // row 4 focused, DOWN gives 5 >= 5 and focus stays.
                if (focusedPosition >= count) {
                    return focused;
                }
                // A target beyond lastVisible is passed to scrollToPosition before returning null.
                if (focusedPosition > lastVisible) {
                    scrollToPosition(focusedPosition);
                }
                // For a target inside the list, null leaves the actual move to the default search.
                return null;
            case View.FOCUS_LEFT:
                if (itemProvider != null) {
                    MenuItem item = itemProvider.getItem(focusedPosition);
                    if (focusCallback != null) {
                        ((BaseMenuFragment) focusCallback).onDPadKeyLeft(item);
                        // Left is consumed whenever both fields are set, so focus never leaves the
                        // row on this key.
                        return focused;
                    }
                }
                break;
            case View.FOCUS_RIGHT:
                if (itemProvider != null) {
                    MenuItem item = itemProvider.getItem(focusedPosition);
                    if (focusCallback != null) {
                        // Right is consumed only when the callback returns true; otherwise the
                        // method returns null and the default search moves focus.
                        if (focusCallback.onDPadKeyRight(item)) {
                            return focused;
                        }
                    }
                }
                break;
        }
        return null;
    }
}
