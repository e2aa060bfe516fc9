/*
 * Base for bus events with two flags: whether a badge point should show, and whether the receiver
 * should unsubscribe after handling. It also reads and writes boolean flags in SharedPreferences
 * through the application context.
 */
package com.ixdavo.ifationcommunity.app.rxutil;

import com.ixdavo.ifationcommunity.app.UbiApplication;
import com.ixdavo.ifationcommunity.util.SharedPreferencesUtil;

public class RxBusEventBase {

    private boolean isShowPoint;
    private boolean isUnSub;// 为true时，发送后3s取消订阅


    public boolean isShowPoint() {
        return isShowPoint;
    }

    public void setShowPoint(boolean showPoint) {
        isShowPoint = showPoint;
    }

    public RxBusEventBase(boolean isShowPoint) {
        this.setShowPoint(isShowPoint);
    }

    public boolean isUnSub() {
        return isUnSub;
    }

    public void setUnSub(boolean unSub) {
        isUnSub = unSub;
    }

    /**
     * Static, so it can be read without an event; a missing key yields false.
     */
    public static boolean isShowBySP(String sp_file_name, String sp_key) {
        return (boolean) SharedPreferencesUtil.getObject(UbiApplication.getInstance().getApplicationContext(),
                sp_file_name, sp_key, false);
    }

    /**
     * RxForHomeFrag uses this to keep badge state across restarts.
     */
    public void saveSP(String sp_file_name, String sp_key, boolean isShow) {
        SharedPreferencesUtil.saveObject(UbiApplication.getInstance().getApplicationContext(),
                 sp_file_name, sp_key, isShow);
    }
}
