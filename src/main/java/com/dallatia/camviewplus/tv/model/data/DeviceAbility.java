/*
 * Device-level capabilities: type, analog and total channel counts, storage and wireless.
 */
package com.dallatia.camviewplus.tv.model.data;

public interface DeviceAbility {
    int getAnalogChannelNum2();
    boolean hasStorage();

    RSDefine.RSDeviceType getDeviceType();

    int getChannelNum2();

    boolean isWireless();
}
