package com.ixdavo.ifationcommunity.app.SmartSystem.device_data_analysis.beans;

import java.io.Serializable;
import java.util.List;

/**
 * A group of devices of one type in a zone; typeCode is one of SmartDataBean's DEVICETYPE_ codes.
 */
public class SmartModulesBean implements Serializable {

    private int typeCode;
    private List<SmartDevicesBean> devices;

    public int getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(int typeCode) {
        this.typeCode = typeCode;
    }

    public List<SmartDevicesBean> getDevices() {
        return devices;
    }

    public void setDevices(List<SmartDevicesBean> devices) {
        this.devices = devices;
    }
}
