/*
 * Describes one device inside a scene as a Parcelable value: an id, a status, extra attributes as
 * a JSON string, a channel, a number, a name and a type. The protected Parcel constructor and
 * writeToParcel must handle the seven fields in the same order and with the same types, because a
 * Parcel records no field names. Swapping two lines in either one would shift values silently;
 * deviceChannel and deviceNum, for example, would trade places.
 */
package com.ixdavo.smart.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Implements only Parcelable, not Serializable, and keeps deviceStatus as a String, whereas
 * LinkageItemBean's entries hold it as an int.
 */
public class SceneDeviceBean implements Parcelable {
    private String deviceId;
    private String deviceStatus;
    private String extraAttributesJson;
    private int deviceChannel;
    private int deviceNum;
    private String deviceName;
    private String deviceType;

    public SceneDeviceBean() {
    }

    /**
     * CREATOR delegates here. The read order is deviceId, deviceStatus and extraAttributesJson as
     * strings, then deviceChannel and deviceNum as ints, then deviceName and deviceType as
     * strings, mirroring writeToParcel exactly.
     */
    protected SceneDeviceBean(Parcel in) {
        deviceId = in.readString();
        deviceStatus = in.readString();
        extraAttributesJson = in.readString();
        deviceChannel = in.readInt();
        deviceNum = in.readInt();
        deviceName = in.readString();
        deviceType = in.readString();
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceStatus() {
        return deviceStatus;
    }

    public void setDeviceStatus(String deviceStatus) {
        this.deviceStatus = deviceStatus;
    }

    public String getExtraAttributesJson() {
        return extraAttributesJson;
    }

    public void setExtraAttributesJson(String extraAttributesJson) {
        this.extraAttributesJson = extraAttributesJson;
    }

    public int getDeviceChannel() {
        return deviceChannel;
    }

    public void setDeviceChannel(int deviceChannel) {
        this.deviceChannel = deviceChannel;
    }

    public int getDeviceNum() {
        return deviceNum;
    }

    public void setDeviceNum(int deviceNum) {
        this.deviceNum = deviceNum;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deviceId);
        dest.writeString(deviceStatus);
        dest.writeString(extraAttributesJson);
        dest.writeInt(deviceChannel);
        dest.writeInt(deviceNum);
        dest.writeString(deviceName);
        dest.writeString(deviceType);
    }

    /**
     * Parcel uses this to rebuild single instances and arrays; newArray returns an array of nulls
     * for the caller to fill.
     */
    public static final Creator<SceneDeviceBean> CREATOR = new Creator<SceneDeviceBean>() {
        @Override
        public SceneDeviceBean createFromParcel(Parcel in) {
            return new SceneDeviceBean(in);
        }

        @Override
        public SceneDeviceBean[] newArray(int size) {
            return new SceneDeviceBean[size];
        }
    };

    @Override
    public String toString() {
        return "SceneDeviceBean{" +
            "deviceId='" + deviceId + '\'' +
            ", deviceStatus='" + deviceStatus + '\'' +
            ", extraAttributesJson='" + extraAttributesJson + '\'' +
            ", deviceChannel=" + deviceChannel +
            ", deviceNum=" + deviceNum +
            ", deviceName='" + deviceName + '\'' +
            ", deviceType='" + deviceType + '\'' +
            '}';
    }

    @Override
    public int describeContents() {
        // Zero because none of the fields is a file descriptor.
        return 0;
    }
}
