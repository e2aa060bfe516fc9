/*
 * Holds a list of device records and has no logic beyond getters and setters. Each DeviceListBean
 * mixes typed fields with several Object fields. The typed fields are ints for ids, channel, code,
 * number, version, floor and zone, and Strings for names, descriptions and image type. The Object
 * fields have no fixed shape, so their runtime type depends on whatever fills them. The nested
 * class is static, so records can be created without an outer instance.
 */
package com.ixdavo.smart.bean;

import java.util.List;

/**
 * @description 数据结构去除多余字段
 */
public class SynDevDataForCombine {

    /**
     * Has no default value and stays null until setDeviceList is called.
     */
    private List<DeviceListBean> deviceList;

    public List<DeviceListBean> getDeviceList() {
        return deviceList;
    }

    public void setDeviceList(List<DeviceListBean> deviceList) {
        this.deviceList = deviceList;
    }

    /**
     * A static nested class, unlike the inner LinkageBean classes elsewhere, so new
     * DeviceListBean() works without an enclosing SynDevDataForCombine.
     */
    public static class DeviceListBean {
        private int deviceType;
        private int isSecurity;
        /**
         * houseId is an int here but a String in SceneListBean, so matching the two needs
         * conversion.
         */
        private int houseId;
        private String description;
        /**
         * deviceCode, deviceId and deviceNum are independent ints; none is derived from another in
         * this class.
         */
        private int deviceCode;
        private String deviceTypeDesc;
        private int deviceId;
        private String deviceName;
        private int deviceChannel;
        /**
         * deviceSn, devModleHw, devLeeeAddr, colorType, devModleSw, thermostatType, devModleId and
         * extraAttributesJson are typed Object. Callers must test with instanceof or cast before
         * use, and a wrong cast fails at run time with ClassCastException.
         */
        private Object deviceSn;
        private Object devModleHw;
        /**
         * version is an int here, whereas SceneListBean.version is a String.
         */
        private int version;
        private Object devLeeeAddr;
        /**
         * colorType is Object here, while SceneItemBean keeps a String colorType, so copying it
         * between the two needs a check of the actual runtime type.
         */
        private Object colorType;
        private int floorId;
        private int deviceNum;
        private Object devModleSw;
        private Object thermostatType;
        private int zoneId;
        private Object devModleId;
        private String floorName;
        private String zoneName;
        private String imgType;
        private Object extraAttributesJson;

        public int getDeviceType() {
            return deviceType;
        }

        public void setDeviceType(int deviceType) {
            this.deviceType = deviceType;
        }

        public int getIsSecurity() {
            return isSecurity;
        }

        public void setIsSecurity(int isSecurity) {
            this.isSecurity = isSecurity;
        }
        public int getHouseId() {
            return houseId;
        }

        public void setHouseId(int houseId) {
            this.houseId = houseId;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public int getDeviceCode() {
            return deviceCode;
        }

        public void setDeviceCode(int deviceCode) {
            this.deviceCode = deviceCode;
        }

        public String getDeviceTypeDesc() {
            return deviceTypeDesc;
        }

        public void setDeviceTypeDesc(String deviceTypeDesc) {
            this.deviceTypeDesc = deviceTypeDesc;
        }

        public int getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(int deviceId) {
            this.deviceId = deviceId;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }

        public int getDeviceChannel() {
            return deviceChannel;
        }

        public void setDeviceChannel(int deviceChannel) {
            this.deviceChannel = deviceChannel;
        }

        /**
         * Returns whatever object was stored, or null if nothing was set; no conversion happens
         * here.
         */
        public Object getDeviceSn() {
            return deviceSn;
        }

        public void setDeviceSn(Object deviceSn) {
            this.deviceSn = deviceSn;
        }

        public Object getDevModleHw() {
            return devModleHw;
        }

        public void setDevModleHw(Object devModleHw) {
            this.devModleHw = devModleHw;
        }

        public int getVersion() {
            return version;
        }

        public void setVersion(int version) {
            this.version = version;
        }

        public Object getDevLeeeAddr() {
            return devLeeeAddr;
        }

        public void setDevLeeeAddr(Object devLeeeAddr) {
            this.devLeeeAddr = devLeeeAddr;
        }

        public Object getColorType() {
            return colorType;
        }

        public void setColorType(Object colorType) {
            this.colorType = colorType;
        }

        public int getFloorId() {
            return floorId;
        }

        public void setFloorId(int floorId) {
            this.floorId = floorId;
        }

        public int getDeviceNum() {
            return deviceNum;
        }

        public void setDeviceNum(int deviceNum) {
            this.deviceNum = deviceNum;
        }

        public Object getDevModleSw() {
            return devModleSw;
        }

        public void setDevModleSw(Object devModleSw) {
            this.devModleSw = devModleSw;
        }

        public Object getThermostatType() {
            return thermostatType;
        }

        public void setThermostatType(Object thermostatType) {
            this.thermostatType = thermostatType;
        }

        public int getZoneId() {
            return zoneId;
        }

        public void setZoneId(int zoneId) {
            this.zoneId = zoneId;
        }

        public Object getDevModleId() {
            return devModleId;
        }

        public void setDevModleId(Object devModleId) {
            this.devModleId = devModleId;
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

        public String getImgType() {
            return imgType;
        }

        public void setImgType(String imgType) {
            this.imgType = imgType;
        }

        /**
         * Returns the stored object unchanged; whether it holds parsed data or raw text depends on
         * what was passed to the setter.
         */
        public Object getExtraAttributesJson() {
            return extraAttributesJson;
        }

        public void setExtraAttributesJson(Object extraAttributesJson) {
            this.extraAttributesJson = extraAttributesJson;
        }
    }
}
