package com.dallatia.camviewplus.tv.model;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * One channel of a saved device; deviceKey is the device's primaryKey.
 */
@Entity
public class ChannelModel
{
	@Id
	public Long primaryKey;
	public long deviceKey;
	public String channelName;
	public int channelNO;
	public int streamType;

    @Generated
    public ChannelModel(Long primaryKey, long deviceKey, String channelName, int channelNO, int streamType) {
        this.primaryKey = primaryKey;
        this.deviceKey = deviceKey;
        this.channelName = channelName;
        this.channelNO = channelNO;
        this.streamType = streamType;
    }

    @Generated
    public ChannelModel() {
    }
}
