/*
 * Holds the request body that picks which groups of settings a load-default operation covers: one
 * nullable Boolean per group, serialized by Gson under the snake_case keys in the annotations,
 * plus a nested credential object with a cipher string and a sequence number. Fields are only
 * stored and returned, since setters and getters do no checks and nothing here reads one flag
 * against another.
 */
package com.dallatia.network.dallatia.bean.remotesetting.system.loaddefault;

import com.google.gson.annotations.SerializedName;

public class SysLoadDefaultSet {
    /**
     * Each flag is a boxed Boolean, so it has three states: true, false and null. Gson leaves null
     * fields out of its output by default, so an unset group is not sent at all rather than being
     * sent as false.
     */
    @SerializedName("ai")
    private Boolean ai;
    @SerializedName("alarm")
    private Boolean alarm;
    @SerializedName("attendance")
    private Boolean attendance;
    /**
     * Refers to the nested BaseSecondaryAuthentication class below, whose JSON shape is an object
     * with cipher and seq keys.
     */
    @SerializedName("base_secondary_authentication")
    private BaseSecondaryAuthentication baseSecondaryAuthentication;
    @SerializedName("channel")
    private Boolean channel;
    @SerializedName("device")
    private Boolean device;
    @SerializedName("event")
    private Boolean event;
    /**
     * This flag is independent, and nothing in this class ties it to the network flag.
     */
    @SerializedName("except_network_param")
    private Boolean exceptNetworkParam;
    @SerializedName("intelligent")
    private Boolean intelligent;
    @SerializedName("network")
    private Boolean network;
    @SerializedName("ptz")
    private Boolean ptz;
    @SerializedName("record")
    private Boolean record;
    @SerializedName("storage")
    private Boolean storage;
    @SerializedName("system")
    private Boolean system;
    @SerializedName("system_maintain")
    private Boolean systemMaintain;
    @SerializedName("thermal")
    private Boolean thermal;

    public Boolean getAi() {
        return ai;
    }

    public Boolean getAlarm() {
        return alarm;
    }

    public Boolean getAttendance() {
        return attendance;
    }

    public BaseSecondaryAuthentication getBaseSecondaryAuthentication() {
        return baseSecondaryAuthentication;
    }

    public Boolean getChannel() {
        return channel;
    }

    public Boolean getDevice() {
        return device;
    }

    public Boolean getEvent() {
        return event;
    }

    public Boolean getExceptNetworkParam() {
        return exceptNetworkParam;
    }

    public Boolean getIntelligent() {
        return intelligent;
    }

    public Boolean getNetwork() {
        return network;
    }

    public Boolean getPtz() {
        return ptz;
    }

    public Boolean getRecord() {
        return record;
    }

    public Boolean getStorage() {
        return storage;
    }

    public Boolean getSystem() {
        return system;
    }

    public Boolean getSystemMaintain() {
        return systemMaintain;
    }

    public Boolean getThermal() {
        return thermal;
    }

    public void setAi(Boolean ai) {
        this.ai = ai;
    }

    public void setAlarm(Boolean alarm) {
        this.alarm = alarm;
    }

    public void setAttendance(Boolean attendance) {
        this.attendance = attendance;
    }

    public void setBaseSecondaryAuthentication(BaseSecondaryAuthentication baseSecondaryAuthentication) {
        this.baseSecondaryAuthentication = baseSecondaryAuthentication;
    }

    public void setChannel(Boolean channel) {
        this.channel = channel;
    }

    public void setDevice(Boolean device) {
        this.device = device;
    }

    public void setEvent(Boolean event) {
        this.event = event;
    }

    public void setExceptNetworkParam(Boolean exceptNetworkParam) {
        this.exceptNetworkParam = exceptNetworkParam;
    }

    public void setIntelligent(Boolean intelligent) {
        this.intelligent = intelligent;
    }

    public void setNetwork(Boolean network) {
        this.network = network;
    }

    public void setPtz(Boolean ptz) {
        this.ptz = ptz;
    }

    public void setRecord(Boolean record) {
        this.record = record;
    }

    public void setStorage(Boolean storage) {
        this.storage = storage;
    }

    public void setSystem(Boolean system) {
        this.system = system;
    }

    public void setSystemMaintain(Boolean systemMaintain) {
        this.systemMaintain = systemMaintain;
    }

    public void setThermal(Boolean thermal) {
        this.thermal = thermal;
    }

    @Override
    public String toString() {
        // baseSecondaryAuthentication is concatenated as an object, and the nested class defines
        // no toString, so Object.toString supplies its class name and hash code and the cipher
        // value never appears in the text. Field order here differs from declaration order, with
        // ptz placed after systemMaintain.
        return "SysLoadDefaultSet{" +
                "baseSecondaryAuthentication=" + baseSecondaryAuthentication +
                ", ai=" + ai +
                ", alarm=" + alarm +
                ", attendance=" + attendance +
                ", channel=" + channel +
                ", device=" + device +
                ", event=" + event +
                ", exceptNetworkParam=" + exceptNetworkParam +
                ", intelligent=" + intelligent +
                ", network=" + network +
                ", record=" + record +
                ", storage=" + storage +
                ", system=" + system +
                ", systemMaintain=" + systemMaintain +
                ", ptz=" + ptz +
                ", thermal=" + thermal +
                '}';
    }

    /**
     * Pairs a cipher string with a sequence number as one JSON object, and both stay null until
     * they are set or read from JSON.
     */
    public static class BaseSecondaryAuthentication {
        @SerializedName("cipher")
        private String cipher;
        /**
         * Integer rather than int, so an absent seq stays null, and unboxing it to int would then
         * throw NullPointerException.
         */
        @SerializedName("seq")
        private Integer seq;

        public String getCipher() {
            return cipher;
        }

        public Integer getSeq() {
            return seq;
        }

        public void setCipher(String cipher) {
            this.cipher = cipher;
        }

        public void setSeq(Integer seq) {
            this.seq = seq;
        }
    }
}
