/*
 * Carries one device's identity, placement, type and linkage data, and moves it between Android
 * components through Parcel. writeToParcel and the Parcel constructor handle the same fields in
 * the same order, and CREATOR hands each parcel to that constructor. deviceNum and deviceChannel
 * are boxed in their fields but plain int in their getters, their setters and the parcel, so they
 * are the only fields whose null value makes reads throw.
 */
package com.ixdavo.smart.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 设备信息实体类
 */
public class DeviceItemBean implements Parcelable {
    

    private String deviceId; // 设备id
    private String zoneId; // 区域id
    private String floorId; // 楼层id
    private String deviceName; // 设备名称
    private String deviceType; // 设备类型
    private String deviceTypeDesc; // 设备类型描述
    /**
     * Starts as null; getDeviceNum and writeToParcel unbox it, so reading it before it is set
     * throws NullPointerException.
     */
    private Integer deviceNum; // 设备号
    private String imgType; // 图标类型
    private String description; // 设备描述
    private String deviceSn; // 设备SN
    /**
     * Same as deviceNum: null until set, and unboxed by its getter and by writeToParcel.
     */
    private Integer deviceChannel; // 设备通道
    private String floorName; // 楼层名称
    private String zoneName; // 区域名称
    private String extraAttributesJson; // 扩展属性,Json存储格式
    private int isShow; // 是否显示
    private int isSecurity; // 是否开启布防
    private String deviceParentId; // 父设备id
    private String linkageId;//联动关系

    private int bindType; // 绑定类型
    /**
     * The four parent and linkage fields can be null in memory. A parcel round trip keeps them
     * as they were, null included, because they are written with writeValue.
     */
    private Integer parentDeviceNum = null; // 父设备编号
    /**
     * The only parent or linkage field with a non-null start value, 255; the Parcel constructor
     * replaces it with whatever was written, null included.
     */
    private Integer parentDeviceChannel = 255; // 父设备通道
    private Integer linkageDeviceNum = null; // 联动设备编号
    private Integer linkageDeviceChannel = null; // 联动设备通道

    private int deviceCode; // 设备码
    
  
    /**
     * Leaves every field at its declared start: Strings null, int fields 0, deviceNum and
     * deviceChannel null, parentDeviceChannel 255.
     */
    public DeviceItemBean() {
        
    }

    /**
     * Must read in exactly the order writeToParcel writes; a shifted read puts values into the
     * wrong fields, with no error where neighbouring slots share a type.
     */
    protected DeviceItemBean(Parcel in) {
        deviceId = in.readString();
        zoneId = in.readString();
        floorId = in.readString();
        deviceName = in.readString();
        deviceType = in.readString();
        deviceTypeDesc = in.readString();
        // readInt is autoboxed here, so an unparceled bean always has a non-null deviceNum.
        deviceNum = in.readInt();
        imgType = in.readString();
        description = in.readString();
        deviceSn = in.readString();
        deviceChannel = in.readInt();
        floorName = in.readString();
        zoneName = in.readString();
        extraAttributesJson = in.readString();
        isShow = in.readInt();
        isSecurity = in.readInt();
        deviceParentId = in.readString();
        linkageId = in.readString();
        bindType = in.readInt();
        // Each of these four reads pairs with a writeValue at the same position in writeToParcel.
        parentDeviceNum = (Integer) in.readValue(Integer.class.getClassLoader());
        parentDeviceChannel = (Integer) in.readValue(Integer.class.getClassLoader());
        linkageDeviceNum = (Integer) in.readValue(Integer.class.getClassLoader());
        linkageDeviceChannel = (Integer) in.readValue(Integer.class.getClassLoader());
        deviceCode = in.readInt();
    }

