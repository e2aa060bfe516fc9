/*
 * Carries a pass card's text, xqName, senter, yeah_month, start and end time and remark, plus a
 * CMD number.
 */
package com.ixdavo.ifationcommunity.app.comunication.bean;

/**
 * A pass card sent to a contact as a chat message (JSON text of the message).
 */
public class ChatPassCardBean {

    /**
     * CMD and passcard have setters but no getters, so once set they are read only by code that
     * accesses the fields directly.
     */
    private int CMD;
    private String passcard;
    private String xqName;
    private String senter;
    /**
     * yeah_month, startTime and endTime are stored as given, with no format check.
     */
    private String yeah_month;
    private String startTime;
    private String endTime;
    private String remark;

    public void setCMD(int CMD) {
        this.CMD = CMD;
    }

    public void setPasscard(String passcard) {
        this.passcard = passcard;
    }

    public String getXqName() {
        return xqName;
    }

    public void setXqName(String xqName) {
        this.xqName = xqName;
    }

    public String getSenter() {
        return senter;
    }

    public void setSenter(String senter) {
        this.senter = senter;
    }

    public String getYeah_month() {
        return yeah_month;
    }

    public void setYeah_month(String yeah_month) {
        this.yeah_month = yeah_month;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
