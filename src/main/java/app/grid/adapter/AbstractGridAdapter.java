/*
 * Base grid adapter holding the paging and layout state of a multi-window grid: windows per page,
 * rows and columns, current page, selected channel and page count. setDisplayCount derives the
 * current page from the selected index, asks the subclass for the page count through
 * computePageLimit, and updates the grid span when the count really changes. It then calls the
 * subclass hook onDisplayChanged and finally notifies observers of the shared DataSetObservable.
 * setCurrentIndex and setPageState only store values and notify nobody, so a caller sets the index
 * before setDisplayCount for the page to follow it.
 */
package app.grid.adapter;

import android.database.DataSetObservable;

public abstract class AbstractGridAdapter implements GridInteraction {
    /**
     * setDisplayCount is the only method here that calls notifyChanged on this observable.
     */
    public final DataSetObservable observable = new DataSetObservable();

    // 布局参数
    public int displayCount = 4;         // 每页显示的窗口数
    public int previousDisplayCount = 4; // 上一次的显示窗口数
    public int columnCount = 2;            // 列数
    public int rowCount = 2;               // 行数
    public int currentPage = 0;                       // 当前页码
    public int currentIndex = 0;             // 当前选中的通道索引
    public int pageLimit = 1;                   // 总页数

    // ==================== GridInteraction 统一实现 ====================

    /**
     * 设置每页显示的窗口数量
     * @param n 窗口数量 (1, 4, 6, 8, 9, 16)
     */
    @Override
    public void setDisplayCount(int n) {
        // Both branches derive currentPage as currentIndex / displayCount, so the count must be
        // non-zero or the integer division throws.
        int oldCount = this.displayCount;

        // 如果显示窗口数未变化，只更新分页信息
        if (oldCount == n) {
            // With an unchanged count the span stays as it is, but paging is still recomputed and
            // observers are still notified.
            int limit = this.pageLimit = computePageLimit();

            // 获取当前通道所在的页码
            int indexPage = currentIndex / displayCount;
            this.currentPage = indexPage;

            // 当前页超出总页数时扩展总页数
            if (indexPage >= limit) {
                // Example: currentIndex 9 with displayCount 4 gives page 2; if computePageLimit
                // returned 2, pageLimit becomes 3 so the selected channel's page lies inside the
                // range.
                indexPage++;
                pageLimit = indexPage;
            }

            // 调用钩子方法
            onDisplayChanged(n);
        } else {
            // 保存旧的显示窗口数
            this.previousDisplayCount = oldCount;

            // 更新显示窗口数
            this.displayCount = n;

            // 计算新的分页信息
            int limit = this.pageLimit = computePageLimit();

            // 获取当前通道所在的页码
            int indexPage = currentIndex / displayCount;
            // displayCount already holds n here, so computePageLimit above and this division both
            // use the new page size.
            this.currentPage = indexPage;

            // 当前页超出总页数时扩展总页数
            if (indexPage >= limit) {
                // Example: switching from 4 to 1 window with currentIndex 5 gives page 5, and
                // pageLimit is raised to 6 if the computed limit is smaller.
                indexPage++;
                pageLimit = indexPage;
            }

            // 计算行列数
            updateGridSpan(n);

            // 调用钩子方法
            onDisplayChanged(n);
        }

        // This runs once, after the hook, in both branches, so observers read the finished page,
        // limit and span.
        observable.notifyChanged();
    }

    /**
     * 更新行列数
     */
    public void updateGridSpan(int n) {
        // Maps a window count to rows and columns; a count not listed here, such as 2, leaves
        // rowCount and columnCount as they were.
        if (n == 1) {
            rowCount = 1;
            columnCount = 1;
        } else if (n == 4) {
            rowCount = 2;
            columnCount = 2;
        } else if (n == 8) {
            rowCount = 4;
            columnCount = 4;
        } else if (n == 9) {
            rowCount = 3;
            columnCount = 3;
        } else if (n == 6) {
            rowCount = 3;
            columnCount = 3;
        } else if (n == 16) {
            rowCount = 4;
            columnCount = 4;
        }
    }

    /**
     * 设置当前通道索引
     * @param index 通道索引
     */
    @Override
    public void setCurrentIndex(int index) {
        // Only stores the index; currentPage follows it on the next setDisplayCount call.
        this.currentIndex = index;
    }

    /**
     * 设置分页状态
     * @param page 当前页码
     * @param limit 总页数
     */
    @Override
    public void setPageState(int page, int limit) {
        // Overwrites both values without recomputing them and without notifying observers.
        this.currentPage = page;
        this.pageLimit = limit;
    }

    // ==================== 子类必须实现的方法 ====================

    /**
     * 子类实现此方法以处理显示模式的变化
     * @param newCount 新的显示窗口数
     */
    public abstract void onDisplayChanged(int newCount);

    /**
     * 计算总页数
     * @return 页数
     */
    public abstract int computePageLimit();
}
