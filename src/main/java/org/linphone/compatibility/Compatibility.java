package org.linphone.compatibility;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.provider.ContactsContract;

import java.util.ArrayList;

/**
 * Builds the SIP service's notifications and the address-book intents in the form each Android
 * version takes.
 */
public final class Compatibility {
    private static final String CHANNEL_ID = "linphone";

    private Compatibility() {
    }

    private static Notification.Builder builder(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (nm != null && nm.getNotificationChannel(CHANNEL_ID) == null) {
                nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Linphone", NotificationManager.IMPORTANCE_DEFAULT));
            }
            return new Notification.Builder(context, CHANNEL_ID);
        }
        return new Notification.Builder(context);
    }

    private static int appIcon(Context context) {
        int icon = context.getApplicationInfo().icon;
        return icon != 0 ? icon : android.R.drawable.stat_notify_chat;
    }

    /**
     * A notification of the SIP service: icon drawn at the given level, ongoing or not.
     * priority is a Notification.PRIORITY_* value.
     */
    public static Notification createNotification(Context context, String title, String message, int icon, int level,
                                                  Bitmap largeIcon, PendingIntent intent, boolean isOngoing, int priority) {
        Notification.Builder b = builder(context)
                .setContentTitle(title)
                .setContentText(message)
                .setSmallIcon(icon != 0 ? icon : appIcon(context), level)
                .setContentIntent(intent)
                .setOngoing(isOngoing)
                .setPriority(priority)
                .setWhen(System.currentTimeMillis());
        if (largeIcon != null) {
            b.setLargeIcon(largeIcon);
        }
        return b.build();
    }

    /** The notification of unread chat messages: the sender for one message, the count for more. */
    public static Notification createMessageNotification(Context context, int msgCount, String msgSender, String msg,
                                                         Bitmap contactIcon, PendingIntent intent) {
        String title = msgCount <= 1 ? msgSender : msgCount + "条未读消息";
        Notification.Builder b = builder(context)
                .setContentTitle(title)
                .setContentText(msg)
                .setSmallIcon(appIcon(context))
                .setContentIntent(intent)
                .setAutoCancel(true)
                .setNumber(msgCount)
                .setWhen(System.currentTimeMillis())
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
        if (contactIcon != null) {
            b.setLargeIcon(contactIcon);
        }
        return b.build();
    }

    /** Opens the address book's new-contact form with the name and the SIP address filled in. */
    public static Intent prepareAddContactIntent(String displayName, String sipUri) {
        Intent intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
        intent.putExtra(ContactsContract.Intents.Insert.NAME, displayName);
        intent.putParcelableArrayListExtra(ContactsContract.Intents.Insert.DATA, sipAddressRow(sipUri));
        return intent;
    }

    /** Opens the address book's edit form of a contact. */
    public static Intent prepareEditContactIntent(int id) {
        return new Intent(Intent.ACTION_EDIT, ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id));
    }

    /** Opens the address book's edit form of a contact with a SIP address to add. */
    public static Intent prepareEditContactIntentWithSipAddress(int id, String sipAddress) {
        Intent intent = prepareEditContactIntent(id);
        intent.putParcelableArrayListExtra(ContactsContract.Intents.Insert.DATA, sipAddressRow(sipAddress));
        return intent;
    }

    private static ArrayList<ContentValues> sipAddressRow(String sipUri) {
        ArrayList<ContentValues> data = new ArrayList<>();
        ContentValues row = new ContentValues();
        row.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.SipAddress.CONTENT_ITEM_TYPE);
        row.put(ContactsContract.CommonDataKinds.SipAddress.SIP_ADDRESS, sipUri);
        data.add(row);
        return data;
    }
}
