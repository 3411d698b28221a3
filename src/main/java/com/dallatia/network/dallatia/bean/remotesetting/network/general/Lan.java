/*
 * Holds an IPv4-style address and subnet mask pair as strings mapped from JSON by Gson; equality,
 * hashing and toString use both fields.
 */
package com.dallatia.network.dallatia.bean.remotesetting.network.general;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

public class Lan implements Serializable {

    /**
     * Starts as an empty string, so a new instance returns "" rather than null until a setter
     * passes something else.
     */
    @SerializedName("ip_address")
    private String ipAddress = "";

    /**
     * Same empty-string default as ipAddress.
     */
    @SerializedName("subnet_mask")
    private String subNetMask = "";

    public Lan() {
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final Lan lan = (Lan)o;

        return Objects.equals(ipAddress, lan.ipAddress) && Objects.equals(subNetMask, lan.subNetMask);
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public String getSubNetMask() {
        return subNetMask;
    }

    @Override
    public int hashCode() {
        return Objects.hash(ipAddress, subNetMask);
    }

    public void setIpAddress(final String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public void setSubNetMask(final String subNetMask) {
        this.subNetMask = subNetMask;
    }

    @Override
    public String toString() {
        return "Lan{" + "ipAddress='" + ipAddress + '\'' + ", subNetMask='" + subNetMask + '\'' + '}';
    }
}
