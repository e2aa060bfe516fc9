/*
 * Bus event holding only the inherited show-point and unsubscribe flags.
 */
package com.ixdavo.ifationcommunity.app.rxutil;

public class RxForMyTenementActivity extends RxBusEventBase {


    public RxForMyTenementActivity(boolean b) {
        super(b);
    }
}
