/*
 * Independent static helpers for network, time, id and service queries. None keeps state between
 * calls, so they can be called in any order from any caller.
 */
package com.ixdavo.smart.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * 公共工具方法
 */
public class CommonToolUtils {

    /**
     * Returns the Wi-Fi IPv4 address when there is one, otherwise the first non-loopback IPv4
     * address of any interface, or null when there is none.
     */
    public static String getIPAddress(Context context) {
        if (context != null) {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                // getIpAddress is 0 when Wi-Fi has no address, so 0 falls through to the interface
                // scan below.
                if (wifiInfo != null && wifiInfo.getIpAddress() != 0) {
                    int ip = wifiInfo.getIpAddress();
                    // The int holds the first octet in its low byte, so 0x0101A8C0 gives
                    // 192.168.1.1. The & 0xFF after each shift strips the sign bits the arithmetic
                    // shift brings in for octets of 128 or more.
                    return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + (ip >> 24 & 0xFF);
                }
            }
        }
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            // getNetworkInterfaces returns null when the device has no interfaces, which leads
            // straight to the null result.
            while (interfaces != null && interfaces.hasMoreElements()) {
                Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress address = addresses.nextElement();
                    // The first non-loopback IPv4 address in enumeration order wins, and IPv6
                    // addresses are skipped.
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // Any failure during the scan ends with null, the same result as finding no address.
            e.printStackTrace();
        }
        return null;
    }

    // 当前时间 yyyy-MM-dd HH:mm:ss
    public static String getNowTime() {
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe. The
        // fixed locale keeps the output in ASCII digits.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        return format.format(new Date());
    }

    // 每次请求生成新的uuid，用于匹配网关返回
    public static String getUUID() {
        return UUID.randomUUID().toString();
    }

    /**
     * True when a service with this fully qualified class name is among the running services.
     */
    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return false;
        }
        // Integer.MAX_VALUE asks for every entry, but since Android 8.0 the list holds only the
        // caller's own services.
        List<ActivityManager.RunningServiceInfo> services = activityManager.getRunningServices(Integer.MAX_VALUE);
        if (services == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo info : services) {
            // className must be non-null, or the first listed service throws a
            // NullPointerException.
            if (info.service != null && className.equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
