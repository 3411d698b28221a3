package app.search;

/**
 * The files page's keyword search. The list is filtered while the text changes (the search field's
 * text watcher), so the keyboard's search key has nothing left to do.
 */
public class SearchHelper {

    public static void onSearch() {
    }
}
