package com.ixdavo.ifationcommunity.app.entity;

/**
 * One row of the property-service message list: objType says what objData holds
 * (1 repair, 2 payment, 3 online application, 4 advice, 5 car pass).
 */
public class PropertyHomeBean {

    private int objType;
    private Object objData;

    public int getObjType() {
        return objType;
    }

    public Object getObjData() {
        return objData;
    }
}
