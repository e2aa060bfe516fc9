/*
 * Runs app start-up. It shows the service agreement dialog unless the main permissions are already
 * granted, requests whatever runtime permissions remain, then stores a device id, opens the local
 * database and starts the SIP service. Control passes from init to getPermission, then through
 * onRequestPermissionsResult or directly into doAfterGetPermission, and on to initService. A
 * background thread polls until the service is ready and posts onServiceReady to the main-thread
 * handler. After a one-second delay, onServiceReady opens the main screen when saved login data
 * exists and the login screen otherwise.
 */
package org.linphone;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import cn.jpush.android.api.JPushInterface;

import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.Constants;
import com.ixdavo.ifationcommunity.app.UbiApplication;
import com.ixdavo.ifationcommunity.app.activity.AgreementActivity;
import com.ixdavo.ifationcommunity.app.activity.BaseActivity;
import com.ixdavo.ifationcommunity.app.activity.NewMainActivity;
import com.ixdavo.ifationcommunity.app.comunication.bean.LoginBean;
import com.ixdavo.ifationcommunity.app.dialogfrag.TwoBtnDialog;
import com.ixdavo.ifationcommunity.app.interfaces.OnResultListener;
import com.ixdavo.ifationcommunity.app.jpush.InitJPush;
import com.ixdavo.ifationcommunity.app.login.activity.LoginActivity;
import com.ixdavo.ifationcommunity.util.SharedPreferencesUtil;
import com.ixdavo.ifationcommunity.util.Tools;
import com.brivazo.tt.imservice.manager.IMSocketManager;
import com.videogo.openapi.EZOpenSDK;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.linphone.mediastream.Log;
import org.xutils.DbManager;
import org.xutils.db.table.TableEntity;
import org.xutils.x;

