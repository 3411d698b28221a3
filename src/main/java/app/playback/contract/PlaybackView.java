/*
 * Empty interface; PlaybackListPresenter stores its view as this type.
 */
package app.playback.contract;

public interface PlaybackView {
}
