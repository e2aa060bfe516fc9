/*
 * Maps the ORMLite table miPushMsgInfo: a generated int id, title and content strings and a long
 * timestamp. No accessors are declared, so ORMLite reads and writes the fields directly.
 */
package com.ixdavo.ifationcommunity.app.db.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 推送消息
 */
@DatabaseTable(tableName = "miPushMsgInfo")
public class MiPushMsgInfo {

    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String title;
    @DatabaseField
    private String content;
    @DatabaseField
    private long timestamp;
}
