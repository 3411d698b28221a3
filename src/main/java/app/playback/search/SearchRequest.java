/*
 * Search info with sync play added; syncBeginTime replaces beginTime when syncPlay is set.
 */
package app.playback.search;

public class SearchRequest extends SearchInfo {
    public String syncBeginTime;
    public boolean syncPlay = false;
}
