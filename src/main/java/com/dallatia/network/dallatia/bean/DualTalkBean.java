/*
 * Holds a channel string and an int action, with a toString that quotes the channel.
 */
package com.dallatia.network.dallatia.bean;

public class DualTalkBean {

    private String channel;
    /**
     * Primitive int, so an unset action reads 0, never null.
     */
    private int action;


    public int getAction() {
        return action;
    }

    public String getChannel() {
        return channel;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    @Override
    public String toString() {
        return "DualTalkBean{" +
                "channel='" + channel + '\'' +
                ", action=" + action +
                '}';
    }
}
