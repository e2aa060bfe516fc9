/*
 * Listens for Wi-Fi and connectivity broadcasts and logs a short label for each. On a connectivity
 * change it gathers the phone's IP, the LAN broadcast address and a network class, then starts a
 * NetConfigThread with them. The static helpers all read one static Context that the constructor
 * sets, so getCurrentNetType works only after a receiver has been built. The network class is
 * "wifi" when WifiManager reports an address; otherwise it is a 2G/3G/4G label taken from the
 * mobile subtype. A separate helper switches mobile data on or off through reflection.
 */
package com.ixdavo.smart;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.ixdavo.ifationcommunity.util.HostSetting;
import com.ixdavo.smart.utils.CommonToolUtils;
import com.ixdavo.smart.utils.MyLogger;

import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class NetworkReceiver extends BroadcastReceiver {
    /**
     * These values match the mobile subtype codes that NetworkInfo.getSubtype returns, so
     * getNetworkSubType can switch on them directly.
     */
    private static final int NETWORK_TYPE_UNKNOWN = 0;
    private static final int NETWORK_TYPE_GPRS    = 1;
    private static final int NETWORK_TYPE_EDGE    = 2;
    private static final int NETWORK_TYPE_UMTS    = 3;
    private static final int NETWORK_TYPE_CDMA    = 4;
    private static final int NETWORK_TYPE_EVDO_0  = 5;
    private static final int NETWORK_TYPE_EVDO_A  = 6;
    private static final int NETWORK_TYPE_1xRTT   = 7;
    private static final int NETWORK_TYPE_HSDPA   = 8;
    private static final int NETWORK_TYPE_HSUPA   = 9;
    private static final int NETWORK_TYPE_HSPA    = 10;
    private static final int NETWORK_TYPE_IDEN    = 11;
    private static final int NETWORK_TYPE_EVDO_B  = 12;
    private static final int NETWORK_TYPE_LTE     = 13;
    private static final int NETWORK_TYPE_EHRPD   = 14;
    private static final int NETWORK_TYPE_HSPAP   = 15;
    /**
     * These are the network class labels; for Wi-Fi, getCurrentNetType returns the same text as
     * the wifi label.
     */
    private static final String NETWORK_CLASS_WIFI = "wifi";
    private static final String NETWORK_CLASS_4_G = "4G";
    private static final String NETWORK_CLASS_3_G = "3G";
    private static final String NETWORK_CLASS_2_G = "2G";
    private static final String NETWORK_CLASS_UNKNOWN = "UNKNOWN";

    private static MyLogger log = new MyLogger("gui-brn");
    /**
     * The field is static, so each construction replaces it for every instance and for all static
     * helpers, and the last receiver built decides which Context they use.
     */
    private static Context context;

    public NetworkReceiver(Context context){
        super();
        log.info("NetworkReceiver()");
        // This must run before getCurrentNetType or getPhoneIp4WifiManager is called, because both
        // read this static field.
        this.context = context;
    }

    /**
     * The broadcast action is mapped to a log label; only CONNECTIVITY_CHANGE does more than log.
     */
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        String showtext = "";
        if(action.equals("android.net.wifi.WIFI_STATE_CHANGED")){
            // A missing extra defaults to 0, which equals WIFI_STATE_DISABLING, so it is logged as
            // disabling; a value outside the five states leaves showtext empty.
            int wifiStatus = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
            switch(wifiStatus){
                case WifiManager.WIFI_STATE_DISABLING:
                    showtext = "wifi disabling";
                    break;
                case WifiManager.WIFI_STATE_DISABLED:
                    showtext = "wifi disabled";
                    break;
                case WifiManager.WIFI_STATE_ENABLING:
                    showtext = "wifi enabling";
                    break;
                case WifiManager.WIFI_STATE_ENABLED:
                    showtext = "wifi enabled";
                    break;
                case WifiManager.WIFI_STATE_UNKNOWN:
                    showtext = "wifi state unknown";
                    break;
            }
        }
        else if (action.equals("android.net.wifi.SCAN_RESULTS")) {
            showtext = "wifi scan available";
        }
        else if (action.equals("android.net.wifi.NETWORK_IDS_CHANGED")) {
            showtext = "wifi ids changed";
        }
        else if (action.equals("android.net.wifi.supplicant.STATE_CHANGE")) {
            showtext = "supplicant state changed";
        }
        else if (action.equals("android.net.wifi.STATE_CHANGE")) {
            showtext = "Wifi network state changed ";
        }
        else if (action.equals("android.net.wifi.RSSI_CHANGED")) {
            showtext = "RSSI_CHANGED_ACTION";
        }
        else if (action.equals("android.net.conn.CONNECTIVITY_CHANGE")) {

            // Start network configuration with the phone IP, the LAN broadcast address and the network type
            try {
                Log.e("当前网络类型ip:",CommonToolUtils.getIPAddress(context) + " 局域网广播地址："+getBroadcastIp()+" 网络类型:"+getCurrentNetType());
                // The thread starts only when both an IP and a network class are non-empty, and
                // getCurrentNetType returns "" when no network is active. Each value is computed
                // again for the thread rather than reused from the log line.
                if((!TextUtils.isEmpty(CommonToolUtils.getIPAddress(context))) && (!TextUtils.isEmpty(getCurrentNetType()))){
                    NetConfigThread netConfigThread = new NetConfigThread(context,CommonToolUtils.getIPAddress(context), getBroadcastIp(), getCurrentNetType(), "a_" + 210, "g_" + 261);
                    netConfigThread.start();
                }
            } catch (SocketException e) {
                e.printStackTrace();
            }


            showtext = "CONNECTIVITY_ACTION";
        }
        else if (action.equals("noConnectivity")) {
            showtext = "EXTRA_NO_CONNECTIVITY";
        }

        log.info(showtext);
    }

    /**
     * Returns the Wi-Fi IPv4 address as dotted text, or null when the context, WifiManager or
     * connection info is missing or the address is 0. getCurrentNetType treats a non-null result
     * as being on Wi-Fi.
     */
    private static String getPhoneIp4WifiManager() {
        String strIP = null;
        if (null == context) {
            log.warning("context == null err!!");
            return strIP;
        }

        WifiManager mWifiManager = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        if (null == mWifiManager) {
            log.warning("mWifiManager == null err!!");
            return strIP;
        }

        WifiInfo mWifiInfo = mWifiManager.getConnectionInfo();
        if (null == mWifiInfo) {
            log.warning("mWifiInfo == null err!!");
            return strIP;
        }

        int ipAddress = mWifiInfo.getIpAddress();
        if (0 == ipAddress) {
            log.warning("getIpAddress = 0 err!!");
            return strIP;
        }

        // getIpAddress packs the first octet into the low byte, so bytes are read from low to
        // high: 0x0101A8C0 gives 192.168.1.1.
        strIP = (ipAddress & 0xFF) + "." + ((ipAddress >> 8) & 0xFF) + "."
                + ((ipAddress >> 16) & 0xFF) + "." + (ipAddress >> 24 & 0xFF);

        log.info("WifiInfo:" + mWifiManager.getConnectionInfo());
        log.info("IPAddress:" + strIP);
        // With 1001 levels, calculateSignalLevel scales the RSSI into the range 0 to 1000.
        log.info("WifiStrength:"
                + WifiManager.calculateSignalLevel(mWifiInfo.getRssi(), 1001));

        return strIP;
    }

    /**
     * Returns "" with no active network and "wifi" if the Wi-Fi lookup yields an address.
     * Otherwise it returns the 2G/3G/4G/UNKNOWN class of the active network's subtype.
     */
    public static String getCurrentNetType() {
        String type = "";
        NetworkInfo info = isNetworkConnected(context);
        if (info == null) {
            log.info("net disconnected ");
            return type;
        } else {
            log.info("NetworkInfo getTypeName:" + info.getTypeName() + "  " + info.toString());
            // The Wi-Fi check runs before the subtype mapping, so a Wi-Fi address decides the
            // result whatever type the active network reports.
            if (getPhoneIp4WifiManager() != null) {
                type ="wifi";
            } else {
                type= getNetworkSubType(info.getSubtype());
            }
            return type ;
        }
    }

    /**
     * Walks every interface and returns the first non-loopback IPv4 address as text; any exception
     * or no match yields a single space, not null.
     */
    private static String getPhoneIp() {
        try {
            Enumeration<NetworkInterface> networkInterfaceEnumeration = NetworkInterface
                    .getNetworkInterfaces();
            while (networkInterfaceEnumeration.hasMoreElements()) {
                NetworkInterface networkInterface = networkInterfaceEnumeration
                        .nextElement();
                Enumeration<InetAddress> inetAddressEnumeration = networkInterface
                        .getInetAddresses();
                while (inetAddressEnumeration.hasMoreElements()) {
                    InetAddress inetAddress = inetAddressEnumeration
                            .nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        if (inetAddress instanceof Inet4Address) {
                            String strIp = inetAddress.getHostAddress()
                                    .toString();
                            log.warning("getPhoneIp:" + strIp);
                            return strIp;
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        log.warning("getPhoneIp err!!");
        return " ";
    }

    /**
     * Returns the broadcast address of the first non-loopback interface address that has one, as
     * bare text; failing that, it returns HostSetting.of applied to the all-ones broadcast
     * address.
     */
    public static String getBroadcastIp() throws SocketException {
        System.setProperty("java.net.preferIPv4Stack", "true");
        for (Enumeration<NetworkInterface> niEnum = NetworkInterface
                .getNetworkInterfaces(); niEnum.hasMoreElements();) {
            NetworkInterface ni = niEnum.nextElement();
            if (!ni.isLoopback()) {
                for (InterfaceAddress interfaceAddress : ni
                        .getInterfaceAddresses()) {
                    // IPv6 interface addresses have no broadcast, so getBroadcast is null for them
                    // and the loop moves on.
                    if (interfaceAddress.getBroadcast() != null) {
                        return interfaceAddress.getBroadcast().toString().substring(1);
                    }
                }
            }
        }
        return HostSetting.of("255.255.255.255");
    }

    /**
     * Returns the active NetworkInfo, or null when no network is active, and logs which case
     * applied; callers treat null as disconnected.
     */
    public static NetworkInfo isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        if (info != null){
            log.info("net is connected " + info.getTypeName());
        }else{
            log.warning("net disconnected ");
        }

        return info;
    }

    /**
     * Switches mobile data through reflection. Below API 20 it calls setMobileDataEnabled on
     * ConnectivityManager, and from API 20 it calls setDataEnabled on TelephonyManager. Any lookup
     * or invocation failure is caught and logged, so the method returns quietly without changing
     * state.
     */
    public static void setMobileDataState(Context context, boolean enabled){
        log.info("setMobileDataState:" + enabled + " " + Build.VERSION.SDK_INT);

        if (Build.VERSION.SDK_INT < 20) {
            try {
                ConnectivityManager mConnectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
                Class<?> ConnectivityManagerClass =  mConnectivityManager.getClass();
                // getMethod finds public methods, including inherited ones, on the runtime class
                // of the manager.
                Method setMobileDataEnabledMethod = ConnectivityManagerClass.getMethod("setMobileDataEnabled", boolean.class);
                setMobileDataEnabledMethod.invoke(mConnectivityManager, enabled);
            } catch (Exception e) {
                e.printStackTrace();
                log.warning("setMobileDataState1:" + e.toString());
            }
        } else {
            TelephonyManager telephonyService = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            try{
                // getDeclaredMethod searches only the runtime class itself, not its superclasses;
                // if the method is absent it throws, which lands in the catch below.
                Method setDataEnabled = telephonyService.getClass().getDeclaredMethod("setDataEnabled", boolean.class);
                if (null != setDataEnabled) {
                    setDataEnabled.invoke(telephonyService, enabled);
                }
            } catch (Exception e) {
                e.printStackTrace();
                log.warning("setMobileDataState2:" + e.toString());
            }
        }
    }

    /**
     * Groups a mobile subtype code into a generation label. For example, 13 (LTE) gives "4G", 8
     * (HSDPA) gives "3G" and 2 (EDGE) gives "2G", while 0 or any unlisted code gives "UNKNOWN".
     */
    private static String getNetworkSubType(int networkType) {
        switch (networkType) {
            case NETWORK_TYPE_1xRTT:
            case NETWORK_TYPE_CDMA:
            case NETWORK_TYPE_EDGE:
            case NETWORK_TYPE_GPRS:
            case NETWORK_TYPE_IDEN:
                return NETWORK_CLASS_2_G;
            case NETWORK_TYPE_EVDO_A:
            case NETWORK_TYPE_EVDO_0:
            case NETWORK_TYPE_EVDO_B:
            case NETWORK_TYPE_HSDPA:
            case NETWORK_TYPE_HSPA:
            case NETWORK_TYPE_HSPAP:
            case NETWORK_TYPE_HSUPA:
            case NETWORK_TYPE_UMTS:
            case NETWORK_TYPE_EHRPD:
                return NETWORK_CLASS_3_G;
            case NETWORK_TYPE_LTE:
                return NETWORK_CLASS_4_G;
            default:
                return NETWORK_CLASS_UNKNOWN;
        }
    }
}
