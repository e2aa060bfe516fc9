/*
 * Maps one conversation summary to a row of the msgList table through ORMLite: the other party,
 * their display data, the last message with its type and time, and an unread count. mySipId and
 * sipId share the index name msglist_index, which ORMLite turns into a single index over both
 * columns. Because sipId and userName are each unique across the whole table, two rows for the
 * same other party fail to insert even when their mySipId differs.
 */
package com.ixdavo.ifationcommunity.app.db.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 消息列表实体类
 */
@DatabaseTable(tableName = "msgList")
public class MsgList implements Serializable {
	@DatabaseField(generatedId = true)
	private int id;
	@DatabaseField(indexName = "msglist_index")
	private String mySipId;
	@DatabaseField
	private String nickname;
	//(对方sip唯一标示id)
	@DatabaseField(indexName = "msglist_index",unique = true)
	private String sipId;
	/**
	 * Unique on its own, apart from sipId, so two conversations with different sipIds but the same
	 * userName also collide on insert.
	 */
	@DatabaseField(unique = true)
	private String userName;
	@DatabaseField
	private String portraitUrl;
	@DatabaseField
	private String lastMsg;
	@DatabaseField
	private int lastType;
	/**
	 * Numeric time of the last message. lastConversationTime below is a separate text column and
	 * is not derived from it.
	 */
	@DatabaseField
	private long lastTimestamp;
	/* 0已读 >0未读 */
	@DatabaseField
	private int unread;
	@DatabaseField
	private int msgType;
	@DatabaseField
	private int isGC;

	@DatabaseField
	private String lastConversationTime;

	public String getSipId() {
		return sipId;
	}

	public int getId() {
		return id;
	}

	public String getLastMsg() {
		return lastMsg;
	}

	public long getLastTimestamp() {
		return lastTimestamp;
	}

	public int getLastType() {
		return lastType;
	}

	public int getMsgType() {
		return msgType;
	}

	public String getMySipId() {
		return mySipId;
	}

	public String getNickname() {
		return nickname;
	}

	public String getPortraitUrl() {
		return portraitUrl;
	}

	public int getUnread() {
		return unread;
	}

	/**
	 * Writes the same sipId field as setSipId, so the two setters are interchangeable.
	 */
	public void setFriendJid(String sipId) {
		this.sipId = sipId;
	}

	public int getIsGC() {
		return isGC;
	}

	public void setIsGC(int isGC) {
		this.isGC = isGC;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setLastMsg(String lastMsg) {
		this.lastMsg = lastMsg;
	}

	public void setLastTimestamp(long lastTimestamp) {
		this.lastTimestamp = lastTimestamp;
	}

	public void setLastType(int lastType) {
		this.lastType = lastType;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

	public void setMySipId(String mySipId) {
		this.mySipId = mySipId;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setPortraitUrl(String portraitUrl) {
		this.portraitUrl = portraitUrl;
	}

	public void setUnread(int unread) {
		this.unread = unread;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setSipId(String sipId) {
		this.sipId = sipId;
	}

	public String getLastConversationTime() {
		return lastConversationTime;
	}

	public void setLastConversationTime(String lastConversationTime) {
		this.lastConversationTime = lastConversationTime;
	}

}
