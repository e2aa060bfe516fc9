/*
 * Bus event holding only the inherited show-point and unsubscribe flags.
 */
package com.ixdavo.ifationcommunity.app.rxutil;

public class RxForGetPassCardFrag extends RxBusEventBase {

    public RxForGetPassCardFrag(boolean b) {
        super(b);
    }
}
