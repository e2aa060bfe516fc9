/*
 * Lazily created singleton whose Post_RxForNewDoorActivity builds an RxForNewDoorActivity with a
 * false flag, stores value as its type and posts it on RxBus.
 */
package com.ixdavo.ifationcommunity.app.rxutil;

public class RxPosts {

    @SuppressWarnings("all")
    private static volatile RxPosts instance;

    /**
     * Because the method is synchronized, the null check and the creation run as one step, so
     * first calls made at the same time all get the same instance.
     */
    public static synchronized RxPosts getInstance() {
        if (instance == null) {
            instance = new RxPosts();
        }
        return instance;
    }

    public void Post_RxForNewDoorActivity(int value) {
        RxForNewDoorActivity forNewDoorActivity = new RxForNewDoorActivity(false);
        forNewDoorActivity.setRxType(value);
        RxBus.getInstance().post(forNewDoorActivity);
    }

}
