/*
 * Static helpers that each build an RxForHomeFrag from a show flag and an item code, then post it
 * on the shared RxBus instance.
 */
package com.ixdavo.ifationcommunity.app.rxutil;

public class RxHomeFragmentUtil {


    public static void ShowPoints_ITEM_ZJTX(boolean isShow) {
        RxForHomeFrag forHomeFrag = new RxForHomeFrag(isShow, RxForHomeFrag.ITEM_ZJTX);
        RxBus.getInstance().post(forHomeFrag);
    }

    public static void ShowPoints_ITEM_PASSCARD(boolean isShow) {
        RxForHomeFrag forHomeFrag = new RxForHomeFrag(isShow, RxForHomeFrag.ITEM_PASSCARD);
        RxBus.getInstance().post(forHomeFrag);
    }


    /**
     * Unlike the other two helpers, this one takes its item code from arg.
     */
    public static void ShowPoints_ITEM_ALARM(boolean isShow, int arg) {
        RxForHomeFrag forHomeFrag = new RxForHomeFrag(isShow, arg);
        RxBus.getInstance().post(forHomeFrag);
    }
}
