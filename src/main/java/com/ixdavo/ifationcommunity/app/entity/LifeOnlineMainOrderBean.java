/*
 * Read-only pair of shop name and point time strings; with no setters, both stay null unless the
 * private fields are set reflectively.
 */
package com.ixdavo.ifationcommunity.app.entity;

public class LifeOnlineMainOrderBean {

    private String shopName;
    private String pointTime;

    public String getShopName() {
        return shopName;
    }

    public String getPointTime() {
        return pointTime;
    }
}
