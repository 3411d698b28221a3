package com.dallatia.camviewplus.uisdk.RSGridView;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import app.grid.adapter.AbstractGridAdapter;
import app.grid.adapter.GridController;
import app.grid.adapter.GridInteraction;
import app.grid.adapter.GridViewHolder;
import app.grid.adapter.PressState;
import app.grid.adapter.TaggedObject;
import app.grid.model.GridCell;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The video grid of the live and playback pages. It shows one page of the adapter's cells
 * (displayCount of them: 1, 4, 9 and 16 as rows x columns, 6 and 8 with one large cell), takes
 * the cells' views from the adapter, tells it the page (setPageState) and the selected cell
 * (setCurrentIndex), and relays out whenever the adapter's observable changes. The D-pad moves
 * between the cells and, past the left or right edge, to the page findTargetPage gives. Touches
 * on the video surfaces arrive as TaggedObject events on the EventBus the pages register it on:
 * 1 down, 2 up, 4 horizontal scroll (a swipe pages), 5 double tap (canStartDrag: single view and
 * back).
 */
public class RSGridView extends ViewGroup {
    public GridInteraction gridInterface;
    public AbstractGridAdapter adapter;
    /** Every cell view the adapter has made; the first displayCount are the page's cells. */
    public final List<View> cellViews = new ArrayList<>();
    public final List<GridCell> cells = new ArrayList<>();
    public final GridController controller = new GridController();
    public final PressState pressState = new PressState();
    public float scrollDistance;

