package com.dallatia.camviewplus.tv.model;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * A device found by the LAN search, keyed by its name.
 */
@Entity
public class OnlineDeviceDetail
{
	@Id
	public String deviceName;
	public String deviceType;
	public String deviceP2P;
	public String deviceIp;
	public String devicePort;
	public String macAddress;
	public String devVersion;
	public String netMask;
	public String gateway;

    @Generated
    public OnlineDeviceDetail(String deviceName, String deviceType, String deviceP2P, String deviceIp, String devicePort,
                              String macAddress, String devVersion, String netMask, String gateway) {
        this.deviceName = deviceName;
        this.deviceType = deviceType;
        this.deviceP2P = deviceP2P;
        this.deviceIp = deviceIp;
        this.devicePort = devicePort;
        this.macAddress = macAddress;
        this.devVersion = devVersion;
        this.netMask = netMask;
        this.gateway = gateway;
    }

    /**
     * What the LAN search reports; the network details stay unknown.
     */
    public OnlineDeviceDetail(String deviceName, String deviceType, String deviceP2P, String deviceIp, String devicePort) {
        this(deviceName, deviceType, deviceP2P, deviceIp, devicePort, null, null, null, null);
    }
}
