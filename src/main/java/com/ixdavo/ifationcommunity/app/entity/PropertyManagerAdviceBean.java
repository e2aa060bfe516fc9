/*
 * Serializable advice record whose fields are read-only except status and reply, the two with
 * setters, so code outside the class can change an advice's state and answer while its id, text,
 * pictures, times and property name stay as filled.
 */
package com.ixdavo.ifationcommunity.app.entity;

import java.io.Serializable;

public class PropertyManagerAdviceBean implements Serializable {

    private int adviceId;
    private String title;
    private String desc;
    private String pictures;
    private String createTime;
    /**
     * Starts at 0 and changes only through setStatus.
     */
    private int status;
    private String propertyName;
    private String reply;
    private String replyTime;

    public int getAdviceId() {
        return adviceId;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getPictures() {
        return pictures;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public String getReply() {
        return reply;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    public String getReplyTime() {
        return replyTime;
    }
}
