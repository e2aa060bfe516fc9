/*
 * Bus event carrying one int mode, which only the constructor sets because the setter is private.
 */
package com.ixdavo.ifationcommunity.app.rxutil;

public class RXForUbiLinphoneService {

    private int mode;

    public RXForUbiLinphoneService(int mode) {
        this.setMode(mode);
    }

    public int getMode() {
        return mode;
    }

    private void setMode(int mode) {
        this.mode = mode;
    }
}
