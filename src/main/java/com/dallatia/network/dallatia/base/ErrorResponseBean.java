/*
 * Limits and channel lists that Gson reads into boxed Integer counts and lists of strings, meant
 * to sit in the data slot of a response. Every field is matched by its SerializedName key rather
 * than its Java name. Fields such as pidPdvdChannel can therefore be renamed freely, but the key
 * strings must match the protocol exactly. Nothing in the class checks or combines the values;
 * callers read them through the getters and interpret them.
 */
package com.dallatia.network.dallatia.base;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 失败返回时 data 中携带的附加信息
 */
public class ErrorResponseBean {

    /**
     * Boxed, so an absent key stays null. Unboxing it into an int without a null check throws
     * NullPointerException.
     */
    @SerializedName("max_target_detection_num")
    private Integer maxTargetDetectionNum;
    /**
     * Unlike the other fields, maxCloudVideoUpload and chCloudVideoUsed have getters but no
     * setters, so only a reflective write such as Gson's can fill them. This field name also drops
     * the key's _num suffix, which the annotation bridges.
     */
    @SerializedName("max_cloud_video_upload_num")
    private Integer maxCloudVideoUpload;

    @SerializedName("max_limit_num")
    private Integer maxLimitNum;

    @SerializedName("target_detection_is_open")
    private List<String> targetDetectionIsOpen;

    /**
     * Each channel list is null when its key is missing and empty for []. Its entries stay as the
     * strings sent, with no parsing into numbers.
     */
    @SerializedName("pid_pdvd_chn")
    private List<String> pidPdvdChannel;

    @SerializedName("intrusion_pdvd_chn")
    private List<String> intrusionPdvdChannel;

    @SerializedName("regionentrance_pdvd_chn")
    private List<String> regionentrancePdvdChannel;

    @SerializedName("regionexiting_pdvd_chn")
    private List<String> regionexitingPdvdChannel;

    @SerializedName("lcd_pdvd_chn")
    private List<String> lcdPdvdChannel;

    @SerializedName("fd_chn")
    private List<String> fdChannel;

    @SerializedName("pdvd_chn")
    private List<String> pdvdChannel;

    @SerializedName("cloud_video_is_used")
    private List<String> chCloudVideoUsed;

    public Integer getMaxCloudVideoUpload() {
        return maxCloudVideoUpload;
    }

    public Integer getMaxTargetDetectionNum() {
        return maxTargetDetectionNum;
    }

    public void setMaxTargetDetectionNum(Integer maxTargetDetectionNum) {
        this.maxTargetDetectionNum = maxTargetDetectionNum;
    }

    public List<String> getTargetDetectionIsOpen() {
        return targetDetectionIsOpen;
    }

    public void setTargetDetectionIsOpen(List<String> targetDetectionIsOpen) {
        this.targetDetectionIsOpen = targetDetectionIsOpen;
    }

    /**
     * Returns the list Gson built, not a copy, so a change a caller makes to it is seen by every
     * other reader of this bean.
     */
    public List<String> getChCloudVideoUsed() {
        return chCloudVideoUsed;
    }

    public Integer getMaxLimitNum() {
        return maxLimitNum;
    }

    public List<String> getPidPdvdChannel() {
        return pidPdvdChannel;
    }

    public void setPidPdvdChannel(List<String> pidPdvdChannel) {
        this.pidPdvdChannel = pidPdvdChannel;
    }

    public List<String> getIntrusionPdvdChannel() {
        return intrusionPdvdChannel;
    }

    public void setIntrusionPdvdChannel(List<String> intrusionPdvdChannel) {
        this.intrusionPdvdChannel = intrusionPdvdChannel;
    }

    public List<String> getRegionentrancePdvdChannel() {
        return regionentrancePdvdChannel;
    }

    public void setRegionentrancePdvdChannel(List<String> regionentrancePdvdChannel) {
        this.regionentrancePdvdChannel = regionentrancePdvdChannel;
    }

    public List<String> getRegionexitingPdvdChannel() {
        return regionexitingPdvdChannel;
    }

    public void setRegionexitingPdvdChannel(List<String> regionexitingPdvdChannel) {
        this.regionexitingPdvdChannel = regionexitingPdvdChannel;
    }

    public List<String> getLcdPdvdChannel() {
        return lcdPdvdChannel;
    }

    public void setLcdPdvdChannel(List<String> lcdPdvdChannel) {
        this.lcdPdvdChannel = lcdPdvdChannel;
    }

    public List<String> getFdChannel() {
        return fdChannel;
    }

    public void setFdChannel(List<String> fdChannel) {
        this.fdChannel = fdChannel;
    }

    public List<String> getPdvdChannel() {
        return pdvdChannel;
    }

    public void setPdvdChannel(List<String> pdvdChannel) {
        this.pdvdChannel = pdvdChannel;
    }

    public void setMaxLimitNum(Integer maxLimitNum) {
        this.maxLimitNum = maxLimitNum;
    }
}
