/*
 * Carries one record made of a title, a description, a picture, author fields, praise and comment
 * counts, and a list of attached comments, as a plain Serializable bean that is filled through
 * setters and read through getters. No accessor validates, converts or derives anything: each
 * getter returns exactly what its setter last stored. Unset fields keep Java defaults, which are 0
 * for int and null for String and List. Comments are held as a List of the nested CommentBean, and
 * serializing the bean also writes that list and every CommentBean in it.
 */
package com.ixdavo.ifationcommunity.app.activity.lifeonline.bean;

import java.io.Serializable;
import java.util.List;

public class CrafterMainBean implements Serializable {
    /**
     * typeId and pkId are primitives, so they read 0 until set and can never be null, unlike the
     * String fields.
     */
    private int typeId;
    private int pkId;
    private String sysJyh;
    private String houseName;
    private String title;
    private String descDetail;
    private String picture;
    /**
     * isPraise, like isVerify below, is an int flag rather than a boolean; this class gives no
     * meaning to its values, so callers decide what each number stands for.
     */
    private int isPraise;

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public int getPkId() {
        return pkId;
    }

    public void setPkId(int pkId) {
        this.pkId = pkId;
    }

    public String getSysJyh() {
        return sysJyh;
    }

    public void setSysJyh(String sysJyh) {
        this.sysJyh = sysJyh;
    }

    public String getHouseName() {
        return houseName;
    }

    public void setHouseName(String houseName) {
        this.houseName = houseName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescDetail() {
        return descDetail;
    }

    public void setDescDetail(String descDetail) {
        this.descDetail = descDetail;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public int getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(int isPraise) {
        this.isPraise = isPraise;
    }

    public int getSumPraise() {
        return sumPraise;
    }

    public void setSumPraise(int sumPraise) {
        this.sumPraise = sumPraise;
    }

    /**
     * sumComment is a separately stored count and is not computed from comment.size(); setting the
     * list does not update it, and setting the count does not touch the list.
     */
    public int getSumComment() {
        return sumComment;
    }

    public void setSumComment(int sumComment) {
        this.sumComment = sumComment;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getIsVerify() {
        return isVerify;
    }

    public void setIsVerify(int isVerify) {
        this.isVerify = isVerify;
    }

    /**
     * gmtVerify and gmtCreate are kept as raw strings; no date parsing or format check happens
     * here, so any text a caller passes in is returned unchanged.
     */
    public String getGmtVerify() {
        return gmtVerify;
    }

    public void setGmtVerify(String gmtVerify) {
        this.gmtVerify = gmtVerify;
    }

    public String getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(String gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public String getAuditFailureState() {
        return auditFailureState;
    }

    public void setAuditFailureState(String auditFailureState) {
        this.auditFailureState = auditFailureState;
    }

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing through it changes this
     * bean; it is null until setComment has been called.
     */
    public List<CommentBean> getComment() {
        return comment;
    }

    /**
     * Stores the caller's list reference as is; later changes the caller makes to that list show
     * through getComment.
     */
    public void setComment(List<CommentBean> comment) {
        this.comment = comment;
    }

    private int sumPraise;
    private int sumComment;
    private String nickName;
    private String headImage;
    private int isVerify;
    private String gmtVerify;
    private String gmtCreate;
    private String auditFailureState;
    private List<CommentBean> comment;

    /**
     * CommentBean is a non-static inner class, so each instance is bound to an enclosing
     * CrafterMainBean; code that creates one with new must do so through an outer instance, as in
     * outer.new CommentBean().
     */
    public class CommentBean implements Serializable{
            private int pkId;
            /**
             * fromSysJyh and toSysJyh pair with fromSysName and toSysName to record who wrote the
             * comment and who it is addressed to, each side given by an identifier and a display
             * name.
             */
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

            public void setPkId(int pkId) {
                this.pkId = pkId;
            }

            public String getFromSysJyh() {
                return fromSysJyh;
            }

            public void setFromSysJyh(String fromSysJyh) {
                this.fromSysJyh = fromSysJyh;
            }

            public String getToSysJyh() {
                return toSysJyh;
            }

            public void setToSysJyh(String toSysJyh) {
                this.toSysJyh = toSysJyh;
            }

            public String getFromSysName() {
                return fromSysName;
            }

            public void setFromSysName(String fromSysName) {
                this.fromSysName = fromSysName;
            }

            public String getToSysName() {
                return toSysName;
            }

            public void setToSysName(String toSysName) {
                this.toSysName = toSysName;
            }

            public String getCommentInfo() {
                return commentInfo;
            }

            public void setCommentInfo(String commentInfo) {
                this.commentInfo = commentInfo;
            }

            public String getHeadImage() {
                return headImage;
            }

            public void setHeadImage(String headImage) {
                this.headImage = headImage;
            }

            public String getGmtCreate() {
                return gmtCreate;
            }

            public void setGmtCreate(String gmtCreate) {
                this.gmtCreate = gmtCreate;
            }
        }
    }
