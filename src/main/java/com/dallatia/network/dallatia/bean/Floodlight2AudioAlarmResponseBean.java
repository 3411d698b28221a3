/*
 * Mirrors the request bean field for field, reading the same JSON keys for channel, floodlight,
 * audio alarm, red-blue light and operation type through Gson's @SerializedName. A reply is
 * therefore parsed with the same key spellings the request uses. All values are boxed, so a key
 * missing from the reply leaves null rather than a default such as false or 0. The two ranges
 * arrive as nested Floodlight2AudioAlarmValueRangeBean objects.
 */
package com.dallatia.network.dallatia.bean;

import com.google.gson.annotations.SerializedName;

public class Floodlight2AudioAlarmResponseBean {

    @SerializedName("channel")
    private String channel;
    /**
     * The JSON key decides which value lands here: renaming the field is harmless, but changing
     * the annotation string changes what is read.
     */
    @SerializedName("floodlight_switch")
    private Boolean floodLightSwitch;
    /**
     * Integer, not int: a reply without floodlight_value leaves null here, which tells an absent
     * value apart from 0.
     */
    @SerializedName("floodlight_value")
    private Integer floodLightValue;
    @SerializedName("floodlight_mode")
    private Integer floodLightMode;
    @SerializedName("floodlight_strobe_frequency")
    private Integer floodLightStrobeFrequency;
    @SerializedName("floodlight_value_range")
    private Floodlight2AudioAlarmValueRangeBean floodlightAlarmValueRange;
    /**
     * Camel-case key, unlike the floodlight ones; Gson matches key strings exactly, so
     * audioalarm_switch would not fill this field.
     */
    @SerializedName("audioAlarm_switch")
    private Boolean audioAlarmSwitch;
    @SerializedName("audioAlarm_value")
    private Integer audioAlarmValue;
    /**
     * Separate instance from floodlightAlarmValueRange, so each group carries its own type, min
     * and max.
     */
    @SerializedName("audioAlarm_value_range")
    private Floodlight2AudioAlarmValueRangeBean audioAlarmValueRange;
    @SerializedName("redBlueLight_switch")
    private Boolean redBlueLightSwitch;
    @SerializedName("operation_type")
    private String operationType;

    public Integer getAudioAlarmValue() {
        return audioAlarmValue;
    }

    public Floodlight2AudioAlarmValueRangeBean getAudioAlarmValueRange() {
        return audioAlarmValueRange;
    }

    public String getChannel() {
        return channel;
    }

    public Integer getFloodLightMode() {
        return floodLightMode;
    }

    public Integer getFloodLightStrobeFrequency() {
        return floodLightStrobeFrequency;
    }

    public Integer getFloodLightValue() {
        return floodLightValue;
    }

    public Floodlight2AudioAlarmValueRangeBean getFloodlightAlarmValueRange() {
        return floodlightAlarmValueRange;
    }

    /**
     * May return null when the reply omitted audioAlarm_switch; check for null before unboxing to
     * boolean.
     */
    public Boolean isAudioAlarmSwitch() {
        return audioAlarmSwitch;
    }

    public Boolean isFloodLightSwitch() {
        return floodLightSwitch;
    }

    public Boolean isRedBlueLightSwitch() {
        return redBlueLightSwitch;
    }

    public void setAudioAlarmSwitch(Boolean audioAlarmSwitch) {
        this.audioAlarmSwitch = audioAlarmSwitch;
    }

    public void setAudioAlarmValue(Integer audioAlarmValue) {
        this.audioAlarmValue = audioAlarmValue;
    }

    public void setAudioAlarmValueRange(Floodlight2AudioAlarmValueRangeBean audioAlarmValueRange) {
        this.audioAlarmValueRange = audioAlarmValueRange;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setFloodLightMode(Integer floodLightMode) {
        this.floodLightMode = floodLightMode;
    }

    public void setFloodLightStrobeFrequency(Integer floodLightStrobeFrequency) {
        this.floodLightStrobeFrequency = floodLightStrobeFrequency;
    }

    public void setFloodLightSwitch(Boolean floodLightSwitch) {
        this.floodLightSwitch = floodLightSwitch;
    }

    public void setFloodLightValue(Integer floodLightValue) {
        this.floodLightValue = floodLightValue;
    }

    public void setFloodlightAlarmValueRange(Floodlight2AudioAlarmValueRangeBean floodlightAlarmValueRange) {
        this.floodlightAlarmValueRange = floodlightAlarmValueRange;
    }

    public void setOperationType(String operationType) {
        this.operationType = operationType;
    }

    public void setRedBlueLightSwitch(Boolean redBlueLightSwitch) {
        this.redBlueLightSwitch = redBlueLightSwitch;
    }

    @Override
    public String toString() {
        // Prints every field, including operationType, quoting the string fields and showing
        // nested ranges through their own toString.
        return "Floodlight2AudioAlarmResponseBean{" +
                "channel='" + channel + '\'' +
                ", floodLightSwitch=" + floodLightSwitch +
                ", floodLightValue=" + floodLightValue +
                ", floodLightMode=" + floodLightMode +
                ", floodLightStrobeFrequency=" + floodLightStrobeFrequency +
                ", floodlightAlarmValueRange=" + floodlightAlarmValueRange +
                ", audioAlarmSwitch=" + audioAlarmSwitch +
                ", audioAlarmValue=" + audioAlarmValue +
                ", audioAlarmValueRange=" + audioAlarmValueRange +
                ", redBlueLightSwitch=" + redBlueLightSwitch +
                ", operationType='" + operationType + '\'' +
                '}';
    }
}
