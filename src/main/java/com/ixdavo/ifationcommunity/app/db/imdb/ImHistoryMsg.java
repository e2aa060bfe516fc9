/*
 * Maps one row of table ImHistoryMsg through xUtils annotations, with each field stored in the
 * column of the same name. The database fills id on insert, so an unsaved message carries 0.
 * timestamp (a long) and chatDate (a string) are stored side by side. Nothing here keeps the two
 * in agreement. The same holds for progress and status, which are independent ints.
 */
package com.ixdavo.ifationcommunity.app.db.imdb;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * A chat message kept in the xUtils database (same fields as db.model.MsgHistory). itemType is
 * one of the RYMessageAdapter.MESSAGE_TYPE_* values; status 0 received or sent, 1 in progress,
 * -1 failed.
 */
@Table(name = "ImHistoryMsg")
public class ImHistoryMsg {

    /**
     * autoGen lets the database choose the id. Leave it at 0 for a new row rather than setting it.
     */
    @Column(name = "id", isId = true, autoGen = true)
    private int id;
    @Column(name = "content")
    private String content;
    @Column(name = "mySipId")
    private String mySipId;
    @Column(name = "bigImg")
    private String bigImg;
    @Column(name = "friendSipId")
    private String friendSipId;
    @Column(name = "chatDate")
    private String chatDate;
    /**
     * Kept as a long next to the chatDate string. Setting one does not update the other.
     */
    @Column(name = "timestamp")
    private long timestamp;
    @Column(name = "isOut")
    private int isOut;
    @Column(name = "itemType")
    private int itemType;
    /**
     * progress has no range check and accepts any int.
     */
    @Column(name = "progress")
    private int progress;
    @Column(name = "status")
    private int status;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setMySipId(String mySipId) {
        this.mySipId = mySipId;
    }

    public String getBigImg() {
        return bigImg;
    }

    public void setBigImg(String bigImg) {
        this.bigImg = bigImg;
    }

    public String getFriendSipId() {
        return friendSipId;
    }

    public void setFriendSipId(String friendSipId) {
        this.friendSipId = friendSipId;
    }

    public void setChatDate(String chatDate) {
        this.chatDate = chatDate;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getIsOut() {
        return isOut;
    }

    public void setIsOut(int isOut) {
        this.isOut = isOut;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
