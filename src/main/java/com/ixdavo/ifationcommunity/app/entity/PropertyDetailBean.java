/*
 * Read-only pair of int codes, status and assessment, both 0 until set reflectively.
 */
package com.ixdavo.ifationcommunity.app.entity;

public class PropertyDetailBean {

    private int status;
    private int assessment;

    public int getStatus() {
        return status;
    }

    public int getAssessment() {
        return assessment;
    }
}
