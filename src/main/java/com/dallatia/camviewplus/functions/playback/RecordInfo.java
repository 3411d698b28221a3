package com.dallatia.camviewplus.functions.playback;

/**
 * One record of a day search, read with Gson from the SDK's JSON: time is
 * "yyyy-MM-dd HH:mm:ss - yyyy-MM-dd HH:mm:ss", type the record type bits.
 */
public class RecordInfo {
    public String time;
    public int type;

    public String getTime() {
        return time;
    }

    public int getType() {
        return type;
    }
}
