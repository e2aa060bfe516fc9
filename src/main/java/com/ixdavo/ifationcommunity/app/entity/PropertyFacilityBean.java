/*
 * Mutable, Serializable record of one application, its price, time and contact names, with a plain
 * getter and setter for every field; every field is a primitive or a String, so Java serialization
 * of the object needs nothing more from this class.
 */
package com.ixdavo.ifationcommunity.app.entity;

import java.io.Serializable;

public class PropertyFacilityBean implements Serializable {

    private int applyId;
    private String title;
    private String desc;
    /**
     * price is a double, so any sum of prices carries binary rounding: 0.1 + 0.2 gives
     * 0.30000000000000004.
     */
    private double price;
    /**
     * time is kept as raw text; no format is parsed or checked here.
     */
    private String time;
    private String propertyName;
    private String callManager;

    public int getApplyId() {
        return applyId;
    }

    public void setApplyId(int applyId) {
        this.applyId = applyId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public void setPropertyName(String propertyName) {
        this.propertyName = propertyName;
    }

    public String getCallManager() {
        return callManager;
    }

    public void setCallManager(String callManager) {
        this.callManager = callManager;
    }
}
