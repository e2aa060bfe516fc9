/*
 * Relays every broadcast it receives to UbiLinphoneService as a start intent carrying the same
 * action.
 */
package com.ixdavo.ifationcommunity.socket;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import org.linphone.UbiLinphoneService;

public class EventReceiver extends BroadcastReceiver {

    public EventReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Forward the received action to the service
        Intent serviceIntent = new Intent(context, UbiLinphoneService.class);
        if (intent.getAction() != null) {
            serviceIntent.setAction(intent.getAction());
        } else {
            // A broadcast with no action is forwarded as "other", so the service always receives a
            // non-null action.
            serviceIntent.setAction("other");
        }
        // From Android 8.0 (API 26) a service started from the background must use
        // startForegroundService; earlier versions use startService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(serviceIntent);
        } else {
            context.startService(serviceIntent);
        }
    }
}
