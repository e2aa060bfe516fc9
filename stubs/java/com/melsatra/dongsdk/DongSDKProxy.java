/* Stand-in for the Dong doorbell device SDK (com.melsatra.dongsdk/jnisdk/configuration; vendor native SDK, not served by any registry): only the members this app calls. */
package com.melsatra.dongsdk;

import android.content.Context;
import android.view.SurfaceView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Static facade of the SDK. The stand-in has no native library and no device cloud: it keeps the
 * callbacks, the account and the talk/play switches the app sets, sends nothing, and so reports no
 * events back. Requests that need the cloud or a device return -1 (or null).
 */
public final class DongSDKProxy {
    private static final List<DongCallback.DongAccountCallback> accountCallbacks = new CopyOnWriteArrayList<>();
    private static final List<DongCallback.DongAccountCallback> accountLanCallbacks = new CopyOnWriteArrayList<>();
    private static final List<DongCallback.DongDeviceCallback> deviceCallbacks = new CopyOnWriteArrayList<>();
    private static final List<DongCallback.DongDeviceSettingCallback> deviceSettingCallbacks = new CopyOnWriteArrayList<>();
    private static DongCallback.DongRegisterCallback registerCallback;
    private static boolean accountInitialized;
    private static boolean deviceInitialized;
    private static boolean deviceSettingInitialized;
    private static String userName;
    private static String password;
    private static DeviceInfo playingDevice;
    private static boolean phoneMicOpen;
    private static boolean phoneSoundOpen;
    private static int pushInfoType = -1;

    private DongSDKProxy() {
    }

    static void reset() {
        accountCallbacks.clear();
        accountLanCallbacks.clear();
        deviceCallbacks.clear();
        deviceSettingCallbacks.clear();
        registerCallback = null;
        accountInitialized = false;
        deviceInitialized = false;
        deviceSettingInitialized = false;
        userName = null;
        password = null;
        playingDevice = null;
        phoneMicOpen = false;
        phoneSoundOpen = false;
        pushInfoType = -1;
    }

    public static void intDongRegister(DongCallback.DongRegisterCallback callback) {
        registerCallback = callback;
    }

    public static boolean initCompleteDongAccount() {
        return accountInitialized;
    }

    public static boolean initCompleteDongAccountLan() {
        return false;
    }

    public static boolean initCompleteDongDevice() {
        return deviceInitialized;
    }

    public static boolean initCompleteDongDeviceSetting() {
        return deviceSettingInitialized;
    }

    public static void initDongAccount(DongCallback.DongAccountCallback callback) {
        accountInitialized = true;
        registerAccountCallback(callback);
    }

    public static void initDongDevice(DongCallback.DongDeviceCallback callback) {
        deviceInitialized = true;
        registerDongDeviceCallback(callback);
    }

    public static void initDongDeviceSetting(DongCallback.DongDeviceSettingCallback callback) {
        deviceSettingInitialized = true;
        registerDongDeviceSettingCallback(callback);
    }

    public static void registerAccountCallback(DongCallback.DongAccountCallback callback) {
        if (callback != null && !accountCallbacks.contains(callback)) {
            accountCallbacks.add(callback);
        }
    }

    public static void unRegisterAccountCallback(DongCallback.DongAccountCallback callback) {
        accountCallbacks.remove(callback);
    }

    public static void registerAccountLanCallback(DongCallback.DongAccountCallback callback) {
        if (callback != null && !accountLanCallbacks.contains(callback)) {
            accountLanCallbacks.add(callback);
        }
    }

    public static void unRegisterAccountLanCallback(DongCallback.DongAccountCallback callback) {
        accountLanCallbacks.remove(callback);
    }

    public static void registerDongDeviceCallback(DongCallback.DongDeviceCallback callback) {
        if (callback != null && !deviceCallbacks.contains(callback)) {
            deviceCallbacks.add(callback);
        }
    }

    public static void unRegisterDongDeviceCallback(DongCallback.DongDeviceCallback callback) {
        deviceCallbacks.remove(callback);
    }

    public static void registerDongDeviceSettingCallback(DongCallback.DongDeviceSettingCallback callback) {
        if (callback != null && !deviceSettingCallbacks.contains(callback)) {
            deviceSettingCallbacks.add(callback);
        }
    }

    public static void unRegisterDongDeviceSettingCallback(DongCallback.DongDeviceSettingCallback callback) {
        deviceSettingCallbacks.remove(callback);
    }

    public static List<DongCallback.DongAccountCallback> getAccountCallbacks() {
        return accountCallbacks;
    }

    public static DongCallback.DongRegisterCallback getRegisterCallback() {
        return registerCallback;
    }

    /** Keeps the account; no cloud answers, so no onAuthenticate follows. */
    public static void login(String user, String pass) {
        userName = user;
        password = pass;
    }

    public static String getUserName() {
        return userName;
    }

    public static void requestQueryUser(String user) {
        userName = user;
    }

    public static void requestSetSecret(String secret, String user) {
        password = secret;
        userName = user;
    }

    public static void requestSetPushInfo(int type) {
        pushInfoType = type;
    }

    public static int getPushInfoType() {
        return pushInfoType;
    }

    public static void requestGetDeviceListFromPlatform() {
    }

    public static int requestGetDownloadUrls(int deviceId) {
        return -1;
    }

    public static void requestStartPlayDevice(Context context, SurfaceView surfaceView, DeviceInfo device, boolean lan) {
        playingDevice = device;
    }

    public static DeviceInfo getPlayingDevice() {
        return playingDevice;
    }

    public static void requestRealtimePlay(int mode) {
    }

    public static void requestStop(int mode) {
    }

    public static void requestStopDeice() {
        playingDevice = null;
        phoneMicOpen = false;
        phoneSoundOpen = false;
    }

    public static void requestOpenPhoneMic() {
        phoneMicOpen = true;
    }

    public static void requestClosePhoneMic() {
        phoneMicOpen = false;
    }

    public static void requestOpenPhoneSound() {
        phoneSoundOpen = true;
    }

    public static void requestClosePhoneSound() {
        phoneSoundOpen = false;
    }

    public static boolean isPhoneMicOpen() {
        return phoneMicOpen;
    }

    public static boolean isPhoneSoundOpen() {
        return phoneSoundOpen;
    }

    /** Opens the door relay of the playing device; with no device link nothing is sent. */
    public static void requestDOControl() {
    }

    /** No video stream, so no picture is taken: returns null. */
    public static String requestTakePicture(String savePath, DeviceInfo device) {
        return null;
    }

    public static int requestGetAudioQuality() {
        return -1;
    }

    public static int requestGetBCHS() {
        return -1;
    }

    public static int requestGetQuality() {
        return -1;
    }
}
