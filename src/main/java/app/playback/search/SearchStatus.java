/*
 * Search state: an enabled flag, the play mode string and the active request.
 */
package app.playback.search;

public class SearchStatus {
    public boolean enabled;
    public String mode;
    public SearchRequest request;
}
