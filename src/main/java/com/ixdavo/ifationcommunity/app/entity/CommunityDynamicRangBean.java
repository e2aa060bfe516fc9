/*
 * Mutable holder of one unit's id, name and address plus a check flag, with a plain getter and
 * setter for every field.
 */
package com.ixdavo.ifationcommunity.app.entity;

public class CommunityDynamicRangBean {

    private int unitId;
    private String unitName;
    private String unitAddress;
    /**
     * Starts false like any unset boolean field and changes only through setCheck; isCheck follows
     * the JavaBean form for a boolean named check.
     */
    private boolean check;

    public int getUnitId() {
        return unitId;
    }

    public void setUnitId(int unitId) {
        this.unitId = unitId;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getUnitAddress() {
        return unitAddress;
    }

    public void setUnitAddress(String unitAddress) {
        this.unitAddress = unitAddress;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
