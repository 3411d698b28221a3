/*
 * Pairs a native handle, zero until set, with a MonthSearchInfo stream, null until set.
 */
package app.camera.control;

import app.playback.search.MonthSearchInfo;

public class StreamHandleHolder {
    public long   handle  = 0;
    public MonthSearchInfo stream = null;
}
