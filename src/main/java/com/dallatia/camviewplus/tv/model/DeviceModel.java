package com.dallatia.camviewplus.tv.model;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Index;
import org.greenrobot.greendao.annotation.Property;

@Entity(indexes = {
    @Index(value = "address, port, userName", unique = true)
})
public class DeviceModel
{
	@Id
    @Property(nameInDb = "key")
	public Long primaryKey;
	public String devName = "New Device";
	public String address = "";
	public int port = 9000;
	public String userName = "admin";
	public String password = "";
	public String pushId = "";
	public int pushType = -1;
	public int pushOn;
	public String protocol = "";

    @Generated
    public DeviceModel(Long primaryKey, String devName, String address, int port, String userName, String password, String pushID, int pushType, int pushOn, String protocol) {
        this.primaryKey = primaryKey;
        this.devName = devName;
        this.address = address;
        this.port = port;
        this.userName = userName;
        this.password = password;
        this.pushId = pushID;
        this.pushType = pushType;
        this.pushOn = pushOn;
        this.protocol = protocol;
    }

    @Generated
    public DeviceModel() {
    }

    @Override
    public String toString() {
        return "DeviceModel{" +
                "primaryKey=" + primaryKey +
                ", devName='" + devName + '\'' +
                ", address='" + address + '\'' +
                ", port=" + port +
                ", userName='" + userName + '\'' +
                ", password='" + password + '\'' +
                ", pushID='" + pushId + '\'' +
                ", pushType=" + pushType +
                ", pushOn=" + pushOn +
                ", protocol='" + protocol + '\'' +
                ", isUsed=" + false +
                '}';
    }
}
