package com.ixdavo.ifationcommunity.app.entity;

/**
 * One banner of the life-online home page. The page turns it back into JSON and reads objType and
 * objData (mapPicture, url, or the shop data for the detail page) by key.
 */
public class LifeOnlineMainBannerBean {

    private int objType;
    private Object objData;
}
