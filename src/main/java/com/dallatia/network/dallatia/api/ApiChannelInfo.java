/*
 * Gson maps a device's login reply onto three nested holders, Data, ChannelParam and a list of
 * ChannelInfo, each reached through a getter. Any level the reply lacks stays null, so a caller
 * walking getData, getChannelParam and getItems must check each step.
 */
package com.dallatia.network.dallatia.api;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The channel list a device reports at an HTTP API login: data.channel_param.items.
 */
public class ApiChannelInfo {

    /**
     * Gson fills this private field by reflection from the "data" key, so it needs no setter.
     */
    @SerializedName("data")
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        @SerializedName("channel_param")
        private ChannelParam channelParam;

        public ChannelParam getChannelParam() {
            return channelParam;
        }
    }

    public static class ChannelParam {

        /**
         * Null when the key is missing, and an empty list when the device sends an empty array.
         */
        @SerializedName("items")
        private List<ChannelInfo> items;

        public List<ChannelInfo> getItems() {
            return items;
        }
    }

    /**
     * One channel: its id (such as "CH1"), name, connect status ("Online", "Offline", "Sleep",
     * "NotConfigured", "NotPaired") and abilities (such as "Ptz", "Mainstream", "Floodlight").
     * A key the device leaves out stays null.
     */
    public static class ChannelInfo {

        @SerializedName("channel")
        private String channel;

        @SerializedName("channel_name")
        private String channelName;

        @SerializedName("connect_status")
        private String connectStatus;

        /**
         * Null when the key is absent, so check for null before searching it for an ability.
         */
        @SerializedName("ability")
        private List<String> ability;

        @SerializedName("intelligent_ability")
        private List<String> intelligentAbility;

        public String getChannel() {
            return channel;
        }

        /**
         * The setters let code build or change a ChannelInfo without parsing a reply.
         */
        public void setChannel(String channel) {
            this.channel = channel;
        }

        public String getChannelName() {
            return channelName;
        }

        public void setChannelName(String channelName) {
            this.channelName = channelName;
        }

        public String getConnectStatus() {
            return connectStatus;
        }

        public void setConnectStatus(String connectStatus) {
            this.connectStatus = connectStatus;
        }

        public List<String> getAbility() {
            return ability;
        }

        public void setAbility(List<String> ability) {
            this.ability = ability;
        }

        public List<String> getIntelligentAbility() {
            return intelligentAbility;
        }

        public void setIntelligentAbility(List<String> intelligentAbility) {
            this.intelligentAbility = intelligentAbility;
        }
    }
}
