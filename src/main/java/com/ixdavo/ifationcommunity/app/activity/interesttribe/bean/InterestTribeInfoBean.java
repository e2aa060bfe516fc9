/*
 * Serializable data holder for an interest tribe's profile: its name, head image, description,
 * owner and house details, the int fields isOwner, isRange and isOpen, and the member list as
 * Member objects. Everything is plain getters and setters with no logic.
 */
package com.ixdavo.ifationcommunity.app.activity.interesttribe.bean;

import com.ixdavo.ifationcommunity.app.entity.BaseOtherMsgBean;

import java.io.Serializable;
import java.util.List;

public class InterestTribeInfoBean implements Serializable {

    private String itName;
    private String headImage;
    private String descDetail;
    private int isOwner;
    private int isRange;
    private int houseId;
    private String houseName;
    /**
     * This tribe-level isOpen is a separate field from Member.isOpen, so each member can carry a
     * value that differs from the tribe's.
     */
    private int isOpen;
    private String ownerName;
    /**
     * This list stays null until setListUser is called, so an unset list must be handled apart
     * from an empty one.
     */
    private List<Member> listUser;

    public int getIsOwner() {
        return isOwner;
    }

    public void setIsOwner(int isOwner) {
        this.isOwner = isOwner;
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

    public String getDescDetail() {
        return descDetail;
    }

    public void setDescDetail(String descDetail) {
        this.descDetail = descDetail;
    }

    public int getIsRange() {
        return isRange;
    }

    public void setIsRange(int isRange) {
        this.isRange = isRange;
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

    public int getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(int isOpen) {
        this.isOpen = isOpen;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public List<Member> getListUser() {
        return listUser;
    }

    public void setListUser(List<Member> listUser) {
        this.listUser = listUser;
    }

    /**
     * Member inherits its other fields from BaseOtherMsgBean and adds only isOpen and showName. As
     * a non-static inner class, each instance holds a reference to its enclosing
     * InterestTribeInfoBean, and that outer object is also written when a member is serialized.
     */
    public class Member extends BaseOtherMsgBean implements Serializable {

        private int isOpen;
        private String showName;

        public String getShowName() {
            return showName;
        }

        public void setShowName(String showName) {
            this.showName = showName;
        }

        public int getIsOpen() {
            return isOpen;
        }

        public void setIsOpen(int isOpen) {
            this.isOpen = isOpen;
        }
    }
}
