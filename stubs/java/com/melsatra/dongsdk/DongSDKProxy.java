/* Stand-in for the Dong doorbell device SDK (com.melsatra.dongsdk/jnisdk/configuration; vendor native SDK, not served by any registry): only the members this app calls. */
package com.melsatra.dongsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import com.melsatra.jnisdk.InfoDownloadUrl;
import com.melsatra.jnisdk.InfoUser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Static facade of the SDK. The stand-in has no native library: it plays the doorbell cloud
 * itself, keeping the accounts (name and secret) the app sets up, and the doorbells, their left
 * messages and their alarms that a run gives it (addDeviceForRun, addLeaveWordForRun,
 * alarmForRun); it answers the app's requests from them through the callbacks, on the main
 * thread, as the SDK's callbacks reach the app. A session (callbacks, log-in, the device playing)
 * ends with finishDongSDK / reInitDongSDK; the cloud's data stays. No video or sound flows.
 */
public final class DongSDKProxy {
    private static final List<DongCallback.DongAccountCallback> accountCallbacks = new CopyOnWriteArrayList<>();
    private static final List<DongCallback.DongAccountCallback> accountLanCallbacks = new CopyOnWriteArrayList<>();
    private static final List<DongCallback.DongDeviceCallback> deviceCallbacks = new CopyOnWriteArrayList<>();
    private static final List<DongCallback.DongDeviceSettingCallback> deviceSettingCallbacks = new CopyOnWriteArrayList<>();
    private static DongCallback.DongRegisterCallback registerCallback;
    /** The callback the account part was set up with: it hears the account's events until the session ends. */
    private static DongCallback.DongAccountCallback accountInitCallback;
    private static boolean deviceInitialized;
    private static boolean deviceSettingInitialized;
    private static String userName;
    private static String loggedIn;
    private static DeviceInfo playingDevice;
    private static boolean phoneMicOpen;
    private static boolean phoneSoundOpen;
    private static int pushInfoType = -1;

    // the cloud: accounts, their doorbells and the doorbells' left messages; doors opened
    private static final Map<String, String> secrets = new LinkedHashMap<>();
    private static final Map<String, List<DeviceInfo>> devices = new LinkedHashMap<>();
    private static final Map<Integer, List<InfoDownloadUrl>> leaveWords = new LinkedHashMap<>();
    private static final List<Integer> openedDoors = new CopyOnWriteArrayList<>();

    private DongSDKProxy() {
    }

    /** Ends the session: callbacks, log-in and the device playing go; the cloud's data stays. */
    static void reset() {
        accountCallbacks.clear();
        accountLanCallbacks.clear();
        deviceCallbacks.clear();
        deviceSettingCallbacks.clear();
        registerCallback = null;
        accountInitCallback = null;
        deviceInitialized = false;
        deviceSettingInitialized = false;
        userName = null;
        loggedIn = null;
        playingDevice = null;
        phoneMicOpen = false;
        phoneSoundOpen = false;
        pushInfoType = -1;
    }

    // ---- what a run gives the cloud

    /** A doorbell of the account user (the phone number the app logs in with); it replaces one with the same id. */
    public static synchronized void addDeviceForRun(String user, int deviceId, String deviceName, boolean online) {
        for (List<DeviceInfo> each : devices.values()) {
            each.remove(device(deviceId));
        }
        leaveWords.remove(deviceId);
        DeviceInfo d = new DeviceInfo();
        d.dwDeviceID = deviceId;
        d.deviceName = deviceName;
        d.isOnline = online;
        List<DeviceInfo> list = devices.get(user);
        if (list == null) {
            devices.put(user, list = new ArrayList<>());
        }
        list.add(d);
    }

    /** A message left at a doorbell, downloadable from url. */
    public static synchronized void addLeaveWordForRun(int deviceId, String url) {
        InfoDownloadUrl u = new InfoDownloadUrl();
        u.deviceName = device(deviceId) == null ? "" : device(deviceId).deviceName;
        u.url = url;
        List<InfoDownloadUrl> list = leaveWords.get(deviceId);
        if (list == null) {
            leaveWords.put(deviceId, list = new ArrayList<>());
        }
        list.add(u);
    }

    /**
     * The doorbell raises an alarm (8 someone rings, 53 a message was left, 57 an alarm): the
     * logged-in owner's account callbacks get it as a one-device list. False when no one is logged
     * in as the doorbell's owner.
     */
    public static synchronized boolean alarmForRun(int deviceId, int alarmType, String msg) {
        DeviceInfo d = device(deviceId);
        if (d == null || loggedIn == null || !devicesOf(loggedIn).contains(d)) {
            return false;
        }
        DeviceInfo alarm = copy(d);
        alarm.alarmTye = alarmType;
        alarm.msg = msg;
        final ArrayList<DeviceInfo> list = new ArrayList<>();
        list.add(alarm);
        for (final DongCallback.DongAccountCallback c : accountListeners()) {
            post(new Runnable() {
                @Override
                public void run() {
                    c.onCall(list);
                }
            });
        }
        return true;
    }

    /** The ids of the doorbells whose door was opened, in order. */
    public static List<Integer> openedDoorsForRun() {
        return new ArrayList<>(openedDoors);
    }

    private static DeviceInfo device(int deviceId) {
        for (List<DeviceInfo> list : devices.values()) {
            for (DeviceInfo d : list) {
                if (d.dwDeviceID == deviceId) {
                    return d;
                }
            }
        }
        return null;
    }

