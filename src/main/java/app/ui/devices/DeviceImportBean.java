/*
 * One importable device entry. Gson maps the fields to and from "m"-prefixed JSON names. The
 * Parcelable methods copy the same fields plus isSelected in one fixed order, and isSelected holds
 * the observable checkbox state shown in the list.
 */
package app.ui.devices;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.BaseObservable;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeviceImportBean extends BaseObservable implements Parcelable {

    @Expose(serialize = true)
    @SerializedName("mVersion")
    public String version;

    @Expose(serialize = true)
    @SerializedName("mDeviceName")
    public String deviceName;

    @Expose(serialize = true)
    @SerializedName("mDeviceType")
    public String deviceType;

    @Expose(serialize = true)
    @SerializedName("mDeviceP2PID")
    public String deviceP2PID;

    @Expose(serialize = true)
    @SerializedName("mAddress")
    public String address;

    @Expose(serialize = true)
    @SerializedName("mPort")
    public int port;

    @Expose(serialize = true)
    @SerializedName("mUserName")
    public String userName;

    @Expose(serialize = true)
    @SerializedName("mPassword")
    public String password;

    @Expose(serialize = false, deserialize = false)
    public ObservableBoolean isSelected;

    /**
     * Gson uses a no-argument constructor when one exists, so parsed entries start selected.
     */
    public DeviceImportBean() {
        this.isSelected = new ObservableBoolean(true);
    }
    @Override
    public String toString() {
        return "DeviceImportBean{" +
                "mVersion='" + version + '\'' +
                ", mDeviceName='" + deviceName + '\'' +
                ", mDeviceType='" + deviceType + '\'' +
                ", mDeviceAddress='" + address + '\'' +
                ", mDeviceP2PID='" + deviceP2PID + '\'' +
                ", mDevicePort=" + port +
                ", mUserName='" + userName + '\'' +
                ", mPassword='" + password + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // Nothing here writes file descriptors, so no content flags are reported.
        return 0;
    }

    /**
     * The Parcel constructor must read the fields in exactly this order. isSelected travels as a
     * byte, 1 for true and 0 for false.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.version);
        dest.writeString(this.deviceName);
        dest.writeString(this.deviceType);
        dest.writeString(this.deviceP2PID);
        dest.writeString(this.address);
        dest.writeInt(this.port);
        dest.writeString(this.userName);
        dest.writeString(this.password);
        dest.writeByte(this.isSelected.get() ? (byte) 1 : (byte) 0);
    }

    public DeviceImportBean(Parcel in) {
        this.version = in.readString();
        this.deviceName = in.readString();
        this.deviceType = in.readString();
        this.deviceP2PID = in.readString();
        this.address = in.readString();
        this.port = in.readInt();
        this.userName = in.readString();
        this.password = in.readString();
        this.isSelected = new ObservableBoolean(in.readByte() != 0);
    }

    /**
     * Parcelable requires this public static CREATOR to rebuild single instances and arrays.
     */
    public static final Parcelable.Creator<DeviceImportBean> CREATOR = new Parcelable.Creator<DeviceImportBean>() {

        @Override
        public DeviceImportBean createFromParcel(Parcel source) {
            return new DeviceImportBean(source);
        }

        @Override
        public DeviceImportBean[] newArray(int size) {
            return new DeviceImportBean[size];
        }
    };
}
