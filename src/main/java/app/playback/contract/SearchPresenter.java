/*
 * Empty interface with no members; PlaybackSearchPresenter implements it.
 */
package app.playback.contract;

public interface SearchPresenter {
}