public class UbiLinphoneLauncherActivity extends BaseActivity {
    /**
     * Non-null only while the service-wait thread runs; the thread clears it when it finishes.
     */
    private ServiceWaitThread mThread;
    /**
     * Created in init on the main thread, so runnables posted from the wait thread run on the UI
     * thread.
     */
    private Handler mHandler;
    public static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Holds location, contacts, phone-state and storage permissions; getPermission requests
     * whichever are not yet granted, and doAfterGetPermission checks them in this order.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.WRITE_CONTACTS,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Set to true when isAutoLogin finds saved login data; nothing here sets it back to false.
     */
    public static boolean isAutoLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.launcher);
        init();
    }

    private void init() {
        mHandler = new Handler();
        // When these four permissions are already granted, the agreement dialog is skipped and
        // start-up continues directly.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            getPermission();
        } else {
            TwoBtnDialog dialog = new TwoBtnDialog(UbiLinphoneLauncherActivity.this, new OnResultListener() {
                @Override
                public void onCall(int result, Object object) {
                    // Results 1 and 2 open the agreement screen, 3 means the user accepted and
                    // start-up continues, and any other value exits the process.
                    if (result == 1 || result == 2) {
                        startActivity(new Intent(UbiLinphoneLauncherActivity.this, AgreementActivity.class));
                    } else if (result == 3) {
                        getPermission();
                    } else {
                        finish();
                        System.exit(0);
                    }
                }
            });
            dialog.setTitleText("服务协议和隐私政策");
            dialog.setContentText("    " + getString(R.string.user_agreement));
            dialog.setExtraContentText("点击阅读" + getString(R.string.name_agreement));
            dialog.setAcceptText("同意");
            dialog.setCancleText("拒绝");
            dialog.showDialog();
        }

        // These steps run as soon as the dialog or permission flow has been started, without
        // waiting for the user's answer.
        Tools.createFilePath(new File(Constants.HEADIMG_PATHPARENTS));
        new Log(getResources().getString(com.telbetia.common.R.string.app_name), !getResources().getBoolean(R.bool.disable_every_log));
        // Tablets are locked to landscape and phones to portrait, based on a resource flag.
        if (getResources().getBoolean(R.bool.isTablet)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Starting the service is asynchronous, so a wait thread is launched when it is not yet ready;
     * if it is already ready, onServiceReady runs at once.
     */
    private void initService() {
        initEZSDK();
        InitJPush.getInstance().initJpush();
        if (!UbiLinphoneService.isReady()) {
            // From API 26 a service started from the background must be started as a foreground
            // service.
            if (Build.VERSION.SDK_INT >= 26) {
                startForegroundService(new Intent(Intent.ACTION_MAIN)
                        .setClass(UbiLinphoneLauncherActivity.this, UbiLinphoneService.class));
            } else {
                startService(new Intent(Intent.ACTION_MAIN)
                        .setClass(UbiLinphoneLauncherActivity.this, UbiLinphoneService.class));
            }
            mThread = new ServiceWaitThread();
            mThread.start();
        } else {
            onServiceReady();
        }
    }

    private void initEZSDK() {
        // Sets up the camera SDK with logging on, P2P off, the application context and the app key
        // from UbiApplication.
        EZOpenSDK.showSDKLog(true);
        EZOpenSDK.enableP2P(false);
        EZOpenSDK.initLib(this.getApplication(), UbiApplication.EZAppKey, "");
    }


    /**
     * Opens database version 2 and enables write-ahead logging each time it is opened. The upgrade
     * listener does nothing, and the handle is kept in UbiApplication.db for the rest of the app.
     */
    private void initDb() {
        // 初始化数据库
        DbManager.DaoConfig config = new DbManager.DaoConfig()
                .setDbName("ubiIm.db")
                .setDbDir(getDatabasePath("ubiIm.db").getParentFile())
                .setDbVersion(2)
                .setDbOpenListener(new DbManager.DbOpenListener() {
                    @Override
                    public void onDbOpened(DbManager db) {
                        // 开启WAL
                        db.getDatabase().enableWriteAheadLogging();
                    }
                })
                .setDbUpgradeListener(new DbManager.DbUpgradeListener() {
                    @Override
                    public void onUpgrade(DbManager db, int oldVersion, int newVersion) {
                    }
                })
                .setTableCreateListener(new DbManager.TableCreateListener() {
                    @Override
                    public void onTableCreated(DbManager db, TableEntity<?> table) {
                        android.util.Log.i("JAVA", "onTableCreated：" + table.getName());
                    }
                });

        UbiApplication.db = x.getDb(config);
        x.Ext.init(getApplication());
        x.Ext.setDebug(false);

    }

    /**
     * On API 23 and later, only permissions not yet granted are requested; if none remain, the
     * follow-up steps run straight away. Older versions grant permissions at install time, so the
     * device id, database and service are set up directly.
     */
    private void getPermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            List<String> permList = new ArrayList<>();
            for (int i = 0; i < PERMISSIONS_STORAGE.length; i++) {
                if (ActivityCompat.checkSelfPermission(UbiLinphoneLauncherActivity.this, PERMISSIONS_STORAGE[i]) != PackageManager.PERMISSION_GRANTED) {
                    permList.add(PERMISSIONS_STORAGE[i]);
                }
            }
            // Copies the list into the array that requestPermissions needs; zero length means
            // everything is already granted.
            String[] permNeedSet = new String[permList.size()];
            for (int i = 0; i < permList.size(); i++) {
                permNeedSet[i] = permList.get(i);
            }
            if (permNeedSet.length > 0) {
                ActivityCompat.requestPermissions(this,
                        permNeedSet,
                        REQUEST_EXTERNAL_STORAGE);
            } else {
                doAfterGetPermission();
            }
        } else {
            TelephonyManager tm = (TelephonyManager) this.getSystemService(this.TELEPHONY_SERVICE);
            SharedPreferencesUtil.saveObject(getApplicationContext(), "device_id", tm.getDeviceId());
            initDb();
            initService();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // The follow-up runs whether or not the user granted anything, because
            // doAfterGetPermission checks each permission again itself.
            case REQUEST_EXTERNAL_STORAGE: {
                doAfterGetPermission();
                break;
            }
        }
    }

    /**
     * Each permission now granted triggers its own step: phone state saves a device id, and read
     * storage opens the database. The service is started in every case, so refusing storage leaves
     * the database unopened here.
     */
    private void doAfterGetPermission() {
        for (int i = 0; i < PERMISSIONS_STORAGE.length; i++) {
            if (ActivityCompat.checkSelfPermission(UbiLinphoneLauncherActivity.this, PERMISSIONS_STORAGE[i]) == PackageManager.PERMISSION_GRANTED) {
                if (PERMISSIONS_STORAGE[i].equals(Manifest.permission.READ_PHONE_STATE)) {
                    // From API 29 ordinary apps cannot read the telephony device id, so a
                    // generated UUID is stored under the same key instead.
                    if (Build.VERSION.SDK_INT >= 29) {
                        String uuid = Tools.getUUID();
                        SharedPreferencesUtil.saveObject(getApplicationContext(), "device_id", uuid);
                    } else {
                        TelephonyManager tm = (TelephonyManager) this.getSystemService(this.TELEPHONY_SERVICE);
                        SharedPreferencesUtil.saveObject(getApplicationContext(), "device_id", tm.getDeviceId());
                    }
                } else if (PERMISSIONS_STORAGE[i].equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    initDb();
                }
            }
        }
        initService();

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the service's status and register callbacks when this screen is destroyed.
        UbiLinphoneService.instance().setStatusChangedCallback(null);
        UbiLinphoneService.instance().setRegisterListener(null);
    }

    /**
     * Waits 1000 ms before moving on. With saved login data plus a stored history name and
     * password, it opens the main screen and disconnects the IM socket. Otherwise it opens the
     * login screen with any data URI from the launch intent and finishes this activity.
     */
    protected void onServiceReady() {
        final Class<? extends Activity> classToStart = LoginActivity.class;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isAutoLogin() && UbiApplication.getInstance().getHistoryName() != null
                        && UbiApplication.getInstance().getHistoryPwd() != null) {
                    startActivity(new Intent(UbiLinphoneLauncherActivity.this, NewMainActivity.class));
                    IMSocketManager.instance().disconnectMsgServer();
                } else {
                    startActivity(
                            new Intent()
                                    .setClass(UbiLinphoneLauncherActivity.this, classToStart)
                                    .setData(getIntent().getData()));
                    UbiLinphoneLauncherActivity.this.finish();

                }
            }

        }, 1000);
    }

    public boolean isAutoLogin() {
        // Saved login data counts only when it exists and its result note is not empty.
        LoginBean userInfo = (LoginBean) SharedPreferencesUtil.readBinary(this, "ubi_key");
        if (userInfo != null && !userInfo.getResultNote().equals("")) {
            isAutoLogin = true;
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back stops the SIP service and ends the whole process, not just this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            stopService(new Intent(Intent.ACTION_MAIN).setClass(this, UbiLinphoneService.class));
            finish();
            System.exit(0);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Polls the service every 30 ms off the main thread, then posts onServiceReady through the
     * main handler; an interrupt while sleeping is rethrown as a runtime exception.
     */
    private class ServiceWaitThread extends Thread {
        public void run() {
            while (!UbiLinphoneService.isReady()) {
                try {
                    sleep(30);
                } catch (InterruptedException e) {
                    throw new RuntimeException("waiting thread sleep() has been interrupted");
                }

            }
            mHandler.post(
                    new Runnable() {
                        public void run() {
                            onServiceReady();
                        }
                    });
            mThread = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Reports pause and resume to the push library alongside the activity lifecycle.
        JPushInterface.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
    }
}
