/*
 * Runs a foreground service whose start Intent carries the IoT account and gateway name. Each
 * start spawns a worker thread that closes any native session, initialises the SDK, applies the
 * account and, when a gateway name is present, adds the gateway as a remote device. Results go out
 * through RxBus and a broadcast. A connectivity receiver stays registered from onCreate to
 * onDestroy, and onDestroy also sends the exit event.
 */
package com.ixdavo.smart;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.IBinder;

import com.alibaba.fastjson.JSON;
import com.ixdavo.ifationcommunity.app.rxutil.RxBus;
import com.ixdavo.ifationcommunity.app.rxutil.RxForIntelligenceActivity;
import com.ixdavo.smart.jni.jni;
import com.ixdavo.smart.utils.CommonToolUtils;
import com.ixdavo.smart.utils.MyLogger;

/**
 * Starts the native smart-home protocol session for the user's IoT account and adds the gateway.
 * The caller puts the account and gateway values in the start Intent under the KeyConfig keys.
 * The result is posted as RxForIntelligenceActivity IXDAVO_MODE_INITJNISUCESS or
 * IXDAVO_MODE_INITJNIFAIL; success also sends the "jni_action" broadcast.
 */
public class SmarthomeService extends Service {
    private static MyLogger log = new MyLogger("gui-svc");
    private static final String CHANNEL_ID = "SmarthomeService";
    // jni 事件：0初始化，1安全退出，2iot配置，6添加远程设备
    private static final int EVENT_INIT = 0;
    private static final int EVENT_EXIT = 1;
    private static final int EVENT_IOT_CONFIG = 2;
    private static final int EVENT_ADD_REMOTE_DEV = 6;

    private NetworkReceiver networkReceiver;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null gives binding clients no interface, so the service is driven through its
        // start Intent.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Started through startForegroundService from Android O on, so it must go foreground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "SmarthomeService", NotificationManager.IMPORTANCE_LOW);
            manager.createNotificationChannel(channel);
            Notification notification = new Notification.Builder(this, CHANNEL_ID).build();
            // Notification ID 2; startForeground has to run soon after startForegroundService or
            // the system stops the app.
            startForeground(2, notification);
        }
        // 网络变化时重新配置网关通信
        networkReceiver = new NetworkReceiver(this);
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // After a START_STICKY restart the system may pass a null Intent; then no thread starts
        // and the session is not set up again.
        if (intent != null) {
            final String deviceName = intent.getStringExtra(KeyConfig.DEVICE_NAME);
            final String productKey = intent.getStringExtra(KeyConfig.PRODUCT_KEY);
            final String deviceSecret = intent.getStringExtra(KeyConfig.DEVICE_SECRET);
            final String gatewayIotDeviceName = intent.getStringExtra(KeyConfig.IOT_DEVICE_NAME);
            final String iotUrl = intent.getStringExtra(KeyConfig.IOT_URL);
            final int iotPort = intent.getIntExtra(KeyConfig.IOT_PORT, 0);
            // The native calls run on a new thread because onStartCommand runs on the main thread;
            // each start makes its own thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    jniInit(deviceName, productKey, deviceSecret, gatewayIotDeviceName, iotUrl, iotPort);
                }
            }).start();
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }
        jni.request(EVENT_EXIT, "exit");
        super.onDestroy();
    }

    // 初始化sdk，配置iot账号，添加网关
    private void jniInit(String deviceName, String productKey, String deviceSecret,
                         String gatewayIotDeviceName, String iotUrl, int iotPort) {
        // Closing first means a repeated start replaces the session a previous start opened
        // instead of initialising over it.
        jni.request(EVENT_EXIT, "exit");
        IotInit init = new IotInit();
        init.setSdkType("mobile");
        init.setAppPath(getFilesDir().getPath());
        init.setLocalIp(CommonToolUtils.getIPAddress(this));
        // Each request takes an event code and a JSON string that fastjson builds from the bean,
        // and returns 0 on success, as checked below.
        int result = jni.request(EVENT_INIT, JSON.toJSONString(init));
        log.info("jni init result:" + result);
        // Account config runs only when init returned 0; otherwise result keeps the init error.
        // Example: init returns 1, config is skipped and IXDAVO_MODE_INITJNIFAIL is posted.
        if (result == 0) {
            IotInit account = new IotInit();
            account.setProductKey(productKey);
            account.setLocalDevName(deviceName);
            account.setLocalDevSecret(deviceSecret);
            account.setIotUrl(iotUrl);
            account.setIotPort(iotPort);
            result = jni.request(EVENT_IOT_CONFIG, JSON.toJSONString(account));
            log.info("jni iot config result:" + result);
        }
        if (result == 0) {
            // A null gateway name still counts as success: the broadcast and the success event go
            // out with no device added, and a failed add is only logged.
            if (gatewayIotDeviceName != null) {
                jniAddDev(gatewayIotDeviceName);
            }
            sendBroadcast(new Intent(AppConfig.JNI_INIT_SUCCESS_ACTION));
            RxBus.getInstance().post(new RxForIntelligenceActivity(RxForIntelligenceActivity.IXDAVO_MODE_INITJNISUCESS));
        } else {
            RxBus.getInstance().post(new RxForIntelligenceActivity(RxForIntelligenceActivity.IXDAVO_MODE_INITJNIFAIL));
        }
    }

    // 添加远程设备（网关）
    public static void jniAddDev(String iotDeviceName) {
        AddDev addDev = new AddDev();
        addDev.setAddRemoteDev(iotDeviceName);
        int result = jni.request(EVENT_ADD_REMOTE_DEV, JSON.toJSONString(addDev));
        log.info("jni add dev result:" + result);
    }
}
