/*
 * Holds the parameters of a month record search (month, channel, stream type and record type) and
 * renders them on one line in toString.
 */
package app.playback.search;

import com.dallatia.camviewplus.tv.model.data.RSChannel;
import com.dallatia.camviewplus.tv.model.data.RSDefine;

public class MonthSearchInfo {

    public String month;
    public RSChannel channel;
    public RSDefine.StreamType streamType;
    public int recordType;

    @Override
    public String toString() {
        return "MonthSearchInfo{" +
                "rsChannel=" + channel +
                ", month='" + month + '\'' +
                ", streamType=" + streamType +
                ", recordType=" + recordType +
                '}';
    }
}
