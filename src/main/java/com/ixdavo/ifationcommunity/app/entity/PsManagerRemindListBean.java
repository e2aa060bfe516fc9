/*
 * Read-only entry with an int payType and two strings, descContent and gmtCreate, exposed through
 * getters only.
 */
package com.ixdavo.ifationcommunity.app.entity;

public class PsManagerRemindListBean {

    private int payType;
    private String descContent;
    private String gmtCreate;

    public int getPayType() {
        return payType;
    }

    public String getDescContent() {
        return descContent;
    }

    public String getGmtCreate() {
        return gmtCreate;
    }
}
