/*
 * Maps one stored chat message to a row of the msgHistory table through ORMLite, keyed by a
 * generated id and looked up per account through the indexed mySipId column. Each annotated field
 * is a column. userName is the only field without an annotation, so it is never written to or read
 * from the database, and the caller must fill it in after a query. The class is Serializable, and
 * since userName is not transient it is carried along by Java serialization.
 */
package com.ixdavo.ifationcommunity.app.db.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 消息实体类
 */
@DatabaseTable(tableName = "msgHistory")
public class MsgHistory implements Serializable {
	@DatabaseField(generatedId = true)
	private int id;
	@DatabaseField
	private String content;
	@DatabaseField
	private String ext;
	/**
	 * A named index on the owner's account id, so queries that filter by mySipId avoid a full
	 * table scan.
	 */
	@DatabaseField(indexName = "msgHistory_mySipId")
	private String mySipId;
	@DatabaseField
	private String bigImg;
	@DatabaseField
	private String friendSipId;
	@DatabaseField
	private String chatDate;
	/**
	 * Stored separately from chatDate. Nothing here derives one from the other, so callers must
	 * set both.
	 */
	@DatabaseField
	private long timestamp;
	@DatabaseField
	private int isOut;
	/* 0已读 1未读 */
	@DatabaseField
	private int unread=0;
	@DatabaseField
	private int itemType;

	/**
	 * Starts at 0 in new objects, and as a plain int it is saved as 0 whenever it is not set.
	 */
	@DatabaseField
	private int progress=0;

	/**
	 * 0接收成功 1正在接收 -1接收失败
	 */
	@DatabaseField
	private int status=0;

	/**
	 * 昵称
	 */
	private String userName;

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public String getBigImg() {
		return bigImg;
	}

	public String getChatDate() {
		return chatDate;
	}

	public String getContent() {
		return content;
	}

	public String getExt() {
		return ext;
	}

	public String getFriendSipId() {
		return friendSipId;
	}

	public int getId() {
		return id;
	}

	public int getIsOut() {
		return isOut;
	}

	public int getItemType() {
		return itemType;
	}

	public String getMySipId() {
		return mySipId;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public int getUnread() {
		return unread;
	}

	public void setBigImg(String bigImg) {
		this.bigImg = bigImg;
	}

	public void setChatDate(String chatDate) {
		this.chatDate = chatDate;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setExt(String ext) {
		this.ext = ext;
	}

	public void setFriendSipId(String friendSipId) {
		this.friendSipId = friendSipId;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setIsOut(int isOut) {
		this.isOut = isOut;
	}

	public void setItemType(int itemType) {
		this.itemType = itemType;
	}

	public void setMySipId(String mySipId) {
		this.mySipId = mySipId;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public void setUnread(int unread) {
		this.unread = unread;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
