package app.filemanager.ui;

public class PlayStateCallback extends a.k.h_2.a_2 {
    public final PlaybackTimerViewModel owner;

    public PlayStateCallback(PlaybackTimerViewModel owner) {
        this.owner = owner;
    }

    /**
     * Any notified change recomputes isPaused as the inverse of isPlaying.
     */
    @Override
    public void c(a.k.h_2 sender, int propertyId) {
        owner.isPaused.k(!owner.playback.isPlaying.c);
    }
}
