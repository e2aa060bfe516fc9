package com.melsatra.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.ixdavo.ifationcommunity.app.jpush.JPushMessageReceiver;

/**
 * Shows the pushes that arrive through JPush, MiPush, Flyme push or the Dong account callback as
 * one notification that opens the app; each new push replaces the previous one.
 */
public class DongPushMsgManager {
    private static final String TAG = "DongPushMsgManager";
    private static final String CHANNEL_ID = "dong_push";
    private static final int NOTIFY_ID = 0x0D0E;

    /**
     * A pass-through message: shown under the app's name, and handed to the app's own receiver of
     * custom messages (JPushMessageReceiver, registered by UbiLinphoneService).
     */
    public static void pushMessageChange(Context context, String message) {
        Log.i(TAG, "pushMessageChange message:" + message);
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        showNotification(context, null, message);
        context.sendBroadcast(new Intent(JPushMessageReceiver.MESSAGE_RECEIVED_ACTION)
                .setPackage(context.getPackageName())
                .putExtra(JPushMessageReceiver.KEY_MESSAGE, message));
    }

    /** A notification push: shown with its own title, or the app's name when it has none. */
    public static void pushNotifyMessage(Context context, String title, String content) {
        Log.i(TAG, "pushNotifyMessage title:" + title + ",content:" + content);
        if (context == null || TextUtils.isEmpty(content)) {
            return;
        }
        showNotification(context, title, content);
    }

    private static void showNotification(Context context, String title, String content) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        if (TextUtils.isEmpty(title)) {
            title = app.getApplicationInfo().loadLabel(app.getPackageManager()).toString();
        }
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "DongPush", NotificationManager.IMPORTANCE_DEFAULT);
            manager.createNotificationChannel(channel);
            builder = new Notification.Builder(app, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(app);
        }
        int icon = app.getApplicationInfo().icon != 0 ? app.getApplicationInfo().icon : android.R.drawable.stat_notify_chat;
        builder.setSmallIcon(icon)
                .setContentTitle(title)
                .setContentText(content)
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (launch != null) {
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            builder.setContentIntent(PendingIntent.getActivity(app, NOTIFY_ID, launch,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        manager.notify(NOTIFY_ID, builder.build());
    }
}
