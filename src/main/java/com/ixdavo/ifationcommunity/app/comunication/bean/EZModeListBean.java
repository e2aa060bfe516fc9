/*
 * Read-only record of one device: serial, name and type as strings, plus the ints defenceType and
 * isDefence. With only getters declared, an instance made with new holds null strings and zeros.
 */
package com.ixdavo.ifationcommunity.app.comunication.bean;

public class EZModeListBean {

    private String deviceSerial;
    private String deviceName;
    private String deviceType;
    private int defenceType;
    private int isDefence;

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public int getDefenceType() {
        return defenceType;
    }

    public int getIsDefence() {
        return isDefence;
    }
}
