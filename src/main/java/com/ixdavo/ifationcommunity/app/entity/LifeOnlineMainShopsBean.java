/*
 * Read-only, Serializable record of one shop's identity, picture, contact and rating values; with
 * getters only, the fields can be filled only reflectively, and Serializable lets the whole object
 * pass through Java serialization.
 */
package com.ixdavo.ifationcommunity.app.entity;

import java.io.Serializable;

public class LifeOnlineMainShopsBean implements Serializable {

    private int shopId;
    private String shopName;
    private String shopImage;
    private String subdivide;
    private String phone;
    /**
     * Unset, rating reads 0.0 and shopId 0, which a caller cannot tell apart from real zero
     * values.
     */
    private float rating;
    private String distance;

    public int getShopId() {
        return shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public String getShopImage() {
        return shopImage;
    }

    public String getSubdivide() {
        return subdivide;
    }

    public String getPhone() {
        return phone;
    }

    public float getRating() {
        return rating;
    }

    public String getDistance() {
        return distance;
    }
}
