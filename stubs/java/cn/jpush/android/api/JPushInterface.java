/* Stand-in for the JPush Android SDK (cn.jpush.android.api; not served by any registry): only the members this app calls. */
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;

/** No push service is reached: the registration ID stays empty until a run sets one, and a run hands over the messages it pushes. */
public class JPushInterface {
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";

    private static String registrationId = "";
    private static boolean pushStopped;
    private static Context resumedContext;

    /** Sets the ID getRegistrationID answers, as a registration with the push service would. */
    public static void setRegistrationIdForRun(String id) {
        registrationId = id == null ? "" : id;
    }

    /**
     * The push service delivers a custom message to the app, as the SDK does: the broadcast
     * ACTION_MESSAGE_RECEIVED (EXTRA_MESSAGE) to the app's receivers of its package category.
     */
    public static void deliverMessageForRun(Context context, String message) {
        context.sendBroadcast(new Intent(ACTION_MESSAGE_RECEIVED)
                .addCategory(context.getPackageName())
                .setPackage(context.getPackageName())
                .putExtra(EXTRA_MESSAGE, message));
    }

    public static String getRegistrationID(Context context) {
        return registrationId;
    }

    public static void resumePush(Context context) {
        pushStopped = false;
    }

    public static boolean isPushStopped(Context context) {
        return pushStopped;
    }

    public static void onResume(Context context) {
        resumedContext = context;
    }

    public static void onPause(Context context) {
        if (resumedContext == context) {
            resumedContext = null;
        }
    }
}
