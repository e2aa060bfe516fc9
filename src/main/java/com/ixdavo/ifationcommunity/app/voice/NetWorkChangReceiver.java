/*
 * Tracks whether the device has a usable network and reacts only when that changes. Wi-Fi enabled
 * and connectivity broadcasts both lead to getConnectStatus, which compares the active network
 * with the static isConnect flag. When the network comes back it restarts the voice connection
 * through StartVoice and notifies the listener once. When the network is lost it closes the UDP
 * manager, and it notifies the listener only if the flag was previously true.
 */
package com.ixdavo.ifationcommunity.app.voice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.ixdavo.ifationcommunity.util.NetUtils;

public class NetWorkChangReceiver extends BroadcastReceiver {
    private SetOnNetChangeListener onNetChangeListener;
    /**
     * Static, so every receiver instance shares one flag, and a newly built receiver overwrites it
     * for all of them.
     */
    private static boolean isConnect = true;

    public interface SetOnNetChangeListener {
        //自定义接口，实现网络变化时，回调的方法
        void onNetChangeListener();
    }

    public NetWorkChangReceiver(SetOnNetChangeListener onNetChangeListener) {
        this.onNetChangeListener = onNetChangeListener;
        // Seeding from the current state means the first broadcast after registering only counts
        // as a change if it differs from the state at construction.
        isConnect = NetUtils.haveNet();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {  //wifi状态变化广播

            // A missing extra falls back to 0, which is WIFI_STATE_DISABLING, so neither case
            // below runs.
            int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);

            switch (wifiState) {
                case WifiManager.WIFI_STATE_DISABLED:

                    break;
                case WifiManager.WIFI_STATE_ENABLED:

                    // Enabling Wi-Fi does not by itself mean a network is ready, so the same
                    // availability check as for connectivity broadcasts decides what happens.
                    getConnectStatus(context);
                    break;
            }
        }

        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) { //网络变化的广播

            getConnectStatus(context);
        }
    }

    /**
     * 获取网络连接的状态,当网络恢复时重新初始化连接，断开时关闭Socket
     *
     * @param context
     */
    private void getConnectStatus(Context context) {

        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = manager.getActiveNetworkInfo();

        // A null NetworkInfo means there is no active network, and it is treated the same as an
        // unavailable one.
        if (networkInfo != null && networkInfo.isAvailable()) {

            // Reconnecting only on a false-to-true transition keeps repeated connectivity
            // broadcasts from running initConnect again.
            if (!isConnect) {
                isConnect = true;
                StartVoice.getInstance().initConnect();
                notifyNetChange();
            }
        } else {
            boolean wasConnect = isConnect;
            isConnect = false;
            // Close runs on every loss broadcast, even when already disconnected, and it sleeps
            // 500 ms, so this receiver call blocks for at least that long.
            ReceiveAndSendManagerForService.Close();
            if (wasConnect) {
                notifyNetChange();
            }
        }
    }

    private void notifyNetChange() {
        if (onNetChangeListener != null) {
            onNetChangeListener.onNetChangeListener();
        }
    }

    /**
     * 获取联网类型的名称
     *
     * @param type
     */
    private String getConnectionType(int type) {
        // Any type other than mobile or Wi-Fi returns the empty string.
        String connType = "";

        if (type == ConnectivityManager.TYPE_MOBILE) {
            connType = "移动网络";
        } else if (type == ConnectivityManager.TYPE_WIFI) {
            connType = "WIFI网络";
        }

        return connType;
    }


}
