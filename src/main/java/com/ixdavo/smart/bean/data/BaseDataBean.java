/*
 * Holds four string fields shared by the gateway data messages as a plain bean; each stays null
 * until it is set, and the getters return them unchanged.
 */
package com.ixdavo.smart.bean.data;

/**
 * Common fields of the gateway data messages. Subclasses read them directly.
 */
public class BaseDataBean {
    protected String uuid;
    protected String action;
    protected String tp;
    protected String vs;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getTp() {
        return tp;
    }

    public void setTp(String tp) {
        this.tp = tp;
    }

    public String getVs() {
        return vs;
    }

    public void setVs(String vs) {
        this.vs = vs;
    }
}
