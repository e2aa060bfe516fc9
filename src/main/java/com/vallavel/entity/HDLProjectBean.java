package com.vallavel.entity;

import java.io.Serializable;

/**
 * Holds the projectParam block: server and device endpoints, login fields and the gateway type.
 */
public class HDLProjectBean implements Serializable{
    private String desc;
    private int devID;
    private String groupRemark;
    private String  serverHost;
    /**
     * Ports are strings, as in the sample "14330", so they must be parsed to an int before opening
     * a socket; devPort is the same.
     */
    private String serverPort;
    private int subNetID;
    private String userName;
    private String userPass;
    private String devHost; // 一体机IP
    private String devPort; // 一体机port
    private String devMac; // 一体机Mac 地址
    /**
     * The name keeps the underscore of the JSON key gateway_type. Left unset it reads 0, which
     * matches none of the constants below (1, 2, 3).
     */
    private int gateway_type;

    public static final int GW_HDL=1;
    public static final int DNK=2;
    public static final int KNX=3;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getDevID() {
        return devID;
    }

    public void setDevID(int devID) {
        this.devID = devID;
    }

    public String getGroupRemark() {
        return groupRemark;
    }

    public void setGroupRemark(String groupRemark) {
        this.groupRemark = groupRemark;
    }

    public String getServerHost() {
        return serverHost;
    }

    public void setServerHost(String serverHost) {
        this.serverHost = serverHost;
    }

    public String getServerPort() {
        return serverPort;
    }

    public void setServerPort(String serverPort) {
        this.serverPort = serverPort;
    }

    public int getSubNetID() {
        return subNetID;
    }

    public void setSubNetID(int subNetID) {
        this.subNetID = subNetID;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPass() {
        return userPass;
    }

    public void setUserPass(String userPass) {
        this.userPass = userPass;
    }

    public String getDevHost() {
        return devHost;
    }

    public void setDevHost(String devHost) {
        this.devHost = devHost;
    }

    public String getDevPort() {
        return devPort;
    }

    public void setDevPort(String devPort) {
        this.devPort = devPort;
    }

    public String getDevMac() {
        return devMac;
    }

    public void setDevMac(String devMac) {
        this.devMac = devMac;
    }

    public int getGateway_type() {
        return gateway_type;
    }

    public void setGateway_type(int gateway_type) {
        this.gateway_type = gateway_type;
    }
}
