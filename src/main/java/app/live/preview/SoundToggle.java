package app.live.preview;

/**
 * Interface with no members, so implementers need to provide nothing.
 */
public interface SoundToggle {

}
