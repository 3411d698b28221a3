/*
 * Implements the view model's navigation listener, keeping only a reference to its playback
 * fragment.
 */
package app.playback.devicemenu;

public class PlaybackChannelListener implements PlaybackViewModel.NavigationListener {
    public final PlaybackFragment fragment;

    public PlaybackChannelListener(PlaybackFragment fragment) {
        this.fragment = fragment;
    }
}
