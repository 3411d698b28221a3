/*
 * Describes one time slot of a schedule: whether it is enabled, which weekdays it covers, and its
 * start and end values as integers. Value-based equals and hashCode let slot lists compare by
 * content.
 */
package com.dallatia.network.dallatia.bean.schedtime;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class SchedTimeData implements Serializable {
    @SerializedName("enable")
    public Boolean enable;

    @SerializedName("weekday")
    public List<String> weekday;

    /**
     * startTime and endTime are stored as given, and nothing here checks their unit, their range
     * or that the start comes before the end.
     */
    @SerializedName("start_time")
    public Integer startTime;

    @SerializedName("end_time")
    public Integer endTime;

    /**
     * Stores the caller's weekday list reference as is, so later changes to that list show through
     * this object and change its hash code.
     */
    public SchedTimeData(Boolean enable, List<String> weekday, Integer startTime, Integer endTime) {
        this.enable = enable;
        this.weekday = weekday;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    /**
     * Any field of either object may be null; two null fields compare equal. weekday compares
     * as an ordered list, so the same days in
     * another order are unequal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SchedTimeData)) return false;
        SchedTimeData that = (SchedTimeData) o;
        boolean temp = Objects.equals(enable, that.enable);
        if (!temp) return false;
        temp = Objects.equals(weekday, that.weekday);
        if (!temp) return false;
        temp = Objects.equals(startTime, that.startTime);
        if (!temp) return false;
        temp = Objects.equals(endTime, that.endTime);
        if (!temp) return false;

        return true;
    }

    @Override
    public int hashCode() {
        return Objects.hash(enable, weekday, startTime, endTime);
    }

    @Override
    public String toString() {
        return "SchedTimeData{" +
                "enable=" + enable +
                ", weekday=" + weekday +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                '}';
    }
}
