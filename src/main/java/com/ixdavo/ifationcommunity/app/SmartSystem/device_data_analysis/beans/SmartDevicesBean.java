package com.ixdavo.ifationcommunity.app.SmartSystem.device_data_analysis.beans;

import java.io.Serializable;

/**
 * One device of a module. typeCode is copied from its module when the device lists are built,
 * so each device can pick its view by type.
 */
public class SmartDevicesBean implements Serializable {

    private int id;
    private String name;
    private int typeCode;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(int typeCode) {
        this.typeCode = typeCode;
    }
}
