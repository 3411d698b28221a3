/*
 * Empty interface with no members; PlaybackListPresenter implements it.
 */
package app.playback.contract;

public interface PlaybackListView {
}
