/*
 * Sets up the application process and gives static access to shared objects: the singleton, a
 * Volley request queue, an image loader and the camera SDK. onCreate installs the crash handler
 * and a StrictMode VM policy, assigns the singleton, then starts push, share and device SDKs and
 * Umeng push with its click routing. SIP and login values live in the "Login" SharedPreferences
 * file, and each setter commits synchronously. backLogin tears down the SIP session, may clear
 * saved login data, notifies the server, relaunches the launcher activity and exits the process.
 */
package com.ixdavo.ifationcommunity.app;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.StrictMode;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.melsatra.dongsdk.DongSDK;
import com.ixdavo.ifationcommunity.app.activity.HistoryActivity;
import com.ixdavo.ifationcommunity.app.activity.NewMainActivity;
import com.ixdavo.ifationcommunity.app.activity.UbicellActivity;
import com.ixdavo.ifationcommunity.app.handlers.CrashHandler;
import com.ixdavo.ifationcommunity.app.household.activity.ActivityPasscard;
import com.ixdavo.ifationcommunity.app.httppost.UbiHttpPosts;
import com.ixdavo.ifationcommunity.app.interfaces.OnResultListener;
import com.ixdavo.ifationcommunity.app.jpush.InitJPush;
import com.ixdavo.ifationcommunity.util.BitmapCache;
import com.ixdavo.ifationcommunity.util.NetUtils;
import com.ixdavo.ifationcommunity.util.SharedPreferencesUtil;
import com.fenvoVel.util.LogUtils;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.videogo.openapi.EZOpenSDK;

import org.android.agoo.xiaomi.MiPushRegistar;
import org.linphone.NetworkManager;
import org.linphone.UbiLinphoneLauncherActivity;
import org.linphone.UbiLinphoneManager;
import org.linphone.UbiLinphoneService;
import org.linphone.core.Core;
import org.xutils.DbManager;

public class UbiApplication extends MultiDexApplication {
    /**
     * Assigned in onCreate. Before that, getInstance returns null and getContext throws a
     * NullPointerException.
     */
    private static UbiApplication application;
    public static DbManager db;
    private static boolean is_debug;
    public static RequestQueue queue;
    public static ImageLoader imageLoader;

    public static String EZAppKey = "YOUR_EZVIZ_APP_KEY";

    /**
     * Registers the share platform credentials when the application object is constructed, before
     * onCreate runs.
     */
    public UbiApplication() {
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
    }

    public static UbiApplication getInstance() {
        return application;
    }

    public static Context getContext() {
        return application.getApplicationContext();
    }

    public boolean isDebug() {
        return is_debug;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The crash handler and initBefor run before application is assigned, so getInstance still
        // returns null while they run.
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(this);
        initBefor();

        application = this;
        is_debug = isDebugable();
        queue = Volley.newRequestQueue(getApplicationContext());
        // The loader shares the single request queue and caches bitmaps through BitmapCache.
        imageLoader = new ImageLoader(queue, new BitmapCache());

        //申请注册极光推送
        InitJPush.getInstance().initJpush();
        // Stores whether the current connection is Wi-Fi in a static field of NetworkManager.
        NetworkManager.IsWifiLastTime = NetUtils.isWifi(getApplicationContext());

        UMShareAPI.get(this);
        Config.isUmengWx = Config.isUmengQQ = false;

        // init dongSDK
        LogUtils.i("FenvoVelApplication.clazz--->>>onCreate initDongSDK result:" + DongSDK.initDongSDK(this));

        initUmengPush();
    }

    /**
     * Installs a VM policy from a new builder. The SDK check guards detectFileUriExposure, which
     * exists only from API level 18.
     */
    private void initBefor() {
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        if (Build.VERSION.SDK_INT >= 18) {
            builder.detectFileUriExposure();
        }

    }

