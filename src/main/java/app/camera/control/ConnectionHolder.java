/*
 * Pairs a native handle, zero until set, with a SearchInfo session, null until set.
 */
package app.camera.control;

import app.playback.search.SearchInfo;

public class ConnectionHolder {
    public long   handle  = 0;
    public SearchInfo session = null;
}
