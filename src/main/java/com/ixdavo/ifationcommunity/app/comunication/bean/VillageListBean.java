/*
 * Read-only record of an int xqid with name and administrator strings. A fresh instance has xqid 0
 * and null strings.
 */
package com.ixdavo.ifationcommunity.app.comunication.bean;

public class VillageListBean {

    private int xqid;
    private String name;
    private String administrator;

    public int getXqid() {
        return xqid;
    }

    public String getName() {
        return name;
    }

    public String getAdministrator() {
        return administrator;
    }
}
