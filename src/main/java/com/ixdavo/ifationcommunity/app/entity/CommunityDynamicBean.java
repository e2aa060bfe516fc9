/*
 * Serializable record of one post. It holds the text in descDetail, a picture string in prcture,
 * the creation time, the poster's house name, head image, nickname and sysJyh, plus pkId and a
 * list of commentBean entries. sumPraise, sumComment and isPraise are the only fields with
 * setters, so only they can change in place. The rest keep the values they were first filled with.
 */
package com.ixdavo.ifationcommunity.app.entity;

import java.io.Serializable;
import java.util.List;

public class CommunityDynamicBean implements Serializable {

    private String descDetail;
    private String prcture;
    private String gmtCreate;
    private String houseName;
    private String headImage;
    /**
     * The counts are plain ints and their setters do no checks. A decrement below 0 is stored as
     * given.
     */
    private int sumPraise;
    private int sumComment;
    private String sysJyh;
    /**
     * isPraise is a String, not a boolean, so compare it by text.
     */
    private String isPraise;
    private int pkId;
    private String nickName;
    private List<commentBean> comment;

    public String getDescDetail() {
        return descDetail;
    }

    public String getPrcture() {
        return prcture;
    }

    public String getGmtCreate() {
        return gmtCreate;
    }

    public String getHouseName() {
        return houseName;
    }

    public String getHeadImage() {
        return headImage;
    }

    public int getSumPraise() {
        return sumPraise;
    }

    public void setSumPraise(int sumPraise) {
        this.sumPraise = sumPraise;
    }

    public int getSumComment() {
        return sumComment;
    }

    public void setSumComment(int sumComment) {
        this.sumComment = sumComment;
    }

    public String getSysJyh() {
        return sysJyh;
    }

    public String getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(String isPraise) {
        this.isPraise = isPraise;
    }

    public int getPkId() {
        return pkId;
    }

    public String getNickName() {
        return nickName;
    }

    public List<commentBean> getComment() {
        return comment;
    }

    /**
     * Must stay Serializable because it sits in the comment list of a Serializable post. Otherwise
     * serializing a post with comments fails with NotSerializableException.
     */
    public static class commentBean implements Serializable {

        private int pkId;
        private String fromSysJyh;
        private String toSysJyh;
        private String fromSysName;
        private String toSysName;
        private String commentInfo;
        private String headImage;
        private String gmtCreate;

        public int getPkId() {
            return pkId;
        }

        public String getFromSysName() {
            return fromSysName;
        }

        public String getToSysName() {
            return toSysName;
        }

        public String getCommentInfo() {
            return commentInfo;
        }

        public String getHeadImage() {
            return headImage;
        }

        public String getGmtCreate() {
            return gmtCreate;
        }
    }
}
