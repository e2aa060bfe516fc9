/*
 * Bus event holding only the inherited show-point and unsubscribe flags.
 */
package com.ixdavo.ifationcommunity.app.rxutil;

public class RxForConversationDetail extends RxBusEventBase {


    public RxForConversationDetail(boolean b) {
        super(b);
    }
}
