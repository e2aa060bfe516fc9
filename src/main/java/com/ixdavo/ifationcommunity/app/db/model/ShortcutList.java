/*
 * ORMLite row of the shortcutList table holding one quick contact: a name, a head image and a
 * type.
 */
package com.ixdavo.ifationcommunity.app.db.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 快捷联系人
 */
@DatabaseTable(tableName = "shortcutList")
public class ShortcutList {

    /**
     * The id is generated by the database, so it has no setter; ORMLite fills it in when the row
     * is created.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String user_name;
    @DatabaseField
    private String head_img;
    /**
     * "0" 家人
     */
    @DatabaseField
    private String type;

    public int getId() {
        return id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getHead_img() {
        return head_img;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
