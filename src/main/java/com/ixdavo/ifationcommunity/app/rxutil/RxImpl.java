package com.ixdavo.ifationcommunity.app.rxutil;

/**
 * RxImpl
 */
public interface RxImpl {
    //订阅Rx
    void initRx();
    //取消订阅Rx
    void unSubRx();
}
