package com.ixdavo.ifationcommunity.app.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ixdavo.ifationcommunity.app.activity.NewMainActivity;
import com.ixdavo.ifationcommunity.app.rxutil.RxBus;
import com.ixdavo.ifationcommunity.app.rxutil.RxForNewMain;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives the app's "MESSAGE_RECEIVED_ACTION" broadcast of a push custom message ("message",
 * "extras"). A camera alarm ({"type": "camera_alarm", ...}) lights the main screen's alarm point
 * and lets it show the 安防监控报警 dialog: at once when it is in front, else when it comes back.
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
            try {
                if ("camera_alarm".equals(new JSONObject(message).optString("type"))) {
                    NewMainActivity.canShowAlarmDialog = true;
                    RxBus.getInstance().post(new RxForNewMain(5));
                }
            } catch (JSONException | NullPointerException e) {
                Log.d(TAG, "not a command: " + message);
            }
        }
    }
}
