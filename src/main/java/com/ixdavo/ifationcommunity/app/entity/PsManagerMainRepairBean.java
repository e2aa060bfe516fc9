/*
 * Read-only holder of a single int id, 0 until set reflectively.
 */
package com.ixdavo.ifationcommunity.app.entity;

public class PsManagerMainRepairBean {

    private int id;

    public int getId() {
        return id;
    }
}
