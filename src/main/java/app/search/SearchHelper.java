package app.search;

/**
 * The file list's search key action. The list is already narrowed while the keyword is typed
 * (FileListBinding.FileSearchWatcher), so the action itself has nothing left to do.
 */
public class SearchHelper {
    public static void onSearch() {
    }
}
