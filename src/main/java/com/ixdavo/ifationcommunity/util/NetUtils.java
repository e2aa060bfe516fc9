/*
 * Reports connectivity from the active network. haveNet asks whether any network is connected,
 * through the application context, and isWifi asks whether the active network is Wi-Fi, through
 * the given context. Both answer false when the connectivity service or the active network is
 * missing.
 */
package com.ixdavo.ifationcommunity.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ixdavo.ifationcommunity.app.UbiApplication;

public class NetUtils {

    /**
     * 是否有可用网络
     */
    public static boolean haveNet() {
        ConnectivityManager cm = (ConnectivityManager) UbiApplication.getInstance().getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 当前网络是否为 WiFi
     */
    public static boolean isWifi(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Unlike haveNet, the connection state is not checked here; only the network type decides.
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
