package com.ixdavo.ifationcommunity.app.entity;

/**
 * One row of the property manager's list: objType says what objData holds (1 repair, 2 advice, 3 payment).
 */
public class PropertyManagerHomeBean {

    private int objType;
    private Object objData;

    public int getObjType() {
        return objType;
    }

    public Object getObjData() {
        return objData;
    }

    public void setObjData(Object objData) {
        this.objData = objData;
    }
}
