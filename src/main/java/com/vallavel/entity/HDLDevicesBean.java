package com.vallavel.entity;

import java.io.Serializable;

/**
 * One device of a module. cmd holds either the command list read from the data (a List of
 * Integer, or for TV/DVD/curtain/air a JSON list of command blocks) or, once the air status has
 * been read, the raw status bytes (byte[]); callers check which with instanceof.
 * deviceType 1 marks a device driven over the smart gateway (deviceInfo gives its number and
 * channel, ixdavoPowerState its on/off state).
 */
public class HDLDevicesBean implements Serializable {

    private int id;
    private int moduleId;
    private String name;
    private int type;
    private int deviceType;
    private Object cmd;
    private int ixdavoPowerState;
    private DeviceInfoBean deviceInfo;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getModuleId() {
        return moduleId;
    }

    public void setModuleId(int moduleId) {
        this.moduleId = moduleId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    /**
     * Returns cmd as whatever type the caller assigns it to; a wrong target type fails with
     * ClassCastException at the caller.
     */
    @SuppressWarnings("unchecked")
    public <T> T getCmd() {
        return (T) cmd;
    }

    public void setCmd(Object cmd) {
        this.cmd = cmd;
    }

    public int getIxdavoPowerState() {
        return ixdavoPowerState;
    }

    public void setIxdavoPowerState(int ixdavoPowerState) {
        this.ixdavoPowerState = ixdavoPowerState;
    }

    public DeviceInfoBean getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(DeviceInfoBean deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    /**
     * Gateway address of a deviceType 1 device: device number and channel.
     */
    public static class DeviceInfoBean implements Serializable {
        private int deviceNum;
        private int deviceChannel;

        public int getDeviceNum() {
            return deviceNum;
        }

        public void setDeviceNum(int deviceNum) {
            this.deviceNum = deviceNum;
        }

        public int getDeviceChannel() {
            return deviceChannel;
        }

        public void setDeviceChannel(int deviceChannel) {
            this.deviceChannel = deviceChannel;
        }
    }
}
