/*
 * Helpers used by bus subscribers: one switches a view between VISIBLE and GONE, the other can
 * drop an RxBus subscription on a new thread 3 seconds later.
 */
package com.ixdavo.ifationcommunity.app.rxutil;

import android.view.View;

public class PointUtil {
    public static void showPoint(View view, boolean b) {
        if (b)
            view.setVisibility(View.VISIBLE);
        else
            view.setVisibility(View.GONE);
    }

    /**
     * The key goes to RxBus.unSubscribe as is; RxBusFactory passes the event class.
     */
    public static void unSub(final Object key, boolean isUnSub) {
        if (isUnSub) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(3000);
                        RxBus.getInstance().unSubscribe(key);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }
}
