package com.vallavel.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A group of devices of one type in a zone; typeCode is one of the device type codes
 * (1 TV, 2 light, 3 air, 5 DVD, 6 curtain, 7 music).
 */
public class HDLModulesBean implements Serializable {

    private int typeCode;
    private List<HDLDevicesBean> devices;

    public int getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(int typeCode) {
        this.typeCode = typeCode;
    }

    public List<HDLDevicesBean> getDevices() {
        return devices;
    }

    public void setDevices(List<HDLDevicesBean> devices) {
        this.devices = devices;
    }
}
