/*
 * Empty interface implemented by RemotePlaybackFragment, which passes itself to the setting
 * fragment.
 */
package app.playback.devicemenu;

public interface RemotePlaybackContract {
}
