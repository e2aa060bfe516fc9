/*
 * Serializable data holder for the detail of one interest-tribe post: its text, picture, author
 * fields, praise and comment totals, verification state and list of comments. Each comment is a
 * CommentBean nested inside. All members are plain getters and setters with no logic, so the
 * counters and the comment list are only as consistent as whoever fills them.
 */
package com.ixdavo.ifationcommunity.app.activity.interesttribe.bean;

import java.io.Serializable;
import java.util.List;

public class InterestTribeDetailBean implements Serializable{

    private String title;
    private String descDetail;
    private String picture;
    private String gmtCreate;
    private String houseName;
    private String headImage;
    /**
     * sumPraise and sumComment are stored values, not computed from the comment list, so
     * sumComment need not equal comment.size().
     */
    private int sumPraise;
    private int sumComment;
    private String sysJyh;
    /**
     * isPraise, isVerify and typeId are raw ints that this class gives no meaning to, and each
     * defaults to 0 when never set.
     */
    private int isPraise;
    private int pkId;
    private int isVerify;
    /**
     * gmtVerify and gmtCreate are kept as unparsed strings, so any ordering or formatting is left
     * to callers.
     */
    private String gmtVerify;
    private String nickName;
    private int typeId;
    private String auditFailureState;


    /**
     * This list stays null, not empty, until setComment is called, so callers must check it before
     * iterating.
     */
    private List<CommentBean> comment;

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

    public List<CommentBean> getComment() {
        return comment;
    }

    public void setComment(List<CommentBean> comment) {
        this.comment = comment;
    }

    /**
     * CommentBean is a non-static inner class, so each instance keeps a hidden reference to an
     * enclosing InterestTribeDetailBean, and creating one with new needs that outer instance.
     * Serializing a comment therefore also writes the outer bean, which works because the outer
     * class is Serializable too.
     */
    public class CommentBean  implements Serializable{

        private int pkId;
        /**
         * Each comment carries a from pair and a to pair, each made of a SysJyh string and a
         * SysName string that are set independently; nothing here checks that a name matches its
         * SysJyh value.
         */
        private String fromSysJyh;
        private String toSysJyh;
        private String fromSysName;
        private String toSysName;
        private String commentInfo;
        /**
         * headImage and gmtCreate here belong to the comment and are separate from the post's
         * fields of the same names.
         */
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
