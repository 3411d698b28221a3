package com.dallatia.network.dallatia.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A PTZ preset command (set, clear, call) for newer ball-head cameras: the preset goes as its
 * number. It travels to the same endpoint as the other PTZ commands, with their fields.
 */
public class PtzNewBallHeadCameraSetPresetRequestBean extends PtzControlRequestBean {

    @SerializedName("preset_point_no")
    private Integer presetPointNo;
    @SerializedName("preset_point_time")
    private Integer presetPointTime;

    public void setPresetPointNo(Integer presetPointNo) {
        this.presetPointNo = presetPointNo;
    }

    public void setPresetPointTime(Integer presetPointTime) {
        this.presetPointTime = presetPointTime;
    }
}
