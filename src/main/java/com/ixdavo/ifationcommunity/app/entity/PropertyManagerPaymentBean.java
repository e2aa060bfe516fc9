/*
 * Serializable payment record whose fields are read-only apart from count, the only value with a
 * setter.
 */
package com.ixdavo.ifationcommunity.app.entity;

import java.io.Serializable;

public class PropertyManagerPaymentBean implements Serializable {

    private int pkId;
    private String sysJyh;
    private String houseName;
    /**
     * cost is a double and count an int; nothing in this class multiplies or otherwise combines
     * them.
     */
    private double cost;
    private int count;
    private int status;
    /**
     * createTime and validTime are kept as text with no parsing or ordering check.
     */
    private String createTime;
    private String validTime;

    public int getPkId() {
        return pkId;
    }

    public String getSysJyh() {
        return sysJyh;
    }

    public String getHouseName() {
        return houseName;
    }

    public double getCost() {
        return cost;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getStatus() {
        return status;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getValidTime() {
        return validTime;
    }
}
