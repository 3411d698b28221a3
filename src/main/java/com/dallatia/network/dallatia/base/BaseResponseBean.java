/*
 * Generic envelope that Gson fills from a response body: result, version, reason and error_code at
 * the top level, per-channel errors as ChError entries, and the payload under data as whatever
 * type T the caller names. Gson writes the fields by reflection through their SerializedName keys,
 * so the setters play no part in parsing, and a key missing from the JSON leaves its field null.
 */
package com.dallatia.network.dallatia.base;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 与协议对应, 外层数据
 */
public class BaseResponseBean<T> {

    @SerializedName("result")
    private String result;

    @SerializedName("version")
    private String version;

    /**
     * An empty JSON array gives an empty list rather than null, so callers should test for both
     * before iterating.
     */
    @SerializedName("ch_error_code")
    private List<ChError> chErrorCode;

    @SerializedName("reason")
    private String reason;

    @SerializedName("error_code")
    private String errorCode;

    /**
     * For T to resolve to a concrete class, the caller must parse with the full generic type, such
     * as a Gson TypeToken. Parsing with the raw BaseResponseBean class leaves a JSON object here
     * as a Gson map instead.
     */
    @SerializedName("data")
    private T data;

    public void setResult(String result) {
        this.result = result;
    }

    public String getResult() {
        return result;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getVersion() {
        return version;
    }

    public void setChErrorCode(List<ChError> chErrorCode) {
        this.chErrorCode = chErrorCode;
    }

    public List<ChError> getChErrorCode() {
        return chErrorCode;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getReason() {
        return reason;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setData(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        // Nulls print as the text null. ChError defines no toString, so each chErrorCode entry
        // shows as its class name and hash code.
        return "BaseResponseBean{" +
                "result='" + result + '\'' +
                ", version='" + version + '\'' +
                ", chErrorCode=" + chErrorCode +
                ", reason='" + reason + '\'' +
                ", errorCode='" + errorCode + '\'' +
                ", data=" + data +
                '}';
    }

    public static class ChError {

        @SerializedName("channel")
        private String channel;

        @SerializedName("reason")
        private String reason;

        //相互排斥通道
        @SerializedName("mutual_array")
        private List<String> mutualArray;

        @SerializedName("error_code")
        private String errorCode;

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public String getChannel() {
            return channel;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public String getReason() {
            return reason;
        }

        public void setMutualArray(List<String> mutualArray) {
            this.mutualArray = mutualArray;
        }

        public List<String> getMutualArray() {
            return mutualArray;
        }

        public void setErrorCode(String errorCode) {
            this.errorCode = errorCode;
        }

        public String getErrorCode() {
            return errorCode;
        }
    }
}
