/*
 * Plain getter/setter bean with no checks. It has no serialVersionUID, so Java derives one from
 * the class shape, and changing its fields makes previously serialized instances unreadable.
 */
package com.ixdavo.ifationcommunity.app.SmartSystem.device_data_analysis.beans;

import java.io.Serializable;

/**
 * Holds the main block of one house: its id, name and type.
 */
public class SmartMainBean implements Serializable {

    /**
     * The ints read 0 and the name reads null until set.
     */
    private int mainId;
    private String mainName;
    private int mainType;

    public int getMainId() {
        return mainId;
    }

    public void setMainId(int mainId) {
        this.mainId = mainId;
    }

    public String getMainName() {
        return mainName;
    }

    public void setMainName(String mainName) {
        this.mainName = mainName;
    }

    public int getMainType() {
        return mainType;
    }

    public void setMainType(int mainType) {
        this.mainType = mainType;
    }
}
