/*
 * Read-only, Serializable record of a car pass card holding its id, car number, client and
 * property names, a start and end time, a remark, a status code and a use count.
 */
package com.ixdavo.ifationcommunity.app.entity;

import java.io.Serializable;

public class PropertyPassCarBean implements Serializable {

    private int passcardId;
    private String carNumber;
    private String clientName;
    private String propertyName;
    /**
     * Times are kept as text exactly as filled; no parsing or range check happens here.
     */
    private String startTime;
    private String endTime;
    private String remark;
    private int status;
    /**
     * useCount is a plain int read as is; unset, it and status both read 0.
     */
    private int useCount;

    public int getPasscardId() {
        return passcardId;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public String getClientName() {
        return clientName;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getRemark() {
        return remark;
    }

    public int getStatus() {
        return status;
    }

    public int getUseCount() {
        return useCount;
    }
}
