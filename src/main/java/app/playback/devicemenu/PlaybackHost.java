/*
 * Empty marker type for the screen hosting playback; the adapter casts it to PlaybackFragment.
 */
package app.playback.devicemenu;

public interface PlaybackHost {
}
