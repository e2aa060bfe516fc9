/*
 * Groups a device list with version, house, account and token strings, and parcels them as one
 * object. The list goes through DeviceItemBean's own CREATOR and writeToParcel, so every item must
 * meet that class's rules, including non-null deviceNum and deviceChannel.
 */
package com.ixdavo.smart.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备管理列表
 */
public class DeviceListBean implements Parcelable {
    
    private List<DeviceItemBean> deviceList; // 设备列表
    private String version; // 版本号
    private String houseId; // 户号
    private String accountId; // 账号id
    private String token; // token

    /**
     * Starts with an empty list so getDeviceList is non-null on a new bean; setDeviceList can
     * still set null.
     */
    public DeviceListBean() {
         deviceList = new ArrayList<>();
    }

    protected DeviceListBean(Parcel in) {
        // Rebuilds each item with DeviceItemBean.CREATOR into a new ArrayList; a list written as
        // null comes back as null.
        deviceList = in.createTypedArrayList(DeviceItemBean.CREATOR);
        version = in.readString();
        houseId = in.readString();
        accountId = in.readString();
        token = in.readString();
    }

    public static final Creator<DeviceListBean> CREATOR = new Creator<DeviceListBean>() {
        @Override
        public DeviceListBean createFromParcel(Parcel in) {
            return new DeviceListBean(in);
        }

        @Override
        public DeviceListBean[] newArray(int size) {
            return new DeviceListBean[size];
        }
    };

    public List<DeviceItemBean> getDeviceList() {
        return deviceList;
    }

    public void setDeviceList(List<DeviceItemBean> deviceList) {
        this.deviceList = deviceList;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getHouseId() {
        return houseId;
    }

    public void setHouseId(String houseId) {
        this.houseId = houseId;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the list first, so the constructor must read it first; a null list is written as
        // a null marker.
        dest.writeTypedList(deviceList);
        dest.writeString(version);
        dest.writeString(houseId);
        dest.writeString(accountId);
        dest.writeString(token);
    }

    @Override
    public String toString() {
        // Prints the list through each item's own toString.
        return "DeviceListBean{" +
                "deviceList=" + deviceList +
                ", version='" + version + '\'' +
                ", houseId='" + houseId + '\'' +
                ", accountId='" + accountId + '\'' +
                ", token='" + token + '\'' +
                '}';
    }
}
