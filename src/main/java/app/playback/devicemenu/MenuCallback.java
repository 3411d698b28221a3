/*
 * Declares an empty interface with no methods for implementers to provide.
 */
package app.playback.devicemenu;

public interface MenuCallback {

}
