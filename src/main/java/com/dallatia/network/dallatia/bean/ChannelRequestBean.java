package com.dallatia.network.dallatia.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Names the channel a request is about.
 */
public class ChannelRequestBean {

    @SerializedName("channel")
    private String channel;

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
