/*
 * Holds a range made of a type, a min and a max, read from JSON keys of the same names. Both the
 * floodlight and the audio alarm ranges of the Floodlight2AudioAlarm beans use it.
 */
package com.dallatia.network.dallatia.bean;

import com.google.gson.annotations.SerializedName;

public class Floodlight2AudioAlarmValueRangeBean {
    @SerializedName("type")
    private String type;
    /**
     * Boxed bounds stay null when absent; nothing here checks that min is at most max.
     */
    @SerializedName("min")
    private Integer min;
    @SerializedName("max")
    private Integer max;

    public Integer getMax() {
        return max;
    }

    public Integer getMin() {
        return min;
    }

    public String getType() {
        return type;
    }

    public void setMax(Integer max) {
        this.max = max;
    }

    public void setMin(Integer min) {
        this.min = min;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "Floodlight2AudioAlarmValueRangeBean{" +
                "type='" + type + '\'' +
                ", min=" + min +
                ", max=" + max +
                '}';
    }
}
