/*
 * Contract between a grid view and its adapter: building item views, handling drags, deciding
 * whether an item is enabled or draggable, moving items, and receiving paging state (display
 * count, current index, page and page count).
 */
package app.grid.adapter;

import android.view.DragEvent;
import android.view.View;
import android.view.ViewParent;

public interface GridInteraction {
    View getItemView(int position, View convertView, ViewParent parent);

    boolean onDragEvent(int position, DragEvent event);

    boolean isItemEnabled(int position);

    boolean canStartDrag(int position);

    /**
     * 设置每页显示的窗口数
     */
    void setDisplayCount(int count);

    void reset();

    void moveItem(int fromPosition, int toPosition);

    /**
     * 通知格子适配器当前通道索引
     */
    void setCurrentIndex(int idx);

    /**
     * 通知格子适配器当前页码和页数
     */
    void setPageState(int page, int total);

    int findTargetPage(boolean forward);

}
