/*
 * Holds the columns shared by the send and receive pass records. It has no table of its own, so
 * ORMLite maps these inherited fields into each subclass's table next to that subclass's foreign
 * params column.
 */
package com.ixdavo.ifationcommunity.app.db.model;

import com.j256.ormlite.field.DatabaseField;

/**
 * 发送通行证、接收通行证共有类(父类)
 *
 */

public class BaseInfo {

    /**
     * Assigned by the database when a row is created, and stays 0 on an object that has not been
     * inserted yet.
     */
    @DatabaseField(generatedId = true)
    private int id;
    /**
     * 手机号码
     */
    @DatabaseField(canBeNull = false)
    private String FROM;

    /**
     * 接收通行证指M800MO；发送通行证指LPMSC
     */
    @DatabaseField(canBeNull = false)
    private String TO;

    /**
     * PV, SEQ and CMD are primitive ints, so a value that is never set is stored as 0 rather than
     * null.
     */
    @DatabaseField
    private int PV;

    @DatabaseField
    private int SEQ;

    @DatabaseField
    private int CMD;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFROM() {
        return FROM;
    }

    public void setFROM(String FROM) {
        this.FROM = FROM;
    }

    public String getTO() {
        return TO;
    }

    public void setTO(String TO) {
        this.TO = TO;
    }

    public int getPV() {
        return PV;
    }

    public void setPV(int PV) {
        this.PV = PV;
    }

    public int getSEQ() {
        return SEQ;
    }

    public void setSEQ(int SEQ) {
        this.SEQ = SEQ;
    }

    public int getCMD() {
        return CMD;
    }

    public void setCMD(int CMD) {
        this.CMD = CMD;
    }
}
