package app.filemanager.ui;

import androidx.leanback.widget.HeaderItem;

/**
 * Group header; name is matched against each file's createDate to find the group.
 */
public class SelectableItem extends HeaderItem {
    public boolean selected;
    public final String name;

    public SelectableItem(String name) {
        super(name);
        this.name = name;
        selected = false;
    }
}