    /**
     * Parcel reads use this to rebuild beans; newArray only allocates an array of nulls of the
     * given size.
     */
    public static final Creator<DeviceItemBean> CREATOR = new Creator<DeviceItemBean>() {
        @Override
        public DeviceItemBean createFromParcel(Parcel in) {
            return new DeviceItemBean(in);
        }

        @Override
        public DeviceItemBean[] newArray(int size) {
            return new DeviceItemBean[size];
        }
    };

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getZoneId() {
        return zoneId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getFloorId() {
        return floorId;
    }

    public void setFloorId(String floorId) {
        this.floorId = floorId;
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

    public String getDeviceTypeDesc() {
        return deviceTypeDesc;
    }

    public void setDeviceTypeDesc(String deviceTypeDesc) {
        this.deviceTypeDesc = deviceTypeDesc;
    }

    public int getDeviceNum() {
        return deviceNum;
    }

    /**
     * Takes int, so this setter can never put null back into deviceNum.
     */
    public void setDeviceNum(int deviceNum) {
        this.deviceNum = deviceNum;
    }

    public String getImgType() {
        return imgType;
    }

    public void setImgType(String imgType) {
        this.imgType = imgType;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDeviceSn() {
        return deviceSn;
    }

    public void setDeviceSn(String deviceSn) {
        this.deviceSn = deviceSn;
    }

    public int getDeviceChannel() {
        return deviceChannel;
    }

    /**
     * Takes int and is autoboxed, so deviceChannel cannot be cleared to null through it.
     */
    public void setDeviceChannel(int deviceChannel) {
        this.deviceChannel = deviceChannel;
    }

    public String getFloorName() {
        return floorName;
    }

    public void setFloorName(String floorName) {
        this.floorName = floorName;
    }

    public String getZoneName() {
        return zoneName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public String getExtraAttributesJson() {
        return extraAttributesJson;
    }

    public void setExtraAttributesJson(String extraAttributesJson) {
        this.extraAttributesJson = extraAttributesJson;
    }

    public int getIsShow() {
        return isShow;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    public int getIsSecurity() {
        return isSecurity;
    }

    public void setIsSecurity(int isSecurity) {
        this.isSecurity = isSecurity;
    }

    public String getDeviceParentId() {
        return deviceParentId;
    }

    public void setDeviceParentId(String deviceParentId) {
        this.deviceParentId = deviceParentId;
    }

    public String getLinkageId() {
        return linkageId;
    }

    public void setLinkageId(String linkageId) {
        this.linkageId = linkageId;
    }

    public int getBindType() {
        return bindType;
    }

    public void setBindType(int bindType) {
        this.bindType = bindType;
    }

    /**
     * May return null, unlike getDeviceNum, so callers must check before unboxing.
     */
    public Integer getParentDeviceNum() {
        return parentDeviceNum;
    }

    public void setParentDeviceNum(Integer parentDeviceNum) {
        this.parentDeviceNum = parentDeviceNum;
    }

    /**
     * Returns 255 on a new bean unless it is set or unparceled otherwise.
     */
    public Integer getParentDeviceChannel() {
        return parentDeviceChannel;
    }

    public void setParentDeviceChannel(Integer parentDeviceChannel) {
        this.parentDeviceChannel = parentDeviceChannel;
    }

    public Integer getLinkageDeviceNum() {
        return linkageDeviceNum;
    }

    public void setLinkageDeviceNum(Integer linkageDeviceNum) {
        this.linkageDeviceNum = linkageDeviceNum;
    }

    public Integer getLinkageDeviceChannel() {
        return linkageDeviceChannel;
    }

    public void setLinkageDeviceChannel(Integer linkageDeviceChannel) {
        this.linkageDeviceChannel = linkageDeviceChannel;
    }

    public int getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(int deviceCode) {
        this.deviceCode = deviceCode;
    }

    /**
     * writeInt unboxes deviceNum and deviceChannel, so both must be non-null when the bean is
     * parceled. The parent and linkage fields and String fields may be null. The order must match
     * the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the parcel layout; a new field must be added at the same
        // place in the Parcel constructor.
        dest.writeString(deviceId);
        dest.writeString(zoneId);
        dest.writeString(floorId);
        dest.writeString(deviceName);
        dest.writeString(deviceType);
        dest.writeString(deviceTypeDesc);
        dest.writeInt(deviceNum);
        dest.writeString(imgType);
        dest.writeString(description);
        dest.writeString(deviceSn);
        dest.writeInt(deviceChannel);
        dest.writeString(floorName);
        dest.writeString(zoneName);
        dest.writeString(extraAttributesJson);
        dest.writeInt(isShow);
        dest.writeInt(isSecurity);
        dest.writeString(deviceParentId);
        dest.writeString(linkageId);
        dest.writeInt(bindType);
        dest.writeValue(parentDeviceNum);
        dest.writeValue(parentDeviceChannel);
        dest.writeValue(linkageDeviceNum);
        dest.writeValue(linkageDeviceChannel);
        // deviceCode is the last slot, paired with the constructor's final readInt.
        dest.writeInt(deviceCode);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public String toString() {
        // Lists every field; null Strings and Integers print as null, and String values are
        // wrapped in single quotes.
        return "DeviceItemBean{" +
                "deviceId='" + deviceId + '\'' +
                ", zoneId='" + zoneId + '\'' +
                ", floorId='" + floorId + '\'' +
                ", deviceName='" + deviceName + '\'' +
                ", deviceType='" + deviceType + '\'' +
                ", deviceTypeDesc='" + deviceTypeDesc + '\'' +
                ", deviceNum=" + deviceNum +
                ", imgType='" + imgType + '\'' +
                ", description='" + description + '\'' +
                ", deviceSn='" + deviceSn + '\'' +
                ", deviceChannel=" + deviceChannel +
                ", floorName='" + floorName + '\'' +
                ", zoneName='" + zoneName + '\'' +
                ", extraAttributesJson='" + extraAttributesJson + '\'' +
                ", isShow=" + isShow +
                ", isSecurity=" + isSecurity +
                ", deviceParentId='" + deviceParentId + '\'' +
                ", linkageId='" + linkageId + '\'' +
                ", bindType=" + bindType +
                ", parentDeviceNum=" + parentDeviceNum +
                ", parentDeviceChannel=" + parentDeviceChannel +
                ", linkageDeviceNum=" + linkageDeviceNum +
                ", linkageDeviceChannel=" + linkageDeviceChannel +
                ", deviceCode=" + deviceCode +
                '}';
    }
}