    public final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            refresh();
        }
    };

    public RSGridView(Context context) {
        this(context, null);
    }

    public RSGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        controller.listener = new GridViewHolder(this);
    }

    public void setRSGridAdapterInterface(GridInteraction gridInterface) {
        if (adapter != null) {
            adapter.observable.unregisterObserver(observer);
        }
        this.gridInterface = gridInterface;
        this.adapter = (AbstractGridAdapter) gridInterface;
        removeAllViews();
        cellViews.clear();
        adapter.observable.registerObserver(observer);
        refresh();
    }

    /**
     * Shows the adapter's current page: every cell view gets the position page * displayCount +
     * slot (views past displayCount get the following, off-page positions, so the adapter lets
     * their channels go), the first displayCount are attached, then the adapter is told the page
     * and the selected cell.
     */
    public void refresh() {
        if (adapter == null) {
            return;
        }
        boolean focused = hasFocus();
        int count = adapter.displayCount;
        int page = adapter.currentPage;
        int first = page * count;
        for (int slot = 0; slot < Math.max(count, cellViews.size()); slot++) {
            View convertView = slot < cellViews.size() ? cellViews.get(slot) : null;
            View view = gridInterface.getItemView(first + slot, convertView, this);
            if (convertView != null && view != convertView && convertView.getParent() == this) {
                removeView(convertView);
            }
            if (slot < cellViews.size()) {
                cellViews.set(slot, view);
            } else {
                cellViews.add(view);
            }
            if (slot < count && view.getParent() == null) {
                addView(view);
            } else if (slot >= count && view.getParent() == this) {
                removeView(view);
            }
        }
        gridInterface.setPageState(page, adapter.pageLimit);
        int index = adapter.currentIndex;
        if (index < first || index >= first + count) {
            index = first;
        }
        gridInterface.setCurrentIndex(index);
        if (focused) {
            cellViews.get(index - first).requestFocus();
        }
        requestLayout();
    }

    /**
     * Goes to another page, on its first cell (forward) or its last (back).
     */
    public boolean showPage(boolean forward) {
        int target = gridInterface.findTargetPage(forward);
        if (target == adapter.currentPage || target < 0 || target >= adapter.pageLimit) {
            return false;
        }
        final boolean focused = hasFocus();
        adapter.currentPage = target;
        adapter.currentIndex = target * adapter.displayCount + (forward ? 0 : adapter.displayCount - 1);
        refresh();
        if (focused) {
            final View cell = cellViews.get(adapter.currentIndex - target * adapter.displayCount);
            controller.handler.post(new Runnable() {
                @Override
                public void run() {
                    cell.requestFocus();
                }
            });
        }
        return true;
    }

    @Override
    public View focusSearch(View focused, int direction) {
        View next = FocusFinder.getInstance().findNextFocus(this, focused, direction);
        if (next != null || cellSlot(focused) < 0) {
            return next != null ? next : super.focusSearch(focused, direction);
        }
        // At the grid's edge: left and right page, up leaves the grid, down stays.
        if (direction == FOCUS_RIGHT || direction == FOCUS_LEFT) {
            showPage(direction == FOCUS_RIGHT);
            return focused;
        }
        if (direction == FOCUS_UP) {
            return super.focusSearch(focused, direction);
        }
        return focused;
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        int slot = cellViews.indexOf(child);
        if (adapter != null && slot >= 0 && slot < adapter.displayCount) {
            int index = adapter.currentPage * adapter.displayCount + slot;
            if (index != adapter.currentIndex) {
                gridInterface.setCurrentIndex(index);
            }
        }
    }

    @Override
    public boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        if (adapter != null) {
            int slot = adapter.currentIndex - adapter.currentPage * adapter.displayCount;
            if (slot >= 0 && slot < adapter.displayCount && slot < cellViews.size()
                    && cellViews.get(slot).requestFocus(direction, previouslyFocusedRect)) {
                return true;
            }
        }
        return super.onRequestFocusInDescendants(direction, previouslyFocusedRect);
    }

    /**
     * The slot of the page's cell that holds view, or -1.
     */
    public final int cellSlot(View view) {
        while (view != null) {
            int slot = cellViews.indexOf(view);
            if (slot >= 0 && view.getParent() == this) {
                return slot;
            }
            ViewParent parent = view.getParent();
            view = parent instanceof View ? (View) parent : null;
        }
        return -1;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGridEvent(TaggedObject event) {
        if (adapter == null) {
            return;
        }
        if (event.kind == 1 && event.payload instanceof View) {
            int slot = cellSlot((View) event.payload);
            if (slot >= 0) {
                Rect bounds = cells.get(slot).bounds;
                pressState.begin(bounds.top * adapter.rowCount / Math.max(1, getHeight()),
                        bounds.left * adapter.columnCount / Math.max(1, getWidth()), cells.get(slot).span, slot, true);
                scrollDistance = 0;
            }
        } else if (event.kind == 4 && event.payload instanceof Float) {
            scrollDistance += (Float) event.payload;
        } else if (event.kind == 2 && event.payload instanceof View && cellSlot((View) event.payload) >= 0) {
            // A swipe over a quarter of the width pages (finger to the left: forward); a tap
            // selects the cell.
            if (Math.abs(scrollDistance) > getWidth() / 4f) {
                showPage(scrollDistance > 0);
            } else if (pressState.cellIndex < adapter.displayCount) {
                View cell = cellViews.get(pressState.cellIndex);
                if (!cell.requestFocus()) {
                    gridInterface.setCurrentIndex(adapter.currentPage * adapter.displayCount + pressState.cellIndex);
                }
            }
            scrollDistance = 0;
        } else if (event.kind == 5) {
            gridInterface.canStartDrag(adapter.currentIndex);
        }
    }

    /**
     * The cells of a page of count views in a width x height grid.
     */
    public final void computeCells(int width, int height) {
        cells.clear();
        if (adapter == null) {
            return;
        }
        int count = adapter.displayCount;
        int rows = adapter.rowCount;
        int columns = adapter.columnCount;
        // 6: a 2x2 cell and five 1x1 on 3x3; 8: a 3x3 cell and seven 1x1 on 4x4
        int big = count == 6 ? 2 : count == 8 ? 3 : 1;
        int slot = 0;
        boolean[][] used = new boolean[rows][columns];
        for (int r = 0; r < rows && slot < count; r++) {
            for (int c = 0; c < columns && slot < count; c++) {
                if (used[r][c]) {
                    continue;
                }
                int span = slot == 0 ? big : 1;
                for (int i = r; i < r + span && i < rows; i++) {
                    for (int j = c; j < c + span && j < columns; j++) {
                        used[i][j] = true;
                    }
                }
                Rect bounds = new Rect(c * width / columns, r * height / rows,
                        (c + span) * width / columns, (r + span) * height / rows);
                cells.add(new GridCell(adapter.currentPage, span, slot, bounds, 1f));
                slot++;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        computeCells(width, height);
        for (int slot = 0; slot < cells.size() && slot < cellViews.size(); slot++) {
            Rect bounds = cells.get(slot).bounds;
            cellViews.get(slot).measure(MeasureSpec.makeMeasureSpec(bounds.width(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(bounds.height(), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int slot = 0; slot < cells.size() && slot < cellViews.size(); slot++) {
            Rect bounds = cells.get(slot).bounds;
            cellViews.get(slot).layout(bounds.left, bounds.top, bounds.right, bounds.bottom);
        }
    }
}
