/*
 * Read-only message record with no setters or constructor parameters, so the fields keep their
 * defaults unless filled by reflection; CrafterMsgbean reuses every field unchanged.
 */
package com.ixdavo.ifationcommunity.app.activity.interesttribe.bean;

public class InterestTribeMsgBean {

    /**
     * pkId and type read 0 and the strings read null when never filled.
     */
    private int pkId;
    private int type;
    private String fromSysJyh;
    private String toSysJyh;
    private String nickName;
    private String headImg;
    private String destContent;
    private String gmtCreate;

    public int getPkId() {
        return pkId;
    }

    public int getType() {
        return type;
    }

    public String getFromSysJyh() {
        return fromSysJyh;
    }

    public String getToSysJyh() {
        return toSysJyh;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getDestContent() {
        return destContent;
    }

    public String getGmtCreate() {
        return gmtCreate;
    }
}
