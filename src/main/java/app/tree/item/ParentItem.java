/*
 * Top row of a two-level expandable list: item type 0 at depth 0, whose sub-items are ChildItem
 * rows of type 1 at depth 1.
 */
package app.tree.item;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ParentItem extends AbstractExpandableItem<ChildItem> implements MultiItemEntity {

    @Override
    public int getItemType() {
        return 0;
    }

    @Override
    public int getLevel() {
        return 0;
    }
}
