/*
 * Ties a DefaultSocket connection to the RxBus singleton: once connected it starts reading, and
 * every received message or coming disconnect posts the one RxForSmartAdapter built in the
 * constructor.
 */
package com.ixdavo.ifationcommunity.app.SmartSystem.SmartSockets;

import android.util.Log;

import com.ixdavo.ifationcommunity.app.rxutil.RxBus;
import com.ixdavo.ifationcommunity.app.rxutil.RxForSmartAdapter;
import com.ixdavo.ifationcommunity.app.sorkets.DefaultSocket;

/**
 *
 * KNX socket实现
 *
 */


public class KNXSocket extends DefaultSocket {



    public KNXSocket(String ip, int port) {
        super(ip, port);
        rxForSmartAdapter = new RxForSmartAdapter();

    }

    @Override
    protected void beforeDisConn() {
        rxForSmartAdapter.setUnSubRx(true);
        RxBus.getInstance().post(rxForSmartAdapter);


    }

    @Override
    protected void afterConn() {
        read();
    }

    @Override
    protected void afterReadMsg(String reuslt) {
        Log.i("KNXSocket afterReadMsg","接收到服务器的消息："+reuslt);
        // Subscribers get only the brand; the received text stays in the log.
        rxForSmartAdapter.setBrand(RxForSmartAdapter.BRAND_KNX);
        RxBus.getInstance().post(rxForSmartAdapter);

    }

}
