package org.linphone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.ixdavo.ifationcommunity.util.NetUtils;

import org.linphone.core.Core;
import org.linphone.core.Transports;
import org.linphone.mediastream.Log;

/**
 * Follows the phone's connectivity: tells the SIP core whether the network is reachable, and when
 * the phone moves between Wi-Fi and mobile data it moves the SIP stack to a new local port and
 * registers again. During a call the port change waits until the call ends
 * (ChangePortAfterCall, read by UbiLinphoneService).
 */
public class NetworkManager extends BroadcastReceiver {
    private static final int FIXED_SIP_PORT = 5060;

    /** Whether the last connectivity seen was Wi-Fi. */
    public static boolean IsWifiLastTime = false;
    /** Set when the network type changed during a call: setPort() is due when it ends. */
    public static boolean ChangePortAfterCall = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        Core lc = UbiLinphoneManager.getLcIfManagerNotDestroyedOrNull();
        if (lc == null) {
            return;
        }
        boolean reachable = NetUtils.haveNet();
        Log.i("Network reachable: ", reachable);
        lc.setNetworkReachable(reachable);
        if (!reachable) {
            return;
        }
        boolean isWifi = NetUtils.isWifi(context);
        if (isWifi != IsWifiLastTime) {
            IsWifiLastTime = isWifi;
            if (UbiLinphoneService.isCallingNow) {
                ChangePortAfterCall = true;
            } else {
                setPort();
            }
        }
    }

    /** Gives the SIP stack a new local port (a random one unless a fixed port is set) and registers again. */
    public static void setPort() {
        Core lc = UbiLinphoneManager.getLcIfManagerNotDestroyedOrNull();
        if (lc == null) {
            return;
        }
        Transports transports = lc.getTransports();
        transports.setUdpPort(LinphonePreferences.instance().isUsingRandomPort() ? -1 : FIXED_SIP_PORT);
        lc.setTransports(transports);
        lc.refreshRegisters();
    }
}
