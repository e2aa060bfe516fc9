/*
 * Read-only, serializable record of one express entry: it has getters only, so its values come
 * from reflection-based filling such as deserialization.
 */
package com.ixdavo.ifationcommunity.app.activity.lifeonline.bean;

import java.io.Serializable;

public class ExpressMainBean implements Serializable {

    private int expressId;
    private String picture;
    private String intro;
    private String checkItem;
    private String address;
    private String linkmanName;
    private String shopPhone;
    /**
     * deliveryMoney and createTime are kept as text, so any arithmetic or date handling needs
     * parsing first.
     */
    private String deliveryMoney;
    private String createTime;
    /**
     * status is a bare int with no named values here; it reads 0 when never filled.
     */
    private int status;

    public int getExpressId() {
        return expressId;
    }

    public String getPicture() {
        return picture;
    }

    public String getIntro() {
        return intro;
    }

    public String getCheckItem() {
        return checkItem;
    }

    public String getAddress() {
        return address;
    }

    public String getLinkmanName() {
        return linkmanName;
    }

    public String getShopPhone() {
        return shopPhone;
    }

    public String getDeliveryMoney() {
        return deliveryMoney;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getStatus() {
        return status;
    }
}
