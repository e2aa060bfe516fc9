/*
 * Serializable data holder for one interest-tribe entry: its name, head image, member count, house
 * id and name, creation time and primary key, plus the int fields isJoin and isOwner. Every method
 * is a plain getter or setter with no validation, so unset ints read as 0 and unset strings read
 * as null.
 */
package com.ixdavo.ifationcommunity.app.activity.interesttribe.bean;

import java.io.Serializable;

/**
 * Implementing Serializable lets an instance travel in Intent extras or a Bundle, and every field
 * is a primitive or a String, so nothing else needs to be serializable.
 */
public class InterestTribeBean implements Serializable{

    private String itName;
    private String headImage;
    private int memberNum;
    private int isJoin;
    private int houseId;
    private int isOwner;
    private String houseName;
    private String gmtCreate;
    private int pkId;

    public int getIsOwner() {
        return isOwner;
    }

    public void setIsOwner(int isOwner) {
        this.isOwner = isOwner;
    }

    public int getPkId() {
        return pkId;
    }

    public void setPkId(int pkId) {
        this.pkId = pkId;
    }

    public String getItName() {
        return itName;
    }

    public void setItName(String itName) {
        this.itName = itName;
    }

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public int getMemberNum() {
        return memberNum;
    }

    public void setMemberNum(int memberNum) {
        this.memberNum = memberNum;
    }

    public int getIsJoin() {
        return isJoin;
    }

    public void setIsJoin(int isJoin) {
        this.isJoin = isJoin;
    }

    public int getHouseId() {
        return houseId;
    }

    public void setHouseId(int houseId) {
        this.houseId = houseId;
    }

    public String getHouseName() {
        return houseName;
    }

    public void setHouseName(String houseName) {
        this.houseName = houseName;
    }

    public String getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(String gmtCreate) {
        this.gmtCreate = gmtCreate;
    }
}
