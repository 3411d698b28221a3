/*
 * Child row of a two-level expandable list: item type 1 at depth 1, under ParentItem rows of type
 * 0.
 */
package app.tree.item;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ChildItem extends AbstractExpandableItem implements MultiItemEntity {

    @Override
    public int getItemType() {
        return 1;
    }

    @Override
    public int getLevel() {
        return 1;
    }
}
