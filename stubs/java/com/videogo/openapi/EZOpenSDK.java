/* Stand-in for the EZVIZ (Ezviz Open) Android SDK (com.videogo.openapi/util; not served by any registry): only the members this app calls. */
package com.videogo.openapi;

import android.app.Application;

import com.videogo.openapi.bean.EZDeviceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK entry point. The stand-in reaches no EZVIZ cloud: it keeps the app key, the access token
 * the app sets and the devices a run gives it (as the cloud account would hold them), and takes no
 * pictures.
 */
public class EZOpenSDK {
    private static EZOpenSDK instance;
    private static boolean showLog;
    private static boolean p2pEnabled;
    private static String appKey;

    private final EZAccessToken accessToken = new EZAccessToken();
    private final List<EZDeviceInfo> devices = new ArrayList<>();

    private EZOpenSDK() {
    }

    public static synchronized EZOpenSDK getInstance() {
        if (instance == null) {
            instance = new EZOpenSDK();
        }
        return instance;
    }

    public static void showSDKLog(boolean show) {
        showLog = show;
    }

    public static void enableP2P(boolean enable) {
        p2pEnabled = enable;
    }

    /** Returns true: the key is kept. */
    public static boolean initLib(Application application, String key, String loadLibraryAbsPath) {
        appKey = key;
        getInstance();
        return true;
    }

    public static String getAppKey() {
        return appKey;
    }

    public void setAccessToken(String token) {
        accessToken.setAccessToken(token);
    }

    /** The token last set (its value is null before any, and after a logout sets null). */
    public EZAccessToken getEZAccessToken() {
        return accessToken;
    }

    /** The devices of the signed-in account, one page of them. */
    public List<EZDeviceInfo> getDeviceList(int pageIndex, int pageSize) {
        List<EZDeviceInfo> page = new ArrayList<>();
        int from = Math.max(0, pageIndex) * Math.max(0, pageSize);
        for (int i = from; i < devices.size() && i < from + pageSize; i++) {
            page.add(devices.get(i));
        }
        return page;
    }

    /** Gives the stand-in the devices the account holds for this run. */
    public void setDevices(List<EZDeviceInfo> list) {
        devices.clear();
        if (list != null) {
            devices.addAll(list);
        }
    }

    /** No camera is reachable, so no picture is taken: returns null. */
    public String captureCamera(String deviceSerial, int cameraNo) {
        return null;
    }
}
