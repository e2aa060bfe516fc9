/*
 * A single instance is created eagerly and shared through getInstance. initJpush reads the context
 * from UbiApplication.getInstance(), and it logs the registration id whether or not push had to be
 * resumed.
 */
package com.ixdavo.ifationcommunity.app.jpush;

import android.content.Context;
import android.util.Log;

import com.ixdavo.ifationcommunity.app.UbiApplication;

import cn.jpush.android.api.JPushInterface;

/**
 * Makes sure JPush is running for the application context: a stopped push is resumed.
 */
public class InitJPush {
    private static final String TAG = "InitJPush";
    private static InitJPush instance = new InitJPush();

    public static InitJPush getInstance() {
        return instance;
    }

    public void initJpush() {
        Context context = UbiApplication.getInstance().getApplicationContext();
        // Push is resumed only when JPush reports it stopped, so a push that is already running is
        // left as it is.
        if (JPushInterface.isPushStopped(context)) {
            JPushInterface.resumePush(context);
        }
        Log.d(TAG, "JPush registration id: " + JPushInterface.getRegistrationID(context));
    }
}
