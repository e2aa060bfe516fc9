/* Stand-in for the Umeng/agoo Xiaomi push channel (org.android.agoo.xiaomi; not served by any registry): only the members this app calls. */
package org.android.agoo.xiaomi;

import android.content.Context;

/** Registers the Xiaomi push channel; the stand-in reaches no push service and only keeps the app ID. */
public class MiPushRegistar {
    private static String appId;
    private static String appKey;

    public static void register(Context context, String xiaomiId, String xiaomiKey) {
        appId = xiaomiId;
        appKey = xiaomiKey;
    }

    public static String getRegisteredAppId() {
        return appId;
    }
}
