/*
 * Serializable repair record carrying the request's text, picture and times, the names and call
 * values of the people involved, cost, payment and repair status, and assessment data. All fields
 * are read-only except cost and status, whose setters let code update them after the object is
 * filled.
 */
package com.ixdavo.ifationcommunity.app.entity;

import java.io.Serializable;

public class PsCommonRepairBean implements Serializable {

    private int repairId;
    private String orderId;
    private String title;
    private String desc;
    private String picture;
    private String createTime;
    private String appointmentTime;
    private String endTime;
    private String propertyName;
    private String receivingName;
    private String callManager;
    private String callMaster;
    private String callOwner;
    private double cost;
    /**
     * pay_status keeps its underscore in both the field and getPay_status, so reflection sees
     * exactly that spelling; renaming either changes the name any field- or property-based mapper
     * uses.
     */
    private int pay_status;
    /**
     * A separate int from pay_status; setStatus changes only this one.
     */
    private int status;
    private int assessment;
    private String assess;
    /**
     * level is a float, so fractional values such as 4.5 fit, unlike the int assessment.
     */
    private float level;

    public int getRepairId() {
        return repairId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getPicture() {
        return picture;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getAppointmentTime() {
        return appointmentTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public String getReceivingName() {
        return receivingName;
    }

    public String getCallManager() {
        return callManager;
    }

    public String getCallMaster() {
        return callMaster;
    }

    public String getCallOwner() {
        return callOwner;
    }

    public double getCost() {
        return cost;
    }

    public void setCost(double cost) {
        this.cost = cost;
    }

    public int getPay_status() {
        return pay_status;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getAssessment() {
        return assessment;
    }

    public String getAssess() {
        return assess;
    }

    public float getLevel() {
        return level;
    }
}
