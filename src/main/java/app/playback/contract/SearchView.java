/*
 * Empty interface; PlaybackSearchPresenter stores its view as this type.
 */
package app.playback.contract;

public interface SearchView {
}
