/*
 * Holds one IoT device name as a plain mutable value with a getter and a setter.
 */
package com.ixdavo.smart.bean;

public class IotDeviceNameList {

    private String iotDeviceName;

    public String getIotDeviceName() {
        return iotDeviceName;
    }

    public void setIotDeviceName(String iotDeviceName) {
        this.iotDeviceName = iotDeviceName;
    }
}
