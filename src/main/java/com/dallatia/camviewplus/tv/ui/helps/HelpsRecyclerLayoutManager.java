/*
 * A linear layout manager for the help list that steps into RecyclerView's focus search. Depending
 * on the D-pad direction, it scrolls the next item into view or, on a left press at the top of the
 * list, moves focus to the entry recorded as selected in the HelpsSubFragment held as
 * focusCallback. Both focusCallback and selectionListener are public fields set from outside. Left
 * and right do nothing while selectionListener is null.
 */
package com.dallatia.camviewplus.tv.ui.helps;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.callback.PreviewHost;
import app.ui.helps.HelpsListAdapter;
import app.ui.helps.HelpsSubFragment;

import com.client.satvision.tv.R;

import java.util.Objects;

public class HelpsRecyclerLayoutManager extends LinearLayoutManager {
    public PreviewHost focusCallback;
    public HelpsListAdapter selectionListener;

    /**
     * Passes its context, orientation and reverse layout on to LinearLayoutManager.
     */
    public HelpsRecyclerLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public View onInterceptFocusSearch(View focused, int direction) {
        // A focused child is required: requireNonNull throws a NullPointerException when focus is
        // not inside the list, and the child's adapter position drives every branch below.
        View focusedChild = getFocusedChild();
        Objects.requireNonNull(focusedChild);
        int position = getPosition(focusedChild);
        // These are the View focus constants 17 left, 33 up, 66 right and 130 down; returning null
        // lets RecyclerView run its normal focus search.
        if (direction != 17 || this.selectionListener == null) {
            if (direction != 130 && direction != 33) {
                if (direction != 66 || this.selectionListener == null) {
                    return null;
                }
                this.selectionListener.getItem(position);
                PreviewHost previewHost = this.focusCallback;
                if (previewHost == null) {
                    return null;
                }
                Objects.requireNonNull(previewHost);
                return null;
            }
            // up/down: scroll to the neighbouring item when it lies beyond the visible range
            int itemCount = getItemCount();
            int lastPosition = findLastVisibleItemPosition();
            if (direction != 33) {
                if (direction == 130) {
                    position++;
                }
            } else {
                position--;
            }
            // For example, with 10 items, last visible position 5 and focus on 5, down gives 6, so
            // the list scrolls to 6; with focus on 3, down gives 4, which is already laid out, so
            // nothing scrolls. Either way null is returned and the default search still runs.
            if (position < 0 || position >= itemCount || position <= lastPosition) {
                return null;
            }
            scrollToPosition(position);
            return null;
        }
        this.selectionListener.getItem(position);
        PreviewHost previewHost2 = this.focusCallback;
        if (previewHost2 == null) {
            return null;
        }
        // left from the top of the list hands focus back to the selected entry
        HelpsSubFragment helpsSubFragment = (HelpsSubFragment) previewHost2;
        RecyclerView recyclerView = (RecyclerView) helpsSubFragment.activity.findViewById(R.id.helps_recycler_view);
        boolean consume = false;
        // Focus is handed over only when position 0 is both the first visible and the first fully
        // visible item, meaning the list is scrolled to its very top.
        if (helpsSubFragment.layoutManager.findFirstVisibleItemPosition() == 0) {
            HelpsRecyclerLayoutManager layoutManager = helpsSubFragment.layoutManager;
            if (layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                consume = true;
            }
        }
        if (!consume) {
            return null;
        }
        // Returning the view passed in, instead of null, stops RecyclerView's own search after
        // requestFocus has already moved focus to the selected entry.
        recyclerView.getChildAt(helpsSubFragment.selectedPosition).requestFocus();
        return focused;
    }

    public HelpsRecyclerLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
