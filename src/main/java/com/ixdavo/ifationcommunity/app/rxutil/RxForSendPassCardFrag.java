/*
 * Event type that passes its isShowPoint flag straight to the RxBusEventBase constructor.
 */
package com.ixdavo.ifationcommunity.app.rxutil;

/**
 * 具体项目使用此继承的类
 */
public class RxForSendPassCardFrag extends RxBusEventBase {
    public RxForSendPassCardFrag(boolean isShowPoint) {
        super(isShowPoint);
    }
}
