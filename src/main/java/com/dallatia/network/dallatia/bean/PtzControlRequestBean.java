/*
 * The Gson request body of a PTZ command, which takes its channel from ChannelRequestBean; each
 * setter fills one JSON key. The numeric fields are Integer, so any left unset stay null, and Gson
 * by default leaves them out of the JSON.
 */
package com.dallatia.network.dallatia.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A PTZ command for a channel. The slider keys are those of PtzDFGetParameterResponseBean.
 */
public class PtzControlRequestBean extends ChannelRequestBean {

    @SerializedName("cmd")
    private String cmd;
    @SerializedName("state")
    private String state;
    /**
     * A null speed is left out, not sent as 0.
     */
    @SerializedName("speed")
    private Integer speed;
    @SerializedName("focus_step")
    private Integer focusStep;
    @SerializedName("zoom_step")
    private Integer zoomStep;
    @SerializedName("focus_slider")
    private Integer focusSlider;
    /**
     * The JSON key is "slider", not "zoom_slider".
     */
    @SerializedName("slider")
    private Integer zoomSlider;

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setSpeed(Integer speed) {
        this.speed = speed;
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
}
