/*
 * Keeps the owner's isPaused equal to the negation of its controller's isPlaying on every property
 * change, ignoring sender and property id.
 */
package app.filemanager.ui;

import androidx.databinding.Observable;

public class PlayStateCallback extends Observable.OnPropertyChangedCallback {
    public final PlaybackTimerViewModel owner;

    public PlayStateCallback(PlaybackTimerViewModel owner) {
        this.owner = owner;
    }

    @Override
    public void onPropertyChanged(Observable sender, int propertyId) {
        owner.isPaused.set(!owner.playback.isPlaying.get());
    }
}
