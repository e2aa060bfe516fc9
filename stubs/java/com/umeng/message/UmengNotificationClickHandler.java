/* Stand-in for the Umeng push SDK (com.umeng.message): only the members the app calls. */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {

    /** Called when a notification with a custom action is clicked. */
    public void dealWithCustomAction(Context context, UMessage msg) {
    }
}
