/*
 * Carries the settings for a channel's floodlight, audio alarm and red-blue light, mapped to JSON
 * keys by Gson's @SerializedName. Every field is a boxed type, so any field left unset stays null.
 * With Gson's default settings, null fields are left out when serializing, so a request carries
 * just the fields that were set. The two range fields share Floodlight2AudioAlarmValueRangeBean
 * for their type, min and max.
 */
package com.dallatia.network.dallatia.bean;

import com.google.gson.annotations.SerializedName;

public class Floodlight2AudioAlarmRequestBean {

    @SerializedName("channel")
    private String channel;
    /**
     * Key spelling differs by group: floodlight keys are lower case with underscores, while the
     * audio alarm and red-blue light keys keep camel case (audioAlarm_switch,
     * redBlueLight_switch). The strings must match the JSON exactly, because key matching is
     * case-sensitive.
     */
    @SerializedName("floodlight_switch")
    private Boolean floodLightSwitch;
    /**
     * Integer rather than int, so an absent value stays null instead of becoming 0.
     */
    @SerializedName("floodlight_value")
    private Integer floodLightValue;
    @SerializedName("floodlight_mode")
    private Integer floodLightMode;
    @SerializedName("floodlight_strobe_frequency")
    private Integer floodLightStrobeFrequency;
    /**
     * Nested object; Gson fills it through Floodlight2AudioAlarmValueRangeBean's own annotated
     * keys type, min and max.
     */
    @SerializedName("floodlight_value_range")
    private Floodlight2AudioAlarmValueRangeBean floodlightAlarmValueRange;
    @SerializedName("audioAlarm_switch")
    private Boolean audioAlarmSwitch;
    @SerializedName("audioAlarm_value")
    private Integer audioAlarmValue;
    @SerializedName("audioAlarm_value_range")
    private Floodlight2AudioAlarmValueRangeBean audioAlarmValueRange;
    @SerializedName("redBlueLight_switch")
    private Boolean redBlueLightSwitch;
    /**
     * Kept as a free string; nothing in this class limits its values.
     */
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

    public String getOperationType() {
        return operationType;
    }

    /**
     * Returns the Boolean itself, which is null when unset; assigning it to a primitive boolean
     * then throws NullPointerException on unboxing. The same holds for the other two is-getters.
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
        // Quotes channel and operationType, prints unset fields as null, and renders both ranges
        // through Floodlight2AudioAlarmValueRangeBean.toString.
        return "Floodlight2AudioAlarmRequestBean{" +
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
