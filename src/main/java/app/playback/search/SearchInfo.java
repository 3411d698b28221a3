/*
 * Parameters of a record search for one channel: date, time window, stream type, record type and
 * an active flag.
 */
package app.playback.search;

import com.dallatia.camviewplus.tv.model.data.RSChannel;
import com.dallatia.camviewplus.tv.model.data.RSDefine;

public class SearchInfo {
    public RSChannel channel;

    public boolean active;
    public String date;
    public String beginTime;
    public String endTime;
    public RSDefine.StreamType streamType;
    public int recordType;

}
