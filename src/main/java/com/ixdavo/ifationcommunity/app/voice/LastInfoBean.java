package com.ixdavo.ifationcommunity.app.voice;

/**
 * What the last voice command named: the location (zone name) and the device type, so a
 * following command without a location can reuse them. Cleared with null / 0.
 */
public class LastInfoBean {

    private String location;
    private int deviceName;

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setDeviceName(int deviceName) {
        this.deviceName = deviceName;
    }
}
