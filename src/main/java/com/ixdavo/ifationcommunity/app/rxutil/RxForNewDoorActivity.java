/*
 * Bus event whose rxType tells the receiver to refresh (0) or close itself (1). It stays at 0,
 * refresh, unless setRxType is called.
 */
package com.ixdavo.ifationcommunity.app.rxutil;

public class RxForNewDoorActivity extends RxBusEventBase {

    private int rxType;
    public static final int refresh = 0;
    public static final int killself = 1;

    public RxForNewDoorActivity(boolean b) {
        super(b);
    }

    public int getRxType() {
        return rxType;
    }

    public void setRxType(int rxType) {
        this.rxType = rxType;
    }
}
