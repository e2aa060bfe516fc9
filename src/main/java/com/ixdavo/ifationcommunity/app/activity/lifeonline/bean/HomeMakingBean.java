/*
 * Carries one shop entry: id, name, picture, subdivide, systemJyh, rating and distance, read
 * through getters only.
 */
package com.ixdavo.ifationcommunity.app.activity.lifeonline.bean;

import java.io.Serializable;

/**
 * Every field is a primitive or a String, so the whole object goes through Java serialization.
 */
public class HomeMakingBean implements Serializable {

    private int shopId;
    private String shopName;
    private String picture;
    private String subdivide;
    private String systemJyh;
    private float rating;
    /**
     * distance is kept as a String and is never parsed here.
     */
    private String distance;

    public int getShopId() {
        return shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public String getPicture() {
        return picture;
    }

    public String getSubdivide() {
        return subdivide;
    }

    public String getSystemJyh() {
        return systemJyh;
    }

    public float getRating() {
        return rating;
    }

    public String getDistance() {
        return distance;
    }
}
