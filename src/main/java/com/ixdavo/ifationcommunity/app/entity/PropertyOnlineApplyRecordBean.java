/*
 * Read-only, Serializable record of one application: its id and type code, title, text, creation,
 * start and end times, property name and status.
 */
package com.ixdavo.ifationcommunity.app.entity;

import java.io.Serializable;

public class PropertyOnlineApplyRecordBean implements Serializable {

    private int recordId;
    /**
     * recordType and status are raw ints with no constants here; unset they read 0.
     */
    private int recordType;
    private String title;
    private String desc;
    private String createTime;
    /**
     * startTime and endTime are plain strings, so no check that the end follows the start happens
     * in this class.
     */
    private String startTime;
    private String endTime;
    private String propertyName;
    private int status;

    public int getRecordId() {
        return recordId;
    }

    public int getRecordType() {
        return recordType;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public int getStatus() {
        return status;
    }
}
