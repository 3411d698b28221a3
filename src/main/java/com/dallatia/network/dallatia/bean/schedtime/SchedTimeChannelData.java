/*
 * Holds one channel's schedule as Gson and Java serialization carry it: a copy_ch string, a
 * schedule type and the list of time slots, with public fields read and written directly.
 */
package com.dallatia.network.dallatia.bean.schedtime;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class SchedTimeChannelData implements Serializable {
    @SerializedName("copy_ch")
    public String copyCh;

    @SerializedName("schedule_type")
    public String type;

    @SerializedName("schedule_list")
    public List<SchedTimeData> scheduleList;

    /**
     * Equality ignores copyCh and type, so two channels with the same slot list in the same order
     * are equal even if their types differ. The list compares element by element through
     * SchedTimeData.equals.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SchedTimeChannelData)) return false;
        SchedTimeChannelData that = (SchedTimeChannelData) o;
        return scheduleList.equals(that.scheduleList);
    }

    /**
     * Covers scheduleList only, matching equals. Objects.hash treats a null field as zero.
     */
    @Override
    public int hashCode() {
        return Objects.hash(scheduleList);
    }

    @Override
    public String toString() {
        return "SchedTimeChannelData{" +
                "copyCh='" + copyCh + '\'' +
                ", type='" + type + '\'' +
                ", scheduleList=" + scheduleList +
                '}';
    }
}
