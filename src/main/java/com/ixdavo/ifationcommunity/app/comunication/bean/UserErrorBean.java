/*
 * Holds one error number, fixed at construction since no setter exists.
 */
package com.ixdavo.ifationcommunity.app.comunication.bean;

public class UserErrorBean {
    private int nErrNo;

    public UserErrorBean(int nErrNo) {
        this.nErrNo = nErrNo;
    }

    public int getnErrNo() {
        return nErrNo;
    }
}
