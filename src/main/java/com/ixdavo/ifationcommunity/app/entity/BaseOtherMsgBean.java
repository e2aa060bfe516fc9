/*
 * Serializable, read-only record of headImage, nickname and sysJyh strings. Being Serializable
 * lets it travel in an Intent, both alone and inside CommonOtherMsgBean.
 */
package com.ixdavo.ifationcommunity.app.entity;

import java.io.Serializable;

public class BaseOtherMsgBean implements Serializable {

    private String headImage;
    private String nickname;
    private String sysJyh;

    public String getHeadImage() {
        return headImage;
    }

    public String getNickname() {
        return nickname;
    }

    public String getSysJyh() {
        return sysJyh;
    }
}