    private static List<DeviceInfo> devicesOf(String user) {
        List<DeviceInfo> list = devices.get(user);
        return list == null ? new ArrayList<DeviceInfo>() : list;
    }

    private static DeviceInfo copy(DeviceInfo d) {
        DeviceInfo c = new DeviceInfo();
        c.dwDeviceID = d.dwDeviceID;
        c.deviceName = d.deviceName;
        c.isOnline = d.isOnline;
        return c;
    }

    /** Runs the callback on the main thread, after the call that caused it has returned. */
    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** The set-up callback and those registered now, each once. */
    private static Set<DongCallback.DongAccountCallback> accountListeners() {
        Set<DongCallback.DongAccountCallback> set = new LinkedHashSet<>();
        if (accountInitCallback != null) {
            set.add(accountInitCallback);
        }
        set.addAll(accountCallbacks);
        return set;
    }

    // ---- the SDK's members

    public static void intDongRegister(DongCallback.DongRegisterCallback callback) {
        registerCallback = callback;
    }

    public static boolean initCompleteDongAccount() {
        return accountInitCallback != null;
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
        accountInitCallback = callback;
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

    /** Asks whether the account exists: onQueryUser(1) when it does, else 0. */
    public static synchronized void requestQueryUser(String user) {
        userName = user;
        final int exists = secrets.containsKey(user) ? 1 : 0;
        final DongCallback.DongRegisterCallback c = registerCallback;
        if (c != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    c.onQueryUser(exists);
                }
            });
        }
    }

    /** Sets the account's secret (making the account when it is new): onSetSecret(0). */
    public static synchronized void requestSetSecret(String secret, String user) {
        secrets.put(user, secret);
        userName = user;
        final DongCallback.DongRegisterCallback c = registerCallback;
        if (c != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    c.onSetSecret(0);
                }
            });
        }
    }

    /** Logs in: onAuthenticate with the user, or onUserError(20003) for a wrong name or secret. */
    public static synchronized void login(String user, String pass) {
        userName = user;
        final boolean ok = pass != null && pass.equals(secrets.get(user));
        loggedIn = ok ? user : null;
        final InfoUser info = new InfoUser();
        info.userName = user;
        for (final DongCallback.DongAccountCallback c : accountListeners()) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (ok) {
                        c.onAuthenticate(info);
                    } else {
                        c.onUserError(20003);
                    }
                }
            });
        }
    }

    public static void requestSetPushInfo(int type) {
        pushInfoType = type;
    }

    /** The logged-in account's doorbells reach the account callbacks (onCall). */
    public static synchronized void requestGetDeviceListFromPlatform() {
        if (loggedIn == null) {
            return;
        }
        final ArrayList<DeviceInfo> list = new ArrayList<>();
        for (DeviceInfo d : devicesOf(loggedIn)) {
            list.add(copy(d));
        }
        for (final DongCallback.DongAccountCallback c : accountListeners()) {
            post(new Runnable() {
                @Override
                public void run() {
                    c.onCall(list);
                }
            });
        }
    }

    /** The doorbell's left messages reach the account callbacks (onGetDownloadUrls); -1 for a doorbell not the account's. */
    public static synchronized int requestGetDownloadUrls(int deviceId) {
        DeviceInfo d = device(deviceId);
        if (d == null || loggedIn == null || !devicesOf(loggedIn).contains(d)) {
            return -1;
        }
        final ArrayList<InfoDownloadUrl> urls = new ArrayList<>();
        if (leaveWords.containsKey(deviceId)) {
            urls.addAll(leaveWords.get(deviceId));
        }
        for (final DongCallback.DongAccountCallback c : accountListeners()) {
            post(new Runnable() {
                @Override
                public void run() {
                    c.onGetDownloadUrls(0, urls);
                }
            });
        }
        return 0;
    }

    /**
     * Connects to the doorbell: onVideoSucc for an online doorbell of the account, which plays
     * then, else onViewError(1) and none plays.
     */
    public static synchronized void requestStartPlayDevice(Context context, SurfaceView surfaceView, DeviceInfo device, boolean lan) {
        DeviceInfo d = device == null ? null : device(device.dwDeviceID);
        final boolean ok = d != null && d.isOnline && loggedIn != null && devicesOf(loggedIn).contains(d);
        playingDevice = ok ? device : null;
        for (final DongCallback.DongDeviceCallback c : deviceCallbacks) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (ok) {
                        c.onVideoSucc();
                    } else {
                        c.onViewError(1);
                    }
                }
            });
        }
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

    /**
     * Opens the door relay of the doorbell playing: it is recorded, and the setting callbacks hear
     * onOpenDoor(1). With none playing (it was offline) nothing opens: the device callbacks hear
     * onViewError(1).
     */
    public static synchronized void requestDOControl() {
        if (playingDevice == null) {
            for (final DongCallback.DongDeviceCallback c : deviceCallbacks) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        c.onViewError(1);
                    }
                });
            }
            return;
        }
        openedDoors.add(playingDevice.dwDeviceID);
        for (final DongCallback.DongDeviceSettingCallback c : deviceSettingCallbacks) {
            post(new Runnable() {
                @Override
                public void run() {
                    c.onOpenDoor(1);
                }
            });
        }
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
