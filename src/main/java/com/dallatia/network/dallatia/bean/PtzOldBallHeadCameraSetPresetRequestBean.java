package com.dallatia.network.dallatia.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A PTZ preset command (set, clear, call) for older ball-head cameras: the preset goes as its
 * index. It travels to the same endpoint as the other PTZ commands, with their fields.
 */
public class PtzOldBallHeadCameraSetPresetRequestBean extends PtzControlRequestBean {

    @SerializedName("preset_point_index")
    private Integer presetPointIndex;
    @SerializedName("preset_point_time")
    private Integer presetPointTime;

    public void setPresetPointIndex(Integer presetPointIndex) {
        this.presetPointIndex = presetPointIndex;
    }

    public void setPresetPointTime(Integer presetPointTime) {
        this.presetPointTime = presetPointTime;
    }
}
