/*
 * Empty marker type; LiveGridAdapter casts each instance to LiveMenuPresenter before use.
 */
package app.live.preview;

public interface GridCallback {
}
