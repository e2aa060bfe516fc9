/*
 * Groups one configuration record: integer xqid and houseId, a string gatewayId, single global,
 * main and project parameter beans, and lists of screen and zone beans. Every member has a plain
 * getter and setter with no checks or copying. The class implements Serializable, so Java
 * serialization writes the nested beans and list elements as well.
 */
package com.vallavel.entity;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the runtime computes one from the class's structure, and
 * changing the fields changes that value.
 */
public class HDLDataBean implements Serializable {


    /**
     * The int fields default to 0 and the object fields default to null until their setters run.
     */
    private int xqid;
    private int houseId;
    private String gatewayId;
    private HDLGlobalBean globalParam;
    private HDLMainBean main;
    private HDLProjectBean projectParam;
    private List<HDLScreensBean> screens;
    private List<HDLZonesBean> zones;

    public HDLGlobalBean getGlobalParam() {
        return globalParam;
    }

    public void setGlobalParam(HDLGlobalBean globalParam) {
        this.globalParam = globalParam;
    }

    public HDLMainBean getMain() {
        return main;
    }

    public void setMain(HDLMainBean main) {
        this.main = main;
    }

    public HDLProjectBean getProjectParam() {
        return projectParam;
    }

    public void setProjectParam(HDLProjectBean projectParam) {
        this.projectParam = projectParam;
    }

    public int getXqid() {
        return xqid;
    }

    public void setXqid(int xqid) {
        this.xqid = xqid;
    }

    public void setHouseId(int houseId) {
        this.houseId = houseId;
    }

    public int getHouseId() {
        return houseId;
    }

    public void setGatewayId(String gatewayId) {
        this.gatewayId = gatewayId;
    }

    public String getGatewayId() {
        return gatewayId;
    }

    /**
     * Returns the stored list reference, or null if setScreens was never called.
     */
    public List<HDLScreensBean> getScreens() {
        return screens;
    }

    public void setScreens(List<HDLScreensBean> screens) {
        this.screens = screens;
    }

    /**
     * Returns the list of HDLZonesBean, the element type PositionSpinnerAdapter shows by name;
     * this is the same reference, so changes to it change this bean.
     */
    public List<HDLZonesBean> getZones() {
        return zones;
    }

    public void setZones(List<HDLZonesBean> zones) {
        this.zones = zones;
    }
}
