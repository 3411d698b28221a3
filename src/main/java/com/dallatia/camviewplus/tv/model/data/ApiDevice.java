/*
 * Adapts an API device-info response to DeviceAbility. Counts and the wireless flag fall back to 0
 * or false unless ApiRequests.isNotNull accepts both the info and its data. The device type is
 * unpacked from bits of a packed type code.
 */
package com.dallatia.camviewplus.tv.model.data;

import app.db.migration.ApiRequests;

import com.dallatia.network.dallatia.api.ApiDeviceInfo;

public class ApiDevice implements DeviceAbility {

    public ApiDeviceInfo deviceInfo;

    public ApiDevice(ApiDeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    @Override
    public RSDefine.RSDeviceType getDeviceType() {
        // Unlike the other getters, this one has no null guard on deviceInfo or its data.
        long devType = deviceInfo.getData().getDevType();
        // The shift binds tighter than the mask, so this keeps bits 40 to 43. For example,
        // 0x30000000000 shifted right by 40 is 3, masked with 0xf stays 3, and fromCode(3) is
        // returned.
        return RSDefine.RSDeviceType.fromCode((int) (devType >> 40 & 0xf));
    }

    @Override
    public int getAnalogChannelNum2() {
        if (ApiRequests.isNotNull(deviceInfo)) {
            if (ApiRequests.isNotNull(deviceInfo.getData())) {
                return deviceInfo.getData().getAnalogChannelNum();
            }
        };
        return 0;
    }

    @Override
    public int getChannelNum2() {
        if (ApiRequests.isNotNull(deviceInfo)) {
            if (ApiRequests.isNotNull(deviceInfo.getData())) {
                return deviceInfo.getData().getChannelNum();
            }
        };
        return 0;
    }

    @Override
    public boolean hasStorage() {
        // Always reports no storage, whatever the API data says.
        return false;
    }

    @Override
    public boolean isWireless() {
        if (ApiRequests.isNotNull(deviceInfo)) {
            if (ApiRequests.isNotNull(deviceInfo.getData())) {
                return deviceInfo.getData().getWirelessDev();
            }
        };
        return false;
    }
}
