/*
 * Holds one start-to-end time window as six separate integers, hour, minute and second for each
 * end, which Gson maps to snake_case JSON keys. The window travels through Java serialization or
 * Android Parcels. For Parcels, writeToParcel and the Parcel constructor must handle the six ints
 * in the same fixed order, start fields before end fields, and CREATOR rebuilds instances through
 * that constructor. No value is range-checked, so any int, including negatives or an hour above
 * 23, is stored as given.
 */
package com.dallatia.network.dallatia.bean.remotesetting.alarm.voiceprompts;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

public class VoicePromptsTime implements Serializable, Parcelable {

    @SerializedName("start_hour")
    private int startHour;

    @SerializedName("start_minute")
    private int startMinute;

    @SerializedName("start_second")
    private int startSecond;

    @SerializedName("end_hour")
    private int endHour;

    @SerializedName("end_minute")
    private int endMinute;

    @SerializedName("end_second")
    private int endSecond;

    public VoicePromptsTime() {
    }

    /**
     * Reads the ints in exactly the order writeToParcel wrote them; reordering either side
     * silently swaps fields, e.g. start minute landing in start hour.
     */
    public VoicePromptsTime(Parcel in) {
        startHour = in.readInt();
        startMinute = in.readInt();
        startSecond = in.readInt();
        endHour = in.readInt();
        endMinute = in.readInt();
        endSecond = in.readInt();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        VoicePromptsTime that = (VoicePromptsTime) o;
        return startHour == that.startHour &&
               startMinute == that.startMinute &&
               startSecond == that.startSecond &&
               endHour == that.endHour &&
               endMinute == that.endMinute &&
               endSecond == that.endSecond;
    }

    public int getEndHour() {
        return endHour;
    }

    public int getEndMinute() {
        return endMinute;
    }

    public int getEndSecond() {
        return endSecond;
    }

    /**
     * Builds a new array on each call as [hour, minute, second], so changing the returned array
     * does not change this object.
     */
    public int[] getEndTime() {
        return new int[]{endHour, endMinute, endSecond};
    }

    public int getStartHour() {
        return startHour;
    }

    public int getStartMinute() {
        return startMinute;
    }

    public int getStartSecond() {
        return startSecond;
    }

    public int[] getStartTime() {
        return new int[]{startHour, startMinute, startSecond};
    }

    @Override
    public int hashCode() {
        // Hashes all six fields, the same set equals compares, so equal windows always hash alike.
        return Objects.hash(startHour, startMinute, startSecond, endHour, endMinute, endSecond);
    }

    public void setEndHour(int endHour) {
        this.endHour = endHour;
    }

    public void setEndMinute(int endMinute) {
        this.endMinute = endMinute;
    }

    public void setEndSecond(int endSecond) {
        this.endSecond = endSecond;
    }

    /**
     * Takes indices 0, 1 and 2 as hour, minute and second; e.g. {22, 15, 0} sets the end to
     * 22:15:00. A shorter array throws ArrayIndexOutOfBoundsException after any earlier fields are
     * already set, and extra elements are ignored.
     */
    public void setEndTime(int[] endTime) {
        this.endHour = endTime[0];
        this.endMinute = endTime[1];
        this.endSecond = endTime[2];
    }

    public void setStartHour(int startHour) {
        this.startHour = startHour;
    }

    public void setStartMinute(int startMinute) {
        this.startMinute = startMinute;
    }

    public void setStartSecond(int startSecond) {
        this.startSecond = startSecond;
    }

    /**
     * Same layout as setEndTime: {8, 30, 0} gives a start of 8:30:00, which getStartTime then
     * returns as {8, 30, 0}.
     */
    public void setStartTime(int[] startTime) {
        this.startHour = startTime[0];
        this.startMinute = startTime[1];
        this.startSecond = startTime[2];
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(startHour);
        dest.writeInt(startMinute);
        dest.writeInt(startSecond);
        dest.writeInt(endHour);
        dest.writeInt(endMinute);
        dest.writeInt(endSecond);
    }

    /**
     * Required by the Parcelable contract; newArray only allocates an array of nulls.
     */
    public static final Creator<VoicePromptsTime> CREATOR = new Creator<VoicePromptsTime>() {
        @Override
        public VoicePromptsTime createFromParcel(Parcel in) {
            return new VoicePromptsTime(in);
        }

        @Override
        public VoicePromptsTime[] newArray(int size) {
            return new VoicePromptsTime[size];
        }
    };
}
