/*
 * Focus handling for a RecyclerView list moved with up and down keys. An up or down move that
 * would leave the list keeps focus on the current view. A down move onto an item past the last
 * visible position scrolls to that item. Every other case returns null, so the default focus
 * search picks the next view.
 */
package com.dallatia.camviewplus.tv.ui.live;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

public class LiveMenuItemLinearLayoutManager extends LinearLayoutManager {
    public LiveMenuItemLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public View onInterceptFocusSearch(View focused, int direction) {
        View currentView = this.getFocusedChild();
        // The focused child's adapter position is the start point, moved by one for up or down.
        int position = getPosition(currentView);
        if (direction == View.FOCUS_UP || direction == View.FOCUS_DOWN) {
            int itemCount = this.getItemCount();
            final int theLastVisible = findLastVisibleItemPosition();
            if (direction == View.FOCUS_UP) {
                position--;
            } else if (direction == View.FOCUS_DOWN) {
                position++;
            }
            // Example: with 5 items, pressing down on position 4 gives 5, which is out of range,
            // so focus stays where it is.
            if (position < 0 || position >= itemCount) {
                return focused;//is the first || last,donnot change focus;
            }
            // scrollToPosition is called only when the new position is past the last visible one.
            if (position > theLastVisible) {
                // Example: if position 6 is the last visible one, moving down to 7 scrolls so item
                // 7 is laid out before the default focus search runs.
                scrollToPosition(position);
            }
        }
        return null;
    }
}
