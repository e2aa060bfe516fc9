/* Stand-in for the Umeng common SDK: the served jar (com.umeng.sdk:common 1.5.3) fails bytecode
 * verification under Robolectric, so this keeps only the call the app makes. */
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    private static String appKey;

    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
        appKey = appkey;
    }
}
