// Stand-in for BaseRecyclerViewAdapterHelper, which no registry here serves: IExpandable, an item
// of an expandable tree that holds sub-items at the level below its own.
package com.chad.library.adapter.base.entity;

import java.util.List;

public interface IExpandable<T> {
    boolean isExpanded();

    void setExpanded(boolean expanded);

    List<T> getSubItems();

    /** Depth in the tree, 0 for top-level items. */
    int getLevel();
}
