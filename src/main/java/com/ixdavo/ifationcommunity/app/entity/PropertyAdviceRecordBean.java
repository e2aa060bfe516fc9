/*
 * Read-only, Serializable record of an advice entry with its title, text, pictures and creation
 * time, a status code, and the reply with its time; with getters only, the fields are filled
 * reflectively or not at all.
 */
package com.ixdavo.ifationcommunity.app.entity;

import java.io.Serializable;

public class PropertyAdviceRecordBean implements Serializable {

    private String title;
    private String desc;
    private String pictures;
    private String createTime;
    /**
     * status is a bare int with no constants defined here; unset it reads 0.
     */
    private int status;
    private String propertyName;
    private String callManager;
    /**
     * reply and replyTime are null when nothing set them, as is every other String field here.
     */
    private String reply;
    private String replyTime;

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

    public String getPropertyName() {
        return propertyName;
    }

    public String getCallManager() {
        return callManager;
    }

    public String getReply() {
        return reply;
    }

    public String getReplyTime() {
        return replyTime;
    }
}
