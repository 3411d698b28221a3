/*
 * Holds a channel with its zoom and focus slider positions, read from JSON through Gson's
 * @SerializedName keys.
 */
package com.dallatia.network.dallatia.bean;

import com.google.gson.annotations.SerializedName;

public class PtzDFGetParameterResponseBean {
    @SerializedName("channel")
    private String channel;
    /**
     * The JSON key is slider, not zoom_slider, while focus uses focus_slider; Gson matches on the
     * annotation, not on the field name zoomSlider.
     */
    @SerializedName("slider")
    private Integer zoomSlider;
    /**
     * Integer, so an absent key leaves null rather than 0.
     */
    @SerializedName("focus_slider")
    private Integer focusSlider;

    public String getChannel() {
        return channel;
    }

    public Integer getFocusSlider() {
        return focusSlider;
    }

    public Integer getZoomSlider() {
        return zoomSlider;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setFocusSlider(Integer focusSlider) {
        this.focusSlider = focusSlider;
    }

    public void setZoomSlider(Integer zoomSlider) {
        this.zoomSlider = zoomSlider;
    }

    @Override
    public String toString() {
        return "PtzDFGetParameterResponseBean{" +
                "channel='" + channel + '\'' +
                ", zoomSlider=" + zoomSlider +
                ", focusSlider=" + focusSlider +
                '}';
    }
}
