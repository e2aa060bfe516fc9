package com.ixdavo.ifationcommunity.app.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Receives the app's "MESSAGE_RECEIVED_ACTION" broadcast of a JPush custom message and logs its
 * "message" and "extras".
 */
public class JPushMessageReceiver extends BroadcastReceiver {
    private static final String TAG = "JPushMessageReceiver";

    public static final String MESSAGE_RECEIVED_ACTION = "com.ixdavo.ifationcommunity.app.jpus.MESSAGE_RECEIVED_ACTION";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";

    public JPushMessageReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
            String message = intent.getStringExtra(KEY_MESSAGE);
            String extras = intent.getStringExtra(KEY_EXTRAS);
            Log.d(TAG, "message: " + message + (extras == null ? "" : ", extras: " + extras));
        }
    }
}
