/*
 * Read-only record that pairs a message with an item it refers to. The message side is
 * destContent, the fromSysJyh and toSysJyh ids, gmtCreate, and the sender's headImg, nickName and
 * houseName. The item side is infoId with infoContent, infoHeadImg and infoNickname. Unlike
 * CommunityDynamicBean it is not Serializable, so it cannot be passed whole as an Intent extra.
 */
package com.ixdavo.ifationcommunity.app.entity;

public class CommunityDynamicMsgBean {

    private int pkId;
    private String destContent;
    private String fromSysJyh;
    private String toSysJyh;
    private String gmtCreate;
    private String headImg;
    private String nickName;
    private String houseName;
    private int infoId;
    private String infoContent;
    private String infoHeadImg;
    private String infoNickname;

    public String getDestContent() {
        return destContent;
    }

    public String getFromSysJyh() {
        return fromSysJyh;
    }

    public String getToSysJyh() {
        return toSysJyh;
    }

    public String getGmtCreate() {
        return gmtCreate;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHouseName() {
        return houseName;
    }

    public int getInfoId() {
        return infoId;
    }

    public String getInfoContent() {
        return infoContent;
    }

    public String getInfoHeadImg() {
        return infoHeadImg;
    }

    public String getInfoNickname() {
        return infoNickname;
    }
}
