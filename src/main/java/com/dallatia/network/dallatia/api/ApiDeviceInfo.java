package com.dallatia.network.dallatia.api;

import com.google.gson.annotations.SerializedName;

/**
 * The device information a device reports at an HTTP API login, under data.
 */
public class ApiDeviceInfo {

    @SerializedName("data")
    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * A number the device leaves out reads as 0 (false for wireless_dev), a text as null.
     */
    public static class Data {

        /**
         * The device type sits in bits 40 to 43.
         */
        @SerializedName("dev_type")
        private long devType;

        @SerializedName("analog_channel_num")
        private int analogChannelNum;

        @SerializedName("channel_num")
        private int channelNum;

        @SerializedName("wireless_dev")
        private boolean wirelessDev;

        @SerializedName("device_type")
        private String deviceType;

        @SerializedName("push_type")
        private String pushType;

        @SerializedName("mac_addr")
        private String macAddr;

        @SerializedName("p2p_id")
        private String p2pID;

        public long getDevType() {
            return devType;
        }

        public int getAnalogChannelNum() {
            return analogChannelNum;
        }

        public int getChannelNum() {
            return channelNum;
        }

        public boolean getWirelessDev() {
            return wirelessDev;
        }

        public String getDeviceType() {
            return deviceType;
        }

        public String getPushType() {
            return pushType;
        }

        public String getMacAddr() {
            return macAddr;
        }

        public String getP2pID() {
            return p2pID;
        }
    }
}
