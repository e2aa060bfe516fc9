/*
 * Stores one history entry made of a demand text, its numeric id, a status, a subdivision label, a
 * contact's identifier and name, a creation time and a systemJyh value, as a Serializable bean of
 * plain getters and setters that store and return values unchanged.
 */
package com.ixdavo.ifationcommunity.app.activity.lifeonline.bean;

import java.io.Serializable;

public class HomeMakingRequireHisBean implements Serializable {
    private String createTime;
    private String demand;
    /**
     * demandId and status are ints, so an entry that was never set reads 0; the String fields read
     * null instead.
     */
    private int demandId;
    private String linkmanJyh;
    private String linkmanName;
    /**
     * status is a bare int with no constants or checks here, so any value a caller stores is
     * accepted and returned as is.
     */
    private int status;
    private String subdivide;
    private String systemJyh;

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getDemand() {
        return demand;
    }

    public void setDemand(String demand) {
        this.demand = demand;
    }

    public int getDemandId() {
        return demandId;
    }

    public void setDemandId(int demandId) {
        this.demandId = demandId;
    }

    public String getLinkmanJyh() {
        return linkmanJyh;
    }

    public void setLinkmanJyh(String linkmanJyh) {
        this.linkmanJyh = linkmanJyh;
    }

    public String getLinkmanName() {
        return linkmanName;
    }

    public void setLinkmanName(String linkmanName) {
        this.linkmanName = linkmanName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getSubdivide() {
        return subdivide;
    }

    public void setSubdivide(String subdivide) {
        this.subdivide = subdivide;
    }

    public String getSystemJyh() {
        return systemJyh;
    }

    public void setSystemJyh(String systemJyh) {
        this.systemJyh = systemJyh;
    }
}
