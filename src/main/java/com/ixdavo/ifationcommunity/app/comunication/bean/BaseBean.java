package com.ixdavo.ifationcommunity.app.comunication.bean;

import java.io.Serializable;

/**
 * Header of the JSON commands sent over SIP messages (same fields as db.model.BaseInfo):
 * sender, receiver, protocol version, sequence number and command number.
 */
public class BaseBean implements Serializable {

    private String FROM;
    private String TO;
    private int PV;
    private int SEQ;
    private int CMD;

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
