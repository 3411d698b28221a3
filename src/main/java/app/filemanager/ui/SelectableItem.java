package app.filemanager.ui;

/**
 * Group header; name is matched against each file's groupName to find the group.
 */
public class SelectableItem {
    public boolean selected;
    public final String name;

    public SelectableItem(String name) {
        this.name = name;
        selected = false;
    }
}
