package com.videogo.entity;

/**
 * The camera a detector is linked to.
 */
public class DeviceInfoEntity {

    private String deviceSerial;
    private String deviceName;
    private String model;

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getModel() {
        return model;
    }
}
