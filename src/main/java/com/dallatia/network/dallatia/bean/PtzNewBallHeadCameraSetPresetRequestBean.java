package com.dallatia.network.dallatia.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A PTZ preset command (set, clear, call) for newer ball-head cameras: the preset goes as
 * its number.
 */
public class PtzNewBallHeadCameraSetPresetRequestBean {

    @SerializedName("channel")
    private String channel;
    @SerializedName("cmd")
    private String cmd;
    @SerializedName("focus_step")
    private Integer focusStep;
    @SerializedName("zoom_step")
    private Integer zoomStep;
    @SerializedName("focus_slider")
    private Integer focusSlider;
    @SerializedName("slider")
    private Integer zoomSlider;
    @SerializedName("preset_point_no")
    private Integer presetPointNo;
    @SerializedName("preset_point_time")
    private Integer presetPointTime;

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public void setFocusStep(Integer focusStep) {
        this.focusStep = focusStep;
    }

    public void setZoomStep(Integer zoomStep) {
        this.zoomStep = zoomStep;
    }

    public void setFocusSlider(Integer focusSlider) {
        this.focusSlider = focusSlider;
    }

    public void setZoomSlider(Integer zoomSlider) {
        this.zoomSlider = zoomSlider;
    }

    public void setPresetPointNo(Integer presetPointNo) {
        this.presetPointNo = presetPointNo;
    }

    public void setPresetPointTime(Integer presetPointTime) {
        this.presetPointTime = presetPointTime;
    }
}