    /**
     * Initialises Umeng, registers for push, and on successful registration also registers the
     * Xiaomi channel. A notification's custom text picks the screen: "1" sets
     * ActivityPasscard.isRecvPassCard and opens the pass card screen, "2" opens HistoryActivity,
     * and anything else opens NewMainActivity. Example: custom "2" opens HistoryActivity on a new
     * task with the activities above it cleared.
     */
    private void initUmengPush() {

        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "Umeng",
                UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_MESSAGE_SECRET");
        //获取消息推送代理示例
        PushAgent mPushAgent = PushAgent.getInstance(this);
        //注册推送服务，每次调用register方法都会回调该接口
        mPushAgent.register(new IUmengRegisterCallback() {

            @Override
            public void onSuccess(String deviceToken) {
                //注册成功会返回device token
                Log.i("Umeng", "注册成功：deviceToken：-------->  " + deviceToken);
                //小米推送注册
                MiPushRegistar.register(getContext(), "YOUR_XIAOMI_APP_ID", "YOUR_XIAOMI_APP_KEY");
            }

            @Override
            public void onFailure(String s, String s1) {
                Log.e("Umeng", "注册失败：-------->  "+"s:"+s+",s1:"+s1);

            }
        });

        PushAgent.getInstance(this).onAppStart();

        /**
         * 该Handler是在BroadcastReceiver中被调用，故
         * 如果需启动Activity，需添加Intent.FLAG_ACTIVITY_NEW_TASK
         * */
        UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler(){

            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
                Toast.makeText(context, msg.custom, Toast.LENGTH_LONG).show();
                Intent intent = null;
                if (msg.custom.equals("1")) {
                    ActivityPasscard.isRecvPassCard = true;
                    intent = new Intent(context, ActivityPasscard.class);
                } else if (msg.custom.equals("2")) {
                    intent = new Intent(context, HistoryActivity.class);
                } else {
                    intent = new Intent(context, NewMainActivity.class);
                }
                intent.setFlags(intent.FLAG_ACTIVITY_CLEAR_TOP | intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        };
        //使用自定义的NotificationHandler，来结合友盟统计处理消息通知
        mPushAgent.setNotificationClickHandler(notificationClickHandler);
    }

    public static DbManager getDbManager() {
        return db;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    /**
     * 获取sip密钥
     */
    public String getMySipId() {
        SharedPreferences preferences = getSharedPreferences("Login", Context.MODE_PRIVATE);
        String sip = preferences.getString("sp_login_sip_key", null);
        return sip;
    }

    /**
     * 存储sip密钥
     */
    public void setMySipId(String sip) {
        SharedPreferences preferences = getSharedPreferences("Login", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("sp_login_sip_key", sip);
        editor.commit();
    }

    /**
     * 设置sip账号
     */
    public void setMySipAccount(String sip) {
        SharedPreferences preferences = getSharedPreferences("Login", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("sp_login_sip_account", sip);
        editor.commit();
    }

    /**
     * 获取sip账号
     */
    public String getMySipAccount() {
        SharedPreferences preferences = getSharedPreferences("Login", Context.MODE_PRIVATE);
        String sip = preferences.getString("sp_login_sip_account", null);
        return sip;
    }

    public String getHistoryName() {
        SharedPreferences preferences = getSharedPreferences("Login", Context.MODE_PRIVATE);
        String sip = preferences.getString("name", null);
        return sip;
    }

    public String getHistoryPwd() {
        SharedPreferences preferences = getSharedPreferences("Login", Context.MODE_PRIVATE);
        String sip = preferences.getString("pwd", null);
        return sip;
    }

    public static RequestQueue getHttpQueue() {
        return queue;
    }

    /**
     * 读取保存的设备ID，读取失败时使用随机数
     */
    public static String getDeviceId_2() {
        String deviceid = "" + (int) (Math.random() * 9999) + (int) (Math.random() * 9999);
        try {
            deviceid = (String) SharedPreferencesUtil.getObject(getContext(), "device_id", "" + (int) (Math.random() * 9999) + (int) (Math.random() * 9999));
        } catch (Exception e) {

        }
        return deviceid;
    }

    /**
     * The order matters because each step depends on the one before. The camera token is cleared
     * and a logout flag is saved, then the SIP service is stopped and the SIP core is stripped of
     * its proxy and auth data before it stops. Next the server is notified, the thread pauses, the
     * launcher starts and the process exits. NewMainActivity.instance() is used as the context for
     * stopping the service.
     */
    public void backLogin(final Context context, boolean isClearTop) {
        getOpenSDK().setAccessToken(null);//退出直接注销萤石账号
        SharedPreferencesUtil.saveObject(getApplicationContext(), "Login", "SP_BackLogin", true);
        // 停止service
        NewMainActivity.instance().stopService(new Intent(Intent.ACTION_MAIN).setClass(NewMainActivity.instance(), UbiLinphoneService.class));

        Core lc = UbiLinphoneManager.getLcIfManagerNotDestroyedOrNull();
        if (lc != null) {
            lc.setDefaultProxyConfig(null);
            lc.clearAllAuthInfo();
            lc.clearProxyConfig();
            lc.stop();
        }

        //保证主动退出
        if(UbicellActivity.isCustomLogOut) {
            UbicellActivity.isCustomLogOut = false;
            setAutoLogin(false);
            SharedPreferencesUtil.saveObject(getApplicationContext(), "Login", "temppwd", getHistoryPwd());
            clearHistoryPwd();
        }

        UbiLinphoneService.isFailToRegister = false;

        // Sends request 196 with the stored device id and ignores the result.
        UbiHttpPosts.getInstance().http_196((String) SharedPreferencesUtil.getObject(getContext(), "device_id", "" + (int) (Math.random() * 9999) + (int) (Math.random() * 9999)), new OnResultListener() {
            @Override
            public void onCall(int cmd, Object result) {
            }
        });

        try {
            // Blocks the calling thread for two seconds before the launcher starts and the process
            // exits. On the main thread the UI freezes for that time.
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // The passed context only builds the intent, and the launch goes through this application.
        // FLAG_ACTIVITY_NEW_TASK is added only when isClearTop is true.
        Intent intent = new Intent(context, UbiLinphoneLauncherActivity.class);
        if (isClearTop) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        startActivity(intent);
        if (NewMainActivity.isInstanciated())
            NewMainActivity.instance().finish();
        // Ends the process, so every static field here is set up again on the next start.
        System.exit(0);
    }

    /**
     * SharedPreferencesUtil.clear runs before the "autologin" flag is written, so whatever that
     * utility stores is wiped first.
     */
    public void setAutoLogin(boolean islogin) {
        SharedPreferencesUtil.clear(this);
        SharedPreferences preferences = getSharedPreferences("Login", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("autologin", islogin);
        editor.commit();
    }

    /**
     * Per the SharedPreferences API, putting null is the same as removing the key, so
     * getHistoryPwd then returns null.
     */
    private void clearHistoryPwd() {
        SharedPreferences preferences = getSharedPreferences("Login", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("pwd", null);
        editor.commit();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    /**
     * 获取EZOpenSDK
     *
     * @return EZOpenSDK
     */
    public static EZOpenSDK getOpenSDK() {
        return EZOpenSDK.getInstance();
    }

    /**
     * Always returns false, so is_debug and isDebug() are false.
     */
    private boolean isDebugable() {
        return false;
    }
}
