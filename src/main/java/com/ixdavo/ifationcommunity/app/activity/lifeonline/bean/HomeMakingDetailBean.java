/*
 * Holds the detail of one shop: name, image, subdivide, address, phone, systemJyh and intro, plus
 * a list of Evaluation entries, each a user's message with rating, picture and time. Both classes
 * expose getters only, so through this API their values are read but never changed once the object
 * is filled.
 */
package com.ixdavo.ifationcommunity.app.activity.lifeonline.bean;

import java.util.List;

public class HomeMakingDetailBean {

    private String shopName;
    private String shopImage;
    private String subdivide;
    private String address;
    private String phone;
    private String systemJyh;
    private String intro;
    /**
     * No initializer exists, so this is null unless the code that fills the object sets it; check
     * it before iterating.
     */
    private List<Evaluation> messages;

    public String getShopName() {
        return shopName;
    }

    public String getShopImage() {
        return shopImage;
    }

    public String getSubdivide() {
        return subdivide;
    }

    public String getAddress() {
        return address;
    }

    public String getPhone() {
        return phone;
    }

    public String getSystemJyh() {
        return systemJyh;
    }

    public String getIntro() {
        return intro;
    }

    public List<Evaluation> getMessages() {
        return messages;
    }

    public static class Evaluation {

        private int messageId;
        private String userName;
        private String headPortrait;
        /**
         * isAnonymous is an int rather than a boolean, and this class does not interpret its
         * values.
         */
        private int isAnonymous;
        private String content;
        private String picture;
        private float rating;
        /**
         * leaveTime stays a String; no date parsing happens here.
         */
        private String leaveTime;

        public int getMessageId() {
            return messageId;
        }

        public String getUserName() {
            return userName;
        }

        public String getHeadPortrait() {
            return headPortrait;
        }

        public int getIsAnonymous() {
            return isAnonymous;
        }

        public String getContent() {
            return content;
        }

        public String getPicture() {
            return picture;
        }

        public float getRating() {
            return rating;
        }

        public String getLeaveTime() {
            return leaveTime;
        }
    }
}
