/*
 * Declares a single method that supplies a title string.
 */
package app.ui.fragment;

public interface TitleProvider {
    String getTitle();
}
