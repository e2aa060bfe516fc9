/*
 * Long-running Android service that owns the SIP core and two server logins, and turns their
 * events into UI, notifications and stored data. Creation starts the core, strips old proxy and
 * auth data, attaches one core listener and starts the IM login; its reply carries the SIP account
 * that saveCreatedAccount hands to the account creator. A second path keeps a socket Account
 * alive: startLogin opens a KeepaliveSocketConnection, onConnectSuccessed sends the login packet,
 * onRecvData parses replies, and each onStartCommand reschedules an alarm wake-up. Public static
 * flags hold call state shared with the call activities, and isTryingLoginNow with
 * isFailToRegister gate the retry loops.
 */
package org.linphone;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.v4.app.NotificationCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Chronometer;

import cn.jpush.android.api.JPushInterface;

import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.UbiApplication;
import com.ixdavo.ifationcommunity.app.activity.NewMainActivity;
import com.ixdavo.ifationcommunity.app.activity.UbicellActivity;
import com.ixdavo.ifationcommunity.app.comunication.bean.AddFolkBean;
import com.ixdavo.ifationcommunity.app.comunication.bean.AllFolkResponseBean;
import com.ixdavo.ifationcommunity.app.comunication.bean.RequestPassBean;
import com.ixdavo.ifationcommunity.app.comunication.bean.SaveInstanceBean;
import com.ixdavo.ifationcommunity.app.comunication.bean.UpdateMainBean;
import com.ixdavo.ifationcommunity.app.comunication.bean.VideoServiceBean;
import com.ixdavo.ifationcommunity.app.db.DbHelper;
import com.ixdavo.ifationcommunity.app.db.model.ReceivePassInfo;
import com.ixdavo.ifationcommunity.app.dialogs.BaseSystemDialog;
import com.ixdavo.ifationcommunity.app.household.activity.ActivityPasscard;
import com.ixdavo.ifationcommunity.app.httppost.UbiHttpPosts;
import com.ixdavo.ifationcommunity.app.interfaces.OnResultListener;
import com.ixdavo.ifationcommunity.app.jpush.InitJPush;
import com.ixdavo.ifationcommunity.app.jpush.JPushMessageReceiver;
import com.ixdavo.ifationcommunity.app.message.SendSipMessage;
import com.ixdavo.ifationcommunity.app.rxutil.RXForUbiLinphoneService;
import com.ixdavo.ifationcommunity.app.rxutil.RxBus;
import com.ixdavo.ifationcommunity.app.rxutil.RxForConversationDetail;
import com.ixdavo.ifationcommunity.app.rxutil.RxForGetPassCardFrag;
import com.ixdavo.ifationcommunity.app.rxutil.RxForHomeFrag;
import com.ixdavo.ifationcommunity.app.rxutil.RxForMyTenementActivity;
import com.ixdavo.ifationcommunity.app.rxutil.RxForZJTX;
import com.ixdavo.ifationcommunity.app.rxutil.RxHomeFragmentUtil;
import com.ixdavo.ifationcommunity.app.rxutil.RxImpl;
import com.ixdavo.ifationcommunity.app.rxutil.RxPosts;
import com.ixdavo.ifationcommunity.pack.Response;
import com.ixdavo.ifationcommunity.pack.message.LoginRequest;
import com.ixdavo.ifationcommunity.pack.message.LoginResponse;
import com.ixdavo.ifationcommunity.pack.message.ResponseFactory;
import com.ixdavo.ifationcommunity.pack.message.SipPush;
import com.ixdavo.ifationcommunity.pack.message.SipPushAck;
import com.ixdavo.ifationcommunity.pack.message.SipUpdateRequest;
import com.ixdavo.ifationcommunity.pack.message.SipUpdateResponse;
import com.ixdavo.ifationcommunity.socket.Account;
import com.ixdavo.ifationcommunity.socket.Callback;
import com.ixdavo.ifationcommunity.socket.EventReceiver;
import com.ixdavo.ifationcommunity.socket.KeepaliveSocketConnection;
import com.ixdavo.ifationcommunity.socket.OnRegisterListener;
import com.ixdavo.ifationcommunity.socket.OnStatusChanged;
import com.ixdavo.ifationcommunity.socket.SendData;
import com.ixdavo.ifationcommunity.util.GsonUtil;
import com.ixdavo.ifationcommunity.util.NetUtils;
import com.ixdavo.ifationcommunity.util.SharedPreferencesUtil;
import com.ixdavo.ifationcommunity.util.Tools;
import com.brivazo.tt.imservice.event.SocketEvent;
import com.brivazo.tt.imservice.manager.IMHeartBeatManager;
import com.brivazo.tt.imservice.manager.IMLoginManager;
import com.brivazo.tt.imservice.manager.IMReconnectManager;
import com.brivazo.tt.imservice.manager.IMSocketManager;
import com.brivazo.tt.imservice.support.IMServiceConnector;
import com.brivazo.tt.utils.MsgServerAddrsEntity;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.SQLException;
import java.util.Locale;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;
import org.linphone.compatibility.Compatibility;
import org.linphone.core.AccountCreator;
import org.linphone.core.Address;
import org.linphone.core.AuthInfo;
import org.linphone.core.Call;
import org.linphone.core.ChatRoom;
import org.linphone.core.Core;
import org.linphone.core.CoreListenerStub;
import org.linphone.core.DialPlan;
import org.linphone.core.Factory;
import org.linphone.core.GlobalState;
import org.linphone.core.LogCollectionState;
import org.linphone.core.ProxyConfig;
import org.linphone.core.RegistrationState;
import org.linphone.core.TransportType;
import org.linphone.mediastream.Version;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Main Linphone service.
 * 
 * It's aim is to create the Core and destroy it,
 * as well as to dispatch call state changes to the call activities.
 * 
 */
public final class UbiLinphoneService extends Service implements OnStatusChanged, OnRegisterListener, RxImpl, Callback {
    /**
     * Written to the media-stream log during creation as a marker placed just before the device
     * and package information dumps.
     */
    public static final String START_LINPHONE_LOGS = " ==== Phone information dump ====";

    /**
     * Notification slots for NotificationManager. A notify with an id already in use replaces that
     * notification, so the status, in-call, message and custom notifications each keep a single
     * entry. simpleNotify posts with the literal id 4 and so shares CUSTOM_NOTIF_ID's slot.
     */
    private static final int NOTIF_ID = 1;
    private static final int INCALL_NOTIF_ID = 2;
    private static final int MESSAGE_NOTIF_ID = 3;
    private static final int CUSTOM_NOTIF_ID = 4;

    /**
     * Passed as the last argument of every Compatibility.createNotification call in this class; it
     * stays 0 unless other code assigns it.
     */
    public static int notifcationsPriority = 0;

    /**
     * Assigned in both ubiServieceCreate and ubiPushServicerOnCreate and cleared in
     * ubiServiceDestroy. isReady, instance(), notifyWrapper and the call-state listener all test
     * it, so after teardown they do nothing.
     */
    private static UbiLinphoneService instance;
    /**
     * Static guard that makes addSipListener attach the core listener only once. ubiServiceDestroy
     * resets it so that a later service instance attaches its own listener.
     */
    private static boolean isAddListener = false;

    /**
     * login() sets isTryingLoginNow, and a helper thread clears it 20 s later whatever the
     * outcome, so a new attempt cannot start within that window. isFailToRegister stays true until
     * the core reports a successful registration; the reLogin loop and the RX mode-3 retry only
     * act while it is true.
     */
    public static boolean isTryingLoginNow = false;
    public static boolean isFailToRegister = true;

    /**
     * Call state shared with the call activities through static fields. The home-key receiver
     * snapshots several of them into preferences, and the floating bar reads isCallingNow,
     * isOpenDoorWhenCall and isAnswerImcommingCall. The call listener clears all of them except
     * isOpenDoorWhenCall once a call ends, fails or is released.
     */
    public static boolean isCallingNow = false;
    public static boolean isOutGoingCall = false;
    public static boolean isInCommingVideo = false;
    public static boolean isOutGoingVideo = false;
    public static boolean isOpenDoorWhenCall = false;
    public static boolean isConnectCall = false;
    public static boolean isGroupCallOutGoing = false;
    public static boolean isGroupCallAcceptV2A = false;
    public static boolean isAnswerImcommingCall = false;

    /**
     * Overlay bar shown across the top of the screen while a call continues in the background.
     * isAdded records whether floatView is attached to wm, so that each removal path calls
     * removeView only once.
     */
    private static View floatView;
    private static WindowManager wm;
    private static WindowManager.LayoutParams params;
    public static boolean isAdded;
    /**
     * The IM service handed back by imServiceConnector once it connects. A non-null value tells
     * ubiServiceDestroy that the connector has to be disconnected.
     */
    private UbiLinphoneService ubiLinphoneService ;

    /**
     * Process-wide manager singletons. onStartCommand starts them with the application context,
     * and handleLoginout resets them during teardown.
     */
    private IMReconnectManager reconnectMgr = IMReconnectManager.instance();
    private IMHeartBeatManager heartBeatManager = IMHeartBeatManager.instance();
    /**
     * Set true only when a socket login reply carries status 200, and never cleared in this class.
     * It selects the branch in ubiPushServiceOnStartCommand and gates sendHeartbeat.
     */
    private boolean mLoginSuccessed = false;


    private AllFolkResponseBean.AllFolkParams folkParams = null;
    private RequestPassBean sendPassBean = null;
    private RequestPassBean.ParamsBean paramsBean = null;

    /**
     * Parameter signatures used with getClass().getMethod to look up setForeground(boolean),
     * startForeground(int, Notification) and stopForeground(boolean) by reflection.
     */
    private static final Class<?>[] mSetFgSign =
            new Class[]{boolean.class};
    private static final Class<?>[] mStartFgSign =
            new Class[]{int.class, Notification.class};
    private static final Class<?>[] mStopFgSign =
            new Class[]{boolean.class};

    /**
     * Static sequence counter for outgoing socket packets. It starts at 1000, so the first id
     * generateID returns is 1001.
     */
    private static int messageId = 1000;

    private NotificationManager mNM;
    /**
     * Each of these stays null when the reflective lookup fails, and the compat helpers then fall
     * back to plain notify or cancel. The argument arrays below are reused on every call instead
     * of being allocated each time.
     */
    private Method mSetForeground;
    private Method mStartForeground;
    private Method mStopForeground;
    private Object[] mSetForegroundArgs = new Object[1];
    private Object[] mStartForegroundArgs = new Object[2];
    private Object[] mStopForegroundArgs = new Object[1];

    private String mNotificationTitle ;
    /**
     * Activity opened when the status notification is tapped.
     * setActivityToLaunchOnIncomingReceived replaces it and rebuilds the content intent.
     */
    private Class<? extends Activity> incomingReceivedActivity =  NewMainActivity.class;
    private Notification mNotif;
    private Notification mIncallNotif;
    private Notification mCustomNotif;
    private PendingIntent mNotifContentIntent;
    private LinphonePreferences mPrefs;
    private CoreListenerStub mListener;
    /**
     * accountCreated turns true once saveCreatedAccount has obtained a proxy config, and the
     * registration handler only records the SIP id after that. isFirstOpenActivity limits that
     * recording to once per service instance.
     */
    private boolean accountCreated = false;
    private boolean isFirstOpenActivity = true;
    private Notification mMsgNotif;
    /**
     * Starts at 1 when no message notification has been built yet and goes up by one on each later
     * call. Compatibility.createMessageNotification receives it as the message count.
     */
    private int mMsgNotifCount;
    /**
     * Socket account created by startLogin. LoginRequest, sendHeartbeat, ubiPushServicerOnDestroy
     * and the state branches of ubiPushServiceOnStartCommand read it, so startLogin has to run
     * before any of them.
     */
    private Account mAccount;
    /**
     * Listeners installed through the public setters. mStatusChangedCallback receives the account
     * state forwarded by mStatusListener, and mRegisterListener receives login start, success
     * (with SIP credentials) and failure.
     */
    private OnStatusChanged mStatusChangedCallback;
    private OnRegisterListener mRegisterListener;

    /**
     * Partial wake lock created in ubiPushServicerOnCreate. It is held only for the length of one
     * ubiPushServiceOnStartCommand pass, so the CPU stays awake while the next alarm is scheduled.
     */
    private PowerManager powerManager;
    private PowerManager.WakeLock mWakeLock;
    private static final int CHECK_GPS_INTERVAL = 300000;
    private static final int MSG_CHECK_GPS = 1;
    private static final int WAKE_UP_INTERVAL = 120;
    /**
     * Seconds passed to scheduleWakeUpCall, which multiplies them by 1000; both values therefore
     * give an alarm 3000 ms after the current elapsed time.
     */
    private static final int WAKE_UP_OTHEROFF_INTERVAL = 3;
    private static final int WAKE_UP_OFFLINE_INTERVAL = 3;
    private static final int SEND_HEARTBEAT_INTERVAL = 1000 * 30;
    private static final int MSG_SEND_HEARTBEAT = 2;
    /**
     * Static, so it is created once per process and reused by later service instances.
     * saveCreatedAccount writes each new account through it.
     */
    static AccountCreator mAccountCreator;
    /**
     * Icon levels for the R.drawable.status_level notification icon. IC_LEVEL_OFFLINE is the level
     * used at creation and when the core reports GlobalState.On.
     */
    public static final int IC_LEVEL_ORANGE = 0;
    public static final int IC_LEVEL_OFFLINE = 3;

    /**
     * Returned from onBind; clients call getService on it to reach this service object directly.
     */
    private UbiServiceBinder binder = new UbiServiceBinder();

    private Logger gLogger ;
    /**
     * Watches ACTION_CLOSE_SYSTEM_DIALOGS, whose "reason" extra is "homekey" for a Home press and
     * "recentapps" for the recent-apps list. Only the Home case does any work.
     */
    private BroadcastReceiver mHomeKeyEventReceiver = new BroadcastReceiver() {
        String SYSTEM_REASON = "reason";
        String SYSTEM_HOME_KEY = "homekey";//home key
        String SYSTEM_HOME_KEY_LONG = "recentapps";//long home key
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)){//android.intent.action.CLOSE_SYSTEM_DIALOGS
                String reason = intent.getStringExtra(SYSTEM_REASON);
                if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {
                    //表示按了home键,程序到了后台

                    VideoServiceBean bean = new VideoServiceBean();
                    bean.setHome(true);
                    EventBus.getDefault().post(bean);

                    SaveInstanceBean saveInstanceBean = new SaveInstanceBean();
                    saveInstanceBean.setOutGoingCall(isOutGoingCall);
                    saveInstanceBean.setInCommingVideo(isInCommingVideo);
                    saveInstanceBean.setOutGoingVideo(isOutGoingVideo);
                    saveInstanceBean.setConnectCall(isConnectCall);
                    saveInstanceBean.setGroupCallOutGoing(isGroupCallOutGoing);
                    saveInstanceBean.setGroupCallAcceptV2A(isGroupCallAcceptV2A);
                    saveInstanceBean.setMiko(UbiInCallActivity.isMicMuted);
                    saveInstanceBean.setSpreaker(UbiInCallActivity.isSpeakerEnabled);

                    // Drops any earlier snapshot before the new one is written under the same key.
                    SharedPreferencesUtil.remove(getApplicationContext(),"call_key");
                    SharedPreferencesUtil.saveBinary(getApplicationContext(),"call_key",saveInstanceBean);


                }else if (TextUtils.equals(reason, SYSTEM_HOME_KEY_LONG)) {
                    //表示长按home键,显示最近使用的程序列表
                }
            }
        }
    };
    /**
     * Process-wide IM singletons; onStartCommand starts them and handleLoginout resets them.
     */
    private IMSocketManager socketMgr = IMSocketManager.instance();
    private IMLoginManager loginMgr = IMLoginManager.instance();
    /**
     * Registers the push message receiver for the app's custom message action at system-high
     * priority. ubiServiceDestroy unregisters it, so teardown expects this registration to have
     * happened during creation.
     */
    public void registerMessageReceiver() {
        mMessageReceiver = new JPushMessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction("com.ixdavo.ifationcommunity.app.jpus.MESSAGE_RECEIVED_ACTION");
        registerReceiver(mMessageReceiver, filter);
    }
    private JPushMessageReceiver mMessageReceiver;
    /**
     * Runs the three set-up parts in a fixed order. The SIP part creates the core and starts the
     * IM login, the push part creates the wake lock and assigns instance again, and the IM part
     * starts the heartbeat manager.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        ubiServieceCreate();
        //----------Push service
        ubiPushServicerOnCreate();
        //-------Im Service
        imServiceOnCreate();
    }

    /**
     * Called by the keepalive connection once its socket is up; the login packet is sent straight
     * away.
     */
    @Override
    public void onConnectSuccessed() {
        LoginRequest();
    }

    /**
     * Builds the SIP side of the service. The core is created before the listener and the proxy
     * cleanup because both of them call getLc, and the account creator is created before login()
     * so that a login reply has something to write into.
     */
    private void ubiServieceCreate(){
        // From Android O onward a started foreground service has to call startForeground soon
        // after it starts. A minimal notification on channel "1" covers that requirement.
        // startForegroundCompat later posts the full status notification with NOTIF_ID, which is
        // also 1, so it takes the same slot.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            NotificationChannel channel = new NotificationChannel("1", "UbiLinphoneService", NotificationManager.IMPORTANCE_DEFAULT);
            manager.createNotificationChannel(channel);
            Notification notification = new NotificationCompat.Builder(UbiLinphoneService.this, "1").build();
            startForeground(1, notification);
        }
        Log.i("-----------", "UbiLinphoneService Oncreate");
        // Subscribes the onEvent and onEventMainThread handlers below (VideoServiceBean,
        // LoginResponse, SocketEvent, SipUpdateResponse) to the default EventBus.
        EventBus.getDefault().register(this);
        initRx();
        registerMessageReceiver();
        mNotificationTitle = getString(R.string.service_name);
        registerReceiver(mHomeKeyEventReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)); // 动态注册home键广播

        // Sets where the SIP library would write collected logs, then switches log collection off.
        Factory.instance().setLogCollectionPath(getFilesDir().getAbsolutePath());
        Factory.instance().enableLogCollection(LogCollectionState.Disabled);//这里 禁用打印

        org.linphone.mediastream.Log.i(START_LINPHONE_LOGS);
        dumpDeviceInformation();
        dumpInstalledLinphoneInformation();

        mNM = (NotificationManager)
                getSystemService(NOTIFICATION_SERVICE);
        // Removes an in-call notification that may remain from an earlier run.
        mNM.cancel(INCALL_NOTIF_ID);
        Intent notifIntent = new Intent(this, incomingReceivedActivity);
        notifIntent.putExtra("Notification", true);
        // Request code 0 with FLAG_UPDATE_CURRENT means that an existing matching PendingIntent
        // keeps its identity but takes the new extras.
        mNotifContentIntent = PendingIntent.getActivity(this, 0, notifIntent, PendingIntent.FLAG_UPDATE_CURRENT);


        // If the logo cannot be decoded the exception is ignored, and the notification is built
        // with a null large icon.
        Bitmap icon=null;
        try{
            icon = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.logo2);
        }catch(Exception ex){}


        // The status notification starts at the offline icon level with empty text;
        // sendNotification later rebuilds it with a message.
        mNotif = Compatibility.createNotification(this, mNotificationTitle, "", R.drawable.status_level, IC_LEVEL_OFFLINE, icon,  mNotifContentIntent, true, notifcationsPriority);


        UbiLinphoneManager.createAndStart(UbiLinphoneService.this);
        mPrefs = LinphonePreferences.instance();
        instance = UbiLinphoneService.this;


        addSipListener();
        Log.i("----isAddListener----", "isAddListener = " + isAddListener);
        // Versions below Eclair only have setForeground, and later ones have startForeground and
        // stopForeground. A failed lookup is logged and leaves the field null, which sends the
        // compat helpers down their fallback branch.
        if (Version.sdkStrictlyBelow(Version.API05_ECLAIR_20)) {
            try {
                mSetForeground =
                        getClass().getMethod("setForeground", mSetFgSign);
            } catch (NoSuchMethodException e) {
                org.linphone.mediastream.Log.e(e, "Couldn't find foreground method");
            }
        } else {
            try {
                mStartForeground =
                        getClass().getMethod("startForeground", mStartFgSign);
                mStopForeground =
                        getClass().getMethod("stopForeground", mStopFgSign);
            } catch (NoSuchMethodException e) {
                org.linphone.mediastream.Log.e(e, "Couldn't find startForeground or stopForeground");
            }
        }

        // Observes the contacts provider and its descendants. The observer's onChange only calls
        // super, so no state changes here when contacts change.
        getContentResolver().registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true, mObserver);

        // Promotes the service to the foreground with the status notification; on O and later this
        // replaces the minimal notification posted above under the same id.
        startForegroundCompat(NOTIF_ID, mNotif);


        //移除其他代理配置
        if(UbiLinphoneManager.getLcIfManagerNotDestroyedOrNull() != null) {
            ProxyConfig defaultProxyConfig = UbiLinphoneManager.getLc().getDefaultProxyConfig();
            if (defaultProxyConfig != null) {
                UbiLinphoneManager.getLc().removeProxyConfig(defaultProxyConfig);
            }
            //移除其他AuthInfo
            AuthInfo[] authInfo = UbiLinphoneManager.getLc().getAuthInfoList();
            if (authInfo != null){
                for(int i=0; i < authInfo.length; i++){
                    UbiLinphoneManager.getLc().removeAuthInfo(authInfo[i]);
                }
            }
            UbiLinphoneManager.getLc().clearAllAuthInfo();
            UbiLinphoneManager.getLc().clearProxyConfig();
        }

        // Runs once per process because mAccountCreator is static. The default dynamic config is
        // loaded into the core before the creator is made from the XML-RPC URL in the preferences.
        if (mAccountCreator == null) {
            LinphonePreferences.instance().setContext(getApplicationContext());
            String xmlrpcUrl = LinphonePreferences.instance().getXmlrpcUrl();
            Core core = UbiLinphoneManager.getLc();
            core.loadConfigFromXml(LinphonePreferences.instance().getDefaultDynamicConfigFile());
            mAccountCreator = core.createAccountCreator(xmlrpcUrl);
        }
        // 登录
        login();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        imServiceOnStartCommand();

        //--------
        ubiPushServiceOnStartCommand();

        return START_STICKY;
    }

    /**
     * Shows the floating call bar only when no bar is attached, a call is in progress and the call
     * is not a door-open call; the content of the event is not read. The bar is a non-focusable
     * strip of status-bar height across the top, and its chronometer starts when it is inflated.
     */
    public void onEventMainThread(VideoServiceBean event){
        if (wm == null) {
            wm = (WindowManager)getApplicationContext().getSystemService(WINDOW_SERVICE);
        }
        if (!isAdded &&  isCallingNow) {
            if (isOpenDoorWhenCall) {
                return;
            }
            floatView = LayoutInflater.from(this).inflate(R.layout.floating_window, null);
            Chronometer chronometer = (Chronometer) floatView.findViewById(com.lt.ltviews.R.id.chronometer);
            chronometer.start();
            View layout = floatView.findViewById(R.id.layout);
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent;
                    // The click handler picks the target from the saved snapshot. An outgoing call
                    // reopens the in-call screen, an incoming call that has not been answered
                    // reopens the incoming screen, and an answered incoming call reopens the
                    // in-call screen. The bar is then removed and isAdded cleared.
                    SaveInstanceBean saveInstanceBean = (SaveInstanceBean) SharedPreferencesUtil.readBinary(getApplicationContext(),"call_key");
                    if (saveInstanceBean.isOutGoingCall()) {
                        intent = new Intent(UbiLinphoneService.this, UbiInCallActivity.class);
                    }else{
                        if (!isAnswerImcommingCall) {
                            intent = new Intent(UbiLinphoneService.this, UbiIncomingCallActivity.class);
                        }else{
                            intent = new Intent(UbiLinphoneService.this, UbiInCallActivity.class);
                        }
                    }
                    intent.putExtra("float", "float");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    wm.removeView(floatView);
                    isAdded= false;
                }
            });
            //获取LayoutParams对象
            params = new WindowManager.LayoutParams();
            //设置可以显示在状态栏上
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
            }
            // Not focusable, so key input stays with the app underneath. Not touch-modal, so
            // touches outside the bar pass through. Layout in screen, so the bar can sit over the
            // status bar area.
            int flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE|WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL|WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
            params.flags = flags;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = getStatusBarHeight();
            params.gravity = Gravity.TOP;
            wm.addView(floatView, params);
            isAdded = true;
        }
    }

    /**
     * Looks up the platform's status_bar_height dimension. If the resource is not found it returns
     * 0, and the bar then gets zero height.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public UbiLinphoneService() {

    }

    public static boolean isReady() {
        return instance != null;
    }


    private static int FailsTims = 0;

    /**
     * Throws a RuntimeException instead of returning null while no instance exists, so callers
     * that may run early should check isReady first.
     */
    public static UbiLinphoneService instance() {
        if (isReady()){
            return instance;
        }else{
            throw new RuntimeException("LinphoneService not instantiated yet");
        }
    }

    /**
     * Always posts the notification as a flash message; see addCustomNotification.
     */
    @Deprecated
    public void addNotification(Intent onClickIntent, int icon, String title, String message) {
        addCustomNotification(onClickIntent, icon, title, message, true);
    }

    /**
     * Builds the notification with the launcher icon as its large icon, adds the default sound,
     * vibration and lights, and posts it in the custom slot, replacing the previous custom
     * notification.
     */
    public void addCustomNotification(Intent onClickIntent, int icon, String title, String message,
            boolean isFlashMessage) {
        PendingIntent notifContentIntent = PendingIntent.getActivity(this, 0, onClickIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Bitmap icon2=null;
        try{
            icon2 = BitmapFactory.decodeResource(getResources(),
                    com.telbetia.common.R.mipmap.ic_launcher);
        }catch(Exception ex){}

        mCustomNotif = Compatibility.createNotification(this, title, message, icon, 0, icon2, notifContentIntent, isFlashMessage, notifcationsPriority);
        mCustomNotif.defaults |= Notification.DEFAULT_SOUND;
        mCustomNotif.defaults |= Notification.DEFAULT_VIBRATE;
        mCustomNotif.defaults |= Notification.DEFAULT_LIGHTS;

        notifyWrapper(CUSTOM_NOTIF_ID, mCustomNotif);
    }

    /**
     * Opens the chat for fromSipUri when tapped. The title falls back to the SIP URI when no
     * display name is given, and the large icon is the contact's photo if a contact matches the
     * address, otherwise a generic avatar.
     */
    public void displayMessageNotification(String fromSipUri, String fromName, String message) {
        Intent notifMsgIntent = new Intent(this, NewMainActivity.class);
        notifMsgIntent.putExtra("GoToChat", true);
        notifMsgIntent.putExtra("ChatContactSipUri", fromSipUri);
        PendingIntent notifMsgContentIntent = PendingIntent.getActivity(this, 0, notifMsgIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        String title = fromName;
        if (title == null){
            // 有可能取不到
            title = fromSipUri;
        }

        // The count grows across calls: the first message notification shows 1, the next 2, and so
        // on, because mMsgNotif stays set once built.
        if (mMsgNotif == null) {
            mMsgNotifCount = 1;
        } else {
            mMsgNotifCount++;
        }
        Uri uri = null;
        // If the address cannot be parsed or the contact lookup throws, the error is logged and
        // uri stays null, which selects the generic avatar below. A photo that fails to load also
        // falls back to the avatar.
        try {
            Address address = Factory.instance().createAddress(fromSipUri);
            Contact lContact = ContactsManager.getInstance().findContactWithAddress(getContentResolver(), address);
            if (lContact != null) {
                uri = lContact.getPhotoUri();
            }
        } catch (Exception e) {
            org.linphone.mediastream.Log.e("Cannot parse from address ",e);
        }
        Bitmap icon=null;
        try{
            if (uri != null) {
                icon = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
            }else{
                icon = BitmapFactory.decodeResource(getResources(), R.mipmap.unknown_small);
            }
        }catch(Exception ex){
            icon = BitmapFactory.decodeResource(getResources(), R.mipmap.unknown_small);
        }

        mMsgNotif = Compatibility.createMessageNotification(getApplicationContext(), mMsgNotifCount, title, message, icon, notifMsgContentIntent);
        notifyWrapper(MESSAGE_NOTIF_ID, mMsgNotif);
    }

    /**
     * Calls the reflected method on this service. Invocation and access errors are swallowed, so a
     * failed call looks the same as a successful one to the caller.
     */
    void invokeMethod(Method method, Object[] args) {
        try {
            method.invoke(this, args);
        } catch (InvocationTargetException | IllegalAccessException ignored) {

        }
    }
    @SuppressWarnings("unchecked")
    void startForegroundCompat(int id, Notification notification) {
        if (mStartForeground != null) {
            mStartForegroundArgs[0] = Integer.valueOf(id);
            mStartForegroundArgs[1] = notification;
            invokeMethod(mStartForeground, mStartForegroundArgs);
            return;
        }

        if (mSetForeground != null) {
            mSetForegroundArgs[0] = Boolean.TRUE;
            invokeMethod(mSetForeground, mSetForegroundArgs);
        }
        notifyWrapper(id, notification);
    }
    /**
     * stopForeground(true) also removes the foreground notification, and the id is not used on
     * that branch. The fallback cancels the id directly and then calls setForeground(false) when
     * that method was found.
     */
    void stopForegroundCompat(int id) {
        if (mStopForeground != null) {
            mStopForegroundArgs[0] = Boolean.TRUE;
            invokeMethod(mStopForeground, mStopForegroundArgs);
            return;
        }
        mNM.cancel(id);
        if (mSetForeground != null) {
            mSetForegroundArgs[0] = Boolean.FALSE;
            invokeMethod(mSetForeground, mSetForegroundArgs);
        }
    }

    private void dumpDeviceInformation() {
        StringBuilder sb = new StringBuilder();
        sb.append("DEVICE=").append(Build.DEVICE).append("\n");
        sb.append("MODEL=").append(Build.MODEL).append("\n");
        sb.append("SDK=").append(Build.VERSION.SDK_INT).append("\n");
        // Takes the first entry of the ABI list reported by the media-stream library.
        sb.append("EABI=").append(Version.getCpuAbis().get(0)).append("\n");
    }

    private void dumpInstalledLinphoneInformation() {
        try {
            getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException nnfe) {
        }
    }

    /**
     * Synchronized so that concurrent callers rebuild mNotif one at a time. A message with "%s"
     * gets the default proxy's identity, or an empty string when no proxy exists; the notification
     * is then rebuilt at the given icon level and posted in the status slot.
     */
    public synchronized void sendNotification(int level, int textId) {
        String message = getString(textId);
        if (message.contains("%s") && UbiLinphoneManager.getLc() != null) {
            ProxyConfig lpc = UbiLinphoneManager.getLc().getDefaultProxyConfig();
            String identity = lpc != null ? lpc.getIdentityAddress().asString() : "";
            message = String.format(message, identity);
        }

        Bitmap icon=null;
        try{
            icon = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.logo2);
        }catch(Exception ex){}
        mNotif = Compatibility.createNotification(this, mNotificationTitle, message, R.drawable.status_level, level, icon, mNotifContentIntent, true, notifcationsPriority);
        notifyWrapper(NOTIF_ID, mNotif);
    }

    /**
     * Does nothing once instance has been cleared by teardown or when no notification was built,
     * so late callers cannot repost after destroy.
     */
    private synchronized void notifyWrapper(int id, Notification notification) {
        if (instance == null) {
            return;
        }

        if (notification == null) {
            return;
        }

        mNM.notify(id, notification);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
    /**
     * Returning false means onRebind will not be called when a client binds again.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        return false;
    }
    /**
     * The kill_service_with_task_manager resource decides whether removing the app's task marks
     * the network unreachable in the core and stops the service.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        if (getResources().getBoolean(R.bool.kill_service_with_task_manager)) {
            UbiLinphoneManager.getLc().setNetworkReachable(false);
            stopSelf();
        }
        super.onTaskRemoved(rootIntent);
    }
    @Override
    public synchronized void onDestroy() {
        ubiServiceDestroy();
        //-------Im Service
        imServiceOnDestroy();
        //----------Push service
        ubiPushServicerOnDestroy();
        super.onDestroy();
    }
    private void ubiServiceDestroy(){
        org.linphone.mediastream.Log.e("xxxxxxxxxxxxxxxxxxxxxxxxxxxxx","UbiLinphoneService onDestroy()");

        // The connector is disconnected only if the IM service was actually obtained in
        // onIMServiceConnected.
        if(ubiLinphoneService != null){
            imServiceConnector.disconnect(UbiLinphoneService.this);
            imServiceConnector = null;
            ubiLinphoneService = null;
        }
        unregisterReceiver(mMessageReceiver);
        unregisterReceiver(mHomeKeyEventReceiver);

        // instance is cleared before the core is destroyed, so a call-state change that arrives
        // during teardown is discarded by the listener and notifyWrapper posts nothing.
        instance = null;
        isAddListener = false;
        UbiLinphoneManager.destroy();

        // Make sure our notification is gone.
        stopForegroundCompat(NOTIF_ID);
        mNM.cancel(INCALL_NOTIF_ID);
        mNM.cancel(MESSAGE_NOTIF_ID);

        getContentResolver().unregisterContentObserver(mObserver);
        unSubRx();


        EventBus.getDefault().unregister(UbiLinphoneService.this);
    }

    /**
     * Changes the activity the status notification opens and reposts the notification with the new
     * intent. The rebuilt intent carries no "Notification" extra.
     */
    public void setActivityToLaunchOnIncomingReceived(Class<? extends Activity> activity) {
        incomingReceivedActivity = activity;
        resetIntentLaunchedOnNotificationClick();
    }

    private void resetIntentLaunchedOnNotificationClick() {
        Intent notifIntent = new Intent(this, incomingReceivedActivity);
        mNotifContentIntent = PendingIntent.getActivity(this, 0, notifIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        if (mNotif != null) {
            mNotif.contentIntent = mNotifContentIntent;
        }

        notifyWrapper(NOTIF_ID, mNotif);
    }
    /**
     * Takes the username from NewMainActivity.loginBean and sends it with http_128. Whatever the
     * reply code, it posts a refresh to the tenement screen and, if the main activity exists, an
     * update event and a door-screen refresh. Exceptions in the refresh are printed.
     */
    private void isUpdateData(){

        String uid = NewMainActivity.loginBean.getUsername();

        UbiHttpPosts.getInstance().http_128(uid, new OnResultListener() {
            @Override
            public void onCall(int pCode, Object pBody) {
                try {
                    RxBus.getInstance().post(new RxForMyTenementActivity(false));
                    if (NewMainActivity.isInstanciated()){
                        EventBus.getDefault().post(new UpdateMainBean(true));
                        RxPosts.getInstance().Post_RxForNewDoorActivity(0);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

    }

    /**
     * An OFFLINE account starts the reLogin retry loop; other states and a null account are
     * ignored.
     */
    @Override
    public void onStatusChanged(Account account) {
        if (account != null && account.getStatus() == Account.State.OFFLINE) {
            reLogin();
        }
    }
    @Override
    public void onRegisterStart() {
    }
    /**
     * sipHost must look like "host:port". For example "host:5060" gives domain "host" and port
     * 5060. Without a colon nothing happens, and a port part that is not a number makes
     * Integer.valueOf throw.
     */
    @Override
    public void onRegisterSuccessed(String sipAccount, String sipPwd, String sipHost) {
        if (sipHost.contains(":")){
            UbiLogIn(sipAccount, sipPwd, getResources().getBoolean(R.bool.setup_account_validation_mandatory), sipHost.split(":")[0], Integer.valueOf(sipHost.split(":")[1]));
        }
    }

    @Override
    public void onRegisterFailed(int code) {
        reLogin();
    }

    @Override
    public void onConnectFailed() {
    }
    @Override
    public void onSendFailed(int errorcode) {
    }

    /**
     * Synchronized and guarded by isTryingLoginNow, so at most one attempt starts in each 20 s
     * window. A live IM connection is dropped first, with a 500 ms pause, so that connect begins
     * fresh. Exceptions are swallowed; the flag then stays set until its reset thread clears it.
     */
    private synchronized void login() {
        try {
            if (!isTryingLoginNow){
                isTryingLoginNow = true;
                if(IMServiceConnector.isConnect ){
                    imServiceConnector.disconnect(UbiLinphoneService.this);
                    Thread.sleep(500);
                }
                imServiceConnector.connect(UbiLinphoneService.this);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(20*1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        isTryingLoginNow = false;
                    }
                }).start();

            }
        }catch (Exception e){}
    }



    /**
     * Once the IM service connects, this logs in with the stored account name upper-cased under
     * Locale.US, so the result does not depend on the device language. It also passes the stored
     * password, the device id and a fixed message-server host and port. Exceptions are swallowed.
     */
    private IMServiceConnector imServiceConnector = new IMServiceConnector() {
        @Override
        public void onIMServiceConnected() {
            ubiLinphoneService = imServiceConnector.getIMService();
            try {
                if(ubiLinphoneService != null){
                    MsgServerAddrsEntity msgServerAddrsEntity = new MsgServerAddrsEntity();
                    msgServerAddrsEntity.priorIP = "www.msgserver.example";
                    msgServerAddrsEntity.port = 5121;
                    ubiLinphoneService.getLoginManager().login(UbiApplication.getInstance().getHistoryName().toUpperCase(Locale.US), UbiApplication.getInstance().getHistoryPwd(), UbiApplication.getDeviceId_2(), msgServerAddrsEntity);
                }
            }catch (Exception e){}

        }

        @Override
        public void onServiceDisconnected() {
        }
    };

    /**
     * Normalises the inputs first: a username of "sip:alice@host" becomes "alice", and a domain of
     * "sip:host" becomes "host" before ":port" is appended. The account is always created with UDP
     * transport. When the domain equals the default_domain string, the Linphone dynamic config is
     * loaded for the creation and the default one restored afterwards; otherwise the service
     * notification is made visible.
     */
    public void saveCreatedAccount(String username, String password, String domain, int port) {
        if (username.startsWith("sip:")) {
            username = username.substring(4);
        }
        if (username.contains("@")) {
            username = username.split("@")[0];
        }
        if (domain.startsWith("sip:")) {
            domain = domain.substring(4);
        }
        mAccountCreator.setUsername(username);
        mAccountCreator.setDomain(domain + ":" + port);
        mAccountCreator.setPassword(password);
        mAccountCreator.setDisplayName(username);
        mAccountCreator.setTransport(TransportType.Udp);
        Core core = UbiLinphoneManager.getLc();
        //Save proxy config
        boolean isMainProxyConfig = getString(R.string.default_domain).equals(mAccountCreator.getDomain());
        if (isMainProxyConfig)
            core.loadConfigFromXml(LinphonePreferences.instance().getLinphoneDynamicConfigFile());

        ProxyConfig prxCfg = mAccountCreator.createProxyConfig();

        if (isMainProxyConfig)
            core.loadConfigFromXml(LinphonePreferences.instance().getDefaultDynamicConfigFile());
        else
            LinphonePreferences.instance().setServiceNotificationVisibility(true);

        // A null proxy config is only logged, and accountCreated then stays false.
        if (prxCfg == null) {
            org.linphone.core.tools.Log.e("[Assistant] Account creator couldn't create proxy config");
        } else {
            // A proxy without a dial prefix gets the calling code of the country the phone network
            // reports, if a matching dial plan exists.
            if (prxCfg.getDialPrefix() == null) {
                DialPlan dialPlan = getDialPlanForCurrentCountry();
                if (dialPlan != null)
                    prxCfg.setDialPrefix(dialPlan.getCountryCallingCode());
            }
            LinphonePreferences.instance().firstLaunchSuccessful();
            accountCreated = true;
        }


    }

    /**
     * Reads the network country ISO code from the telephony service. Any exception is logged and
     * leads to null.
     */
    DialPlan getDialPlanForCurrentCountry() {
        DialPlan dialPlan = null;
        try {
            TelephonyManager telephonyManager = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE));
            String countryCodeIso = telephonyManager.getNetworkCountryIso();
            dialPlan = getDialPlanFromCountryCode(countryCodeIso);
        } catch (Exception e) {
            org.linphone.core.tools.Log.e("[Assistant] " + e);
        }
        return dialPlan;
    }

    /**
     * Null or empty input gives null. Otherwise the first dial plan whose ISO code matches
     * ignoring case is returned; for example "fr" matches "FR".
     */
    private DialPlan getDialPlanFromCountryCode(String countryCodeIso) {
        if (countryCodeIso == null || countryCodeIso.isEmpty()) {
            return null;
        }
        for (DialPlan dp : Factory.instance().getDialPlans()) {
            if (countryCodeIso.equalsIgnoreCase(dp.getIsoCountryCode())) {
                return dp;
            }
        }
        return null;
    }

    // 账号密码 密钥 地址 端口
    public void UbiLogIn(String username, String ha1, boolean isMainAccountLinphoneDotOrg, String basename, int port) {
        logIn(username, ha1, basename, true, port);
    }

    private void logIn(String username, String password, String basename, boolean isMainAccountLinphoneDotOrg, int port) {

        saveCreatedAccount(username,password, basename, port);
    }



    /**
     * Receives RXForUbiLinphoneService events from the app's RxBus on the main thread. The
     * subscription is stored under the event class so that unSubRx can drop it, and errors
     * reaching the subscriber are ignored.
     */
    @Override
    public void initRx() {
        Subscription subscription = RxBus.getInstance()
                .tObservable(RXForUbiLinphoneService.class)
                .subscribeOn(Schedulers.io())                         //事件产生的线程
                .observeOn(AndroidSchedulers.mainThread())            //事件消费的线程
                .subscribe(new Action1<RXForUbiLinphoneService>() {
                    @Override
                    public void call(RXForUbiLinphoneService pBean) {
                        // Mode 3 retries login only when no attempt is running and registration
                        // has not succeeded. Mode 4 shows the signed-in-elsewhere dialog with this
                        // device's own id, so the id check in showBackAccount passes.
                        if (pBean.getMode() == 3 && !isTryingLoginNow && isFailToRegister){
                            login();
                        } else if (pBean.getMode() == 4){
                           showBackAccount(UbiApplication.getDeviceId_2());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable pThrowable) {
                    }
                });
                RxBus.getInstance().addSubscription(RXForUbiLinphoneService.class,subscription);
    }

    @Override
    public void unSubRx() {
        RxBus.getInstance().unSubscribe(RXForUbiLinphoneService.class);
    }

    /**
     * Each call starts its own thread. The loop keeps going while registration is marked failed
     * and no login attempt is running at the top of a round. With a network it calls login, and it
     * sleeps 20 s between rounds; without one it just polls. A successful registration clears
     * isFailToRegister and so ends the loop.
     */
    private synchronized void reLogin(){

        isFailToRegister = true;

        new Thread(new Runnable() {
            @Override
            public void run() {
                while (isFailToRegister && !isTryingLoginNow) {
                    if (NetUtils.haveNet()) {
                        org.linphone.mediastream.Log.i("----------------->>>>>>>>>","===reLogin===");
                        login();
                    }
                    try {
                        Thread.sleep(20*1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }


    /**
     * Creates and attaches the single core listener that handles call states, incoming SIP text
     * messages, registration changes and core start.
     */
    private void addSipListener(){
        if (!isAddListener) {
            isAddListener = true;
            mListener = new CoreListenerStub() {
                @Override
                public void onCallStateChanged(Core lc, Call call, Call.State state, String message) {
                    // Events that arrive while no service instance exists, such as during
                    // teardown, are only logged.
                    if (instance == null) {
                        org.linphone.mediastream.Log.i("Service not ready, discarding call state change to ", state.toString());
                        return;
                    }
                    // An incoming call gets an in-call timeout of 300 and opens the incoming-call
                    // screen. The "calltype" extra is 4 when the remote side offers video and 3
                    // for audio only.
                    if (state == Call.State.IncomingReceived) {
                        UbiLinphoneManager.getLc().setInCallTimeout(300);

                        Log.i("========state==========", "Call.State.IncomingReceived");

                        Intent intent = new Intent(getApplicationContext(), UbiIncomingCallActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        int callType;
                        if (call.getRemoteParams().videoEnabled()) {
                            isInCommingVideo = true;
                            callType  = 4;
                        } else {
                            isInCommingVideo = false;
                            callType  = 3;
                        }

                        RxHomeFragmentUtil.ShowPoints_ITEM_ZJTX(true);
                        intent.putExtra("calltype", callType);
                        startActivity(intent);

                    } else if (state == Call.State.OutgoingInit) {
                        // Outgoing calls with video open the in-call screen with video enabled.
                        // Audio calls open it only if it does not already exist.
                        if (call.getCurrentParams().copy().videoEnabled()) {
                            startVideoActivity(call);
                        } else {
                            startIncallActivity(call);
                        }
                    } else if (state == Call.State.Connected) {
                        isConnectCall = true;
                    } else if (state == Call.State.End || state == Call.State.Error || state == Call.State.Released) {

                        if (NetworkManager.ChangePortAfterCall) {
                            NetworkManager.ChangePortAfterCall = false;
                            NetworkManager.setPort();
                        }
                        SharedPreferencesUtil.saveBinary(UbiLinphoneService.this, "door_status", "");

                        isAnswerImcommingCall = false;
                        isCallingNow = false;
                        RxBus.getInstance().post(new RxForZJTX(1));
                        RxBus.getInstance().post(new RxForConversationDetail(false));

                        if (wm != null) {
                            if(isAdded) {
                                wm.removeView(floatView);
                                isAdded = false;
                            }
                        }

                        isOutGoingCall = false;
                        isOutGoingVideo = false;
                        isInCommingVideo = false;
                        isConnectCall = false;
                        isGroupCallOutGoing = false;
                        isGroupCallAcceptV2A = false;
                    }

                    // When the remote side proposes video during an audio call, automatic video
                    // acceptance is off and no conference is running, the update is deferred
                    // rather than answered by the core immediately.
                    if (state == Call.State.UpdatedByRemote) {
                        // If the correspondent proposes video while audio call
                        boolean remoteVideo = call.getRemoteParams().videoEnabled();
                        boolean localVideo = call.getCurrentParams().copy().videoEnabled();
                        boolean autoAcceptCameraPolicy = LinphonePreferences.instance().shouldAutomaticallyAcceptVideoRequests();
                        if (remoteVideo && !localVideo && !autoAcceptCameraPolicy && !UbiLinphoneManager.getLc().isInConference()) {
                            try {
                                UbiLinphoneManager.getLc().deferCallUpdate(call);
                            }catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                }

                @Override
                public void onMessageReceived(Core lc, ChatRoom cr, org.linphone.core.ChatMessage message) {
                    // 接收到的消息是json格式
                    Tools.hideLoadingDialog();
                    System.out.println("UbiLinphoneService::" + message.getText());
                    String textMessage = message.getText();

                    // Texts containing "#$" are skipped. The others are parsed as JSON and
                    // dispatched on their integer "CMD"; a CMD with no branch is ignored, and a
                    // JSONException is only printed.
                    if (textMessage != null && !(textMessage.contains("#$"))) {
                        org.linphone.mediastream.Log.d("UbiLinphoneService::messageReceived","messageReceived is::::"+message.getText());
                        JSONObject jsonRecv = null;
                        if (textMessage != null) {
                            try {
                                jsonRecv = new JSONObject(textMessage);
                                int function = (Integer) jsonRecv.get("CMD");

                                // CMD 110 delivers a pass: the home screen gets a badge, and
                                // addPass stores it, notifies and sends a CMD 111 receipt. CMD 134
                                // is a request to add this user as a household member and opens an
                                // accept/decline dialog.
                                if (function == 110) {
                                    RxBus.getInstance().post(new RxForHomeFrag(true,1));     // 有通行证
                                    addPass(textMessage);
                                } else if (function == 134){
                                    System.out.println("++++++++++++++++++++++++++++++++"+textMessage);
                                    showAlertDialog(textMessage);
                                } else if (function == 135){
                                    // Result 0 shows "the other party accepted your request",
                                    // result 1 "the other party declined, adding failed", and any
                                    // other value "error, adding failed".
                                    if (jsonRecv.getInt("result") == 0){
                                        Tools.showToast(UbiLinphoneService.this, "对方同意您的添加请求！");
                                    } else if (jsonRecv.getInt("result") == 1){
                                        Tools.showToast(UbiLinphoneService.this, "对方不同意，添加失败！");
                                    }else {
                                        Tools.showToast(UbiLinphoneService.this, "异常，添加失败！");
                                    }
                                } else if (function == 122){
                                    // CMD 122 removes the pass with the given passcardid. For type
                                    // 2 it also refreshes the data and, when a remark is present,
                                    // shows "you have been removed from" followed by that remark.
                                    // A CMD 122 receipt is sent in every case.
                                    JSONObject params = new JSONObject(jsonRecv.get("params").toString());
                                    deletePass(params.getInt("passcardid"));
                                    if (params.getInt("type") == 2){
                                        isUpdateData();
                                        String content = params.getString("remark");
                                        if (content != null && !content.equals("")){
                                            Tools.showToast(getApplicationContext(), "你已被移出 "+content);
                                        }
                                    }
                                    replyAccs(jsonRecv.toString());
                                } else if (function == 186) {
                                    // CMD 186 means the account signed in on another device. CMD
                                    // 184 switches the current call to another mode, but only when
                                    // the call is connected and the in-call screen exists.
                                    showBackAccount(jsonRecv.getString("device_id"));
                                } else if (function == 184) {
                                    if (isConnectCall && UbiInCallActivity.isInstanciated()) {
                                        UbiInCallActivity.instance().V2G();
                                    }
                                } else if (function == 228) {
                                    // CMD 228 shows the server-supplied content as a toast and
                                    // refreshes the tenement screen; CMD 999 only refreshes the
                                    // data.
                                    String content = jsonRecv.getString("content");
                                    Tools.showToast(UbiLinphoneService.this, content);


                                    RxBus.getInstance().post(new RxForMyTenementActivity(false));
                                } else if (function == 999){
                                    isUpdateData();
                                    Log.i("999999999999999999", "只需999，您值得拥有！");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                }

                @Override
                public void onRegistrationStateChanged(Core lc, ProxyConfig cfg, RegistrationState state, String message) {

                    // The first Ok with a default proxy after a failure clears isFailToRegister,
                    // which stops reLogin loops and blocks the RX mode-3 retry. If the account was
                    // created here, the first such Ok also stores the upper-cased account name as
                    // the SIP id.
                    if (state == RegistrationState.Ok && UbiLinphoneManager.getLc().getDefaultProxyConfig() != null &&  isFailToRegister) {
                        isFailToRegister = false;
                        if (accountCreated == true) {
                            org.linphone.mediastream.Log.i("----------------->>>>>>>>>","=== RegistrationOk ===");

                            if (isFirstOpenActivity) {
                                org.linphone.mediastream.Log.i("----------------->>>>>>>>>","=== 存状态 ===");
                                isFirstOpenActivity = false;
                                ((UbiApplication)getApplication()).setMySipId(UbiApplication.getInstance().getHistoryName().toUpperCase(Locale.US));
                            }
                        }
                    }
                    // Failed or Cleared while no default proxy exists marks registration as failed
                    // and initialises the push SDK again; None always marks it failed.
                    if (state == RegistrationState.Failed || state == RegistrationState.Cleared) {
                        if (UbiLinphoneManager.getLc().getDefaultProxyConfig() == null) {
                            isFailToRegister = true;
                            InitJPush.getInstance().initJpush();
                        }
                    }
                    if (state == RegistrationState.None) {
                        isFailToRegister = true;
                    }
                }
                @Override
                public void onGlobalStateChanged(Core lc, GlobalState state, String message) {
                    // Once the core is fully on, the status notification is rebuilt with the
                    // started text at the offline icon level.
                    if (state == GlobalState.On) {
                        sendNotification(IC_LEVEL_OFFLINE, R.string.notification_started);
                    }
                }
            };

            // Attached only after the core exists, because getLc is called here during creation
            // after createAndStart.
            UbiLinphoneManager.getLc().addListener(mListener);
        }
    }

    /**
     * Ignores ids that belong to other devices. The system-level dialog says the account was
     * signed in on another device and that the password should be changed if that was not the
     * user. Confirming sets the custom-logout flag and sends the app back to the login screen.
     */
    private void showBackAccount(String deviceId){
        if (!deviceId.equals(UbiApplication.getDeviceId_2())){
            return;
        }
        BaseSystemDialog dialog = new BaseSystemDialog(getApplicationContext(), "提示", "您的账号已在另一台设备登陆,如不是您的操作，请立即修改您的账号密码。");
        dialog.getBuilder().setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                UbicellActivity.isCustomLogOut = true;
                UbiApplication.getInstance().backLogin(UbiLinphoneService.instance, true);
            }
        });
        dialog.show();
    }

    /**
     * Parses the request, falls back to the requester's account field when the nickname is empty,
     * and shows "<name> asks to add you as a member of <community>". Agreeing sends code 0 and
     * declining sends -1 through isEnjoy.
     */
    private void showAlertDialog(final String message){
        final AddFolkBean folkBean = GsonUtil.GsonToBean(message, AddFolkBean.class);
        String name = folkBean.getParams().getNickname();
        if (name == null || name.equals("")){
            name = folkBean.getParams().getJyhidhost();
        }
        BaseSystemDialog dialog = new BaseSystemDialog(getApplicationContext(), "添加成员", name+"请求将您添加为"+folkBean.getParams().getXqname()+"的成员");
        dialog.getBuilder().setIcon(R.mipmap.logo2);      // 设置对话框图标
        dialog.getBuilder().setPositiveButton("同意", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                isEnjoy(folkBean, 0);
                dialog.cancel();
            }
        });
        dialog.getBuilder().setNegativeButton("不同意", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                isEnjoy(folkBean, -1);
                dialog.cancel();
            }
        });
        dialog.show();
    }

    /**
     * Sends the decision with http_226. A reply code of 0 refreshes the data. Code -1 shows "an
     * error occurred" after agreeing, or "you declined the request" after declining; other codes
     * show nothing.
     */
    private void isEnjoy(AddFolkBean folkBean, final int enjoy){
        UbiHttpPosts.getInstance().http_226(enjoy, folkBean.getParams().getXqid(),
                folkBean.getParams().getHouseid(), folkBean.getParams().getJyhidhost(),
                folkBean.getParams().getJyhidclient(), new OnResultListener() {
                    @Override
                    public void onCall(int pCode, Object pBody) {
                        if (pCode == 0){
                            isUpdateData();
                        } else if (pCode == -1){
                            if (enjoy == 0){
                                Tools.showToast(getApplicationContext(), "出现异常");
                            } else {
                                Tools.showToast(getApplicationContext(), "您已拒绝对方请求");
                            }
                        }
                    }
                });
    }

    /**
     * Deletes every stored pass row with this passcardid and tells the pass list to refresh. A
     * SQLException is printed and the refresh is then skipped.
     */
    private void deletePass(int id){
        try {
            DbHelper.getInstance().getAllDao(ReceivePassInfo.ReceiveParamsBean.class).executeRaw("delete from recive_params where passcardid ="+id);
            RxBus.getInstance().post(new RxForGetPassCardFrag(false));
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * When the message has no community name, the remark from its params is used instead. The pass
     * is inserted or updated, a notification is posted, and the pass list is refreshed. Type 2
     * also refreshes the data 100 ms later on a Handler. Finally a CMD 111 receipt echoing FROM,
     * TO, PV and SEQ is sent back over SIP.
     */
    private void addPass(String text){
        ReceivePassInfo passInfo = GsonUtil.GsonToBean(text, ReceivePassInfo.class);
        ReceivePassInfo.ReceiveParamsBean paramsBean = passInfo.getParams();
        if (paramsBean.getXqname() == null || paramsBean.getXqname().equals("")){
            try {
                paramsBean.setXqname(new JSONObject(text).getJSONObject("params").getString("remark"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        try{
            if (paramsBean != null){
                DbHelper.getInstance().getAllDao(ReceivePassInfo.ReceiveParamsBean.class).createOrUpdate(paramsBean);
            }
            System.out.println("添加成功！");
        } catch (SQLException e ){
            e.printStackTrace();
            System.out.println("添加失败！");
        }

        // 发送通知
        simpleNotify(paramsBean);
        if (paramsBean.getType() == 2){
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    isUpdateData();
                }
            }, 100);
        }

        RxBus.getInstance().post(new RxForGetPassCardFrag(false));

        // 回执
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("FROM",passInfo.getFROM());
            jsonBody.put("TO",passInfo.getTO());
            jsonBody.put("PV",passInfo.getPV());
            jsonBody.put("SEQ",passInfo.getSEQ());
            jsonBody.put("CMD",111);
            jsonBody.put("result",0);
            jsonBody.put("resultNote","Success");
            jsonBody.put("errCode",0);
        } catch (Exception e) {
        }

        // 发送回执消息
        SendSipMessage.getInstance(getApplicationContext()).sendMessage(jsonBody.toString());

    }

    /**
     * Builds the CMD 122 receipt for a removed pass, echoing the sender's routing fields and
     * reporting one item counted and one deleted.
     */
    private void replyAccs(String s){
        // 回执
        JSONObject jsonBody = new JSONObject();

        ReceivePassInfo passInfo = GsonUtil.GsonToBean(s, ReceivePassInfo.class);
        try {
            jsonBody.put("FROM",passInfo.getFROM());
            jsonBody.put("TO",passInfo.getTO());
            jsonBody.put("PV",passInfo.getPV());
            jsonBody.put("SEQ",passInfo.getSEQ());
            jsonBody.put("CMD",122);
            jsonBody.put("result",0);
            jsonBody.put("resultNote","Success");
            jsonBody.put("errCode",0);
            jsonBody.put("sumcount",1);
            jsonBody.put("delcout",1);
        } catch (Exception e) {
        }

        // 发送回执消息
        SendSipMessage.getInstance(getApplicationContext()).sendMessage(jsonBody.toString());
    }

    /**
     * Chooses the text by pass type. Type 2 says "you are now a member of <name>", using "the
     * other community" when no name is known. Type 4 says "member added" and refreshes the
     * tenement screen. Any other type says "you received a pass", and only this case gets a tap
     * target, ActivityPasscard. The notification auto-cancels, uses all defaults, and is posted
     * with id 4, the same slot as custom notifications.
     */
    private void simpleNotify(ReceivePassInfo.ReceiveParamsBean bean){
        NotificationManager manager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "1");
        Intent intent = null;
        if (bean.getType() == 2){
            String name = bean.getXqname();
            if (name == null || name.equals("")){
                name = "对方小区";
            }
            builder.setTicker("您已成为"+name+"的成员");
            builder.setContentTitle("添加成员通知");
            builder.setContentText("您已成为"+name+"的成员");
        } else if (bean.getType() == 4){
            builder.setTicker("添加成员成功！");
            builder.setContentTitle("添加成员通知");
            builder.setContentText("添加成功");
            // 通知刷新
            RxBus.getInstance().post(new RxForMyTenementActivity(false));
        } else {
            builder.setTicker("您收到一个通行证");
            builder.setContentTitle("收到通行证");
            builder.setContentText("您收到一个通行证，请点击查阅");
            intent = new Intent(getApplicationContext(), ActivityPasscard.class);
            ActivityPasscard.isRecvPassCard = true;
        }
        if (intent != null){
            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, 0);
            builder.setContentIntent(pendingIntent);
        }
        builder.setNumber(1);
        builder.setAutoCancel(true);
        builder.setSmallIcon(R.mipmap.logo2);
        builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.logo2));
        builder.setDefaults(Notification.DEFAULT_ALL);
        Notification notification = builder.build();
        manager.notify(4, notification);
    }

    /**
     * Always starts a new in-call screen with video enabled; the in-call variant below returns
     * early when that screen already exists.
     */
    public void startVideoActivity(Call call) {
        Intent intent = new Intent(this, UbiInCallActivity.class);
        intent.putExtra("VideoEnabled", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
    public void startIncallActivity(Call call) {
        if (UbiInCallActivity.isInstanciated()) {
            return;
        }
        Intent intent = new Intent(this, UbiInCallActivity.class);
        intent.putExtra("VideoEnabled", false);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private ContentObserver mObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
        }
    };

    /**
     * EventBus also delivers the same LoginResponse to onEvent(LoginResponse) below, so one
     * successful reply both sets up the SIP account here and notifies the reconnect and heartbeat
     * managers there. Any status other than 200 starts the retry loop.
     */
    public void onEventMainThread(LoginResponse response) {
        if (response.mStatus != 200) {
            onLoginFailure(response);
        } else {
            onLoginSuccess(response);
        }
    }
    // 登陆
    private void onLoginSuccess(LoginResponse response){
        // Splits "host:port" as onRegisterSuccessed does, for example "host:5060" into "host" and
        // 5060. The SIP account is stored on the application only when the colon is present.
        String fullName = response.sipHost;
        if (response.sipHost.contains(":")) {
            UbiLogIn(response.sipAccount, response.sipPwd, getResources().getBoolean(R.bool.setup_account_validation_mandatory), fullName.split(":")[0],  Integer.valueOf(fullName.split(":")[1]));
            ((UbiApplication)getApplication()).setMySipAccount(response.sipAccount);
        }
    }
    private void onLoginFailure(LoginResponse response){
        // 服务器的sip登陆失败
        reLogin();
    }
    /**
     * Failing to connect to the message server and failing to fetch its address both start the
     * retry loop; other socket events are ignored.
     */
    public void onEventMainThread(SocketEvent event) {
        switch (event) {
            case CONNECT_MSG_SERVER_FAILED:
                onSocketFailure(event);
                break;
            case REQ_MSG_SERVER_ADDRS_FAILED:
                onSocketFailure(event);
                break;
        }
    }
    private void onSocketFailure(SocketEvent event){
        reLogin();
    }
    //-------Im Service
    private void imServiceOnCreate(){

        InitJPush.getInstance().initJpush();

        super.onCreate();
        Context ctx = getApplicationContext();

        heartBeatManager.onStartIMManager(ctx);
    }

    /**
     * Each start request starts all four IM managers again with the application context.
     */
    private void imServiceOnStartCommand(){
        Context ctx = getApplicationContext();
        socketMgr.onStartIMManager(ctx);
        loginMgr.onStartIMManager(ctx);
        reconnectMgr.onStartIMManager(ctx);
        heartBeatManager.onStartIMManager(ctx);
    }
    /**
     * Unregisters from EventBus, then resets the IM managers and drops every sticky event, so a
     * new service instance does not receive stale login state.
     */
    private void imServiceOnDestroy(){
        EventBus.getDefault().unregister(this);
        handleLoginout();
    }

    public void onEvent(LoginResponse event) {
        if (event.mStatus == 200) {
            onNormalLoginOk();
        }
    }

    /**
     * Delivered through EventBus; the same account mapping arrives through onRecvData when the
     * socket path gets an update reply.
     */
    public void onEvent(SipUpdateResponse event) {
        saveSipInfo(event.content);
    }

    private void handleLoginout() {
        //退出和踢出的时候，都要确保已经移除相关的数据
        socketMgr.reset();
        loginMgr.reset();
        reconnectMgr.reset();
        heartBeatManager.reset();
        EventBus.getDefault().removeAllStickyEvents();
    }
    private void onNormalLoginOk() {
        // 其他组件初始化
        reconnectMgr.onNormalLoginOk();
        heartBeatManager.onloginNetSuccess();
    }

    public IMLoginManager getLoginManager() {
        return loginMgr;
    }
    /**
     * Content is one "a,b" pair or several joined with "|". For "1001,alice|1002,bob",
     * SIPTOACCOUNTS gets alice→1001 and bob→1002, and ACCOUNTSTOSIP gets 1001→alice and 1002→bob.
     * Items without a comma or with more than two parts are skipped, and commit writes both files
     * synchronously.
     */
    private void saveSipInfo(String content) {
        SharedPreferences info = getSharedPreferences("SIPTOACCOUNTS", MODE_PRIVATE);
        SharedPreferences info2 = getSharedPreferences("ACCOUNTSTOSIP", MODE_PRIVATE);
        SharedPreferences.Editor editor = info.edit();
        SharedPreferences.Editor editor2 = info2.edit();

        if (content.contains("|")) {
            String[] items = content.split("\\|");
            for (int i = 0; i < items.length; i++) {
                String item = items[i];
                if (item.contains(",")) {
                    String[] keyVales = item.split(",");
                    if (keyVales.length == 2) {
                        editor.putString(keyVales[1], keyVales[0]);
                        editor2.putString(keyVales[0], keyVales[1]);
                    }
                }
            }
        } else if (content.contains(",")) {
            String[] keyVales = content.split(",");
            if (keyVales.length == 2) {
                editor.putString(keyVales[1], keyVales[0]);
                editor2.putString(keyVales[0], keyVales[1]);
            }
        }
        editor.commit();
        editor2.commit();
    }

    /**
     * Keeps only the latest pushed account: each call overwrites the "sip" and "name" entries.
     */
    private void saveSipInfo(String sipAccount, String name) {
        SharedPreferences info = getSharedPreferences("SIPACCOUNT", MODE_PRIVATE);
        SharedPreferences.Editor editor = info.edit();
        editor.putString("sip", sipAccount);
        editor.putString("name", name);
        editor.commit();
    }
    public void setStatusChangedCallback(OnStatusChanged listener) {
        mStatusChangedCallback = listener;
    }

    public void setRegisterListener(OnRegisterListener listener) {
        mRegisterListener = listener;
    }
    /**
     * Binder returned to bound clients; getService gives them this service object itself rather
     * than a proxy.
     */
    public class UbiServiceBinder extends Binder {
        public UbiLinphoneService getService() {
            return UbiLinphoneService.this;
        }
    }

    //---ubiPush
    private void ubiPushServicerOnCreate(){
        InitJPush.getInstance().initJpush();

        Log.d(TAG, "LocationService onStartCommand()...onCreate");
        Log.d(TAG, "LocationService onCreate()...");

        powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        mWakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "LocationService");
        instance = UbiLinphoneService.this;
    }

    /**
     * If data has arrived before and the last arrival is more than 9000 ms (3 * 3000) old, the
     * account is marked offline. For example, a last receive 10 s ago forces OFFLINE, and the
     * branch below then reconnects. Every branch arms the next 3 s alarm, ONLINE also sends a
     * heartbeat, and the wake lock is released once the pass ends.
     */
    private void ubiPushServiceOnStartCommand(){
        Log.d(TAG, "UbiPushService onStartCommand()...onStartCommand");
        long now = System.currentTimeMillis();
        if (mLastRcvTime != 0 && now - mLastRcvTime > 3 * 3000) {
            mAccount.setStatus(Account.State.OFFLINE);
        }


        if (null != mWakeLock) {
            mWakeLock.acquire();
            if (!mLoginSuccessed) { // 未登陆
                scheduleWakeUpCall(WAKE_UP_OFFLINE_INTERVAL, 0);
            } else if (mAccount.getStatus() == Account.State.ONLINE) {  // 连接成功上线
                sendHeartbeat();
                scheduleWakeUpCall(WAKE_UP_OFFLINE_INTERVAL, 0);
            } else if (mAccount.getStatus() == Account.State.OFFLINE) {  // 断了，重新连接
                reconnectAccount(mAccount, false);
                scheduleWakeUpCall(WAKE_UP_OFFLINE_INTERVAL, 0);
            } else if (mAccount.getStatus() == Account.State.CONNECTING) {  // 连接中
                scheduleWakeUpCall(WAKE_UP_OTHEROFF_INTERVAL, 0);
            } else {
                // Other states: only reschedule
                scheduleWakeUpCall(WAKE_UP_OFFLINE_INTERVAL, 0);
            }

            if (mWakeLock.isHeld()) {
                try {
                    mWakeLock.release();
                } catch (RuntimeException ex) {
                }
            }
        }
    }

    /**
     * Closes the socket without forcing. Any exception, including one from a missing account, is
     * printed and does not stop destroy.
     */
    private void ubiPushServicerOnDestroy(){
        Log.i(TAG,"定位服务退出...");
        try{
            if(mAccount.getSocketConnection()!=null){
                mAccount.getSocketConnection().disconnect(false);
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * The login packet carries the account name and password, the device id, the push registration
     * id and two fixed fields, "2" and 20, and gets a new sequence id. Without a socket the
     * account is marked OFFLINE and the change is forwarded through mStatusListener instead.
     */
    private void LoginRequest(){
        // 登陆的数据包
        LoginRequest lq = new LoginRequest(1, mAccount.getName(), //登录用户
                mAccount.getPwd(), // 密码
                UbiApplication.getDeviceId_2(),
                "2",
                20,
                JPushInterface.getRegistrationID(UbiApplication.getInstance().getApplicationContext()));

        lq.messageSeq = generateID();
        SendData rawData = new SendData();
        rawData.isSuccessed = false;
        rawData.messageId = lq.messageSeq;
        rawData.protocolNo = lq.protocalVersion;

        try {
            rawData.data = lq.pack();
            if (mAccount.getSocketConnection() != null) {
                mAccount.getSocketConnection().sendData(rawData); // 发送 登陆 的包
            } else {
                mAccount.setStatus(Account.State.OFFLINE);  // 设置 为 断网
                if (null != mStatusListener) {
                    mStatusListener.onStatusChanged(mAccount); // 回调 函数更新数据
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each call replaces the account object, starts in the DISABLED state, tells the register
     * listener that login began, and forces a fresh connection; the login packet itself follows
     * from onConnectSuccessed.
     */
    public void startLogin(String name, String password) {
        // 创建 自己的 账号
        mAccount = new Account();
        mAccount.setStatus(Account.State.DISABLED);
        mAccount.setName(name);
        mAccount.setPwd(password);

        if (null != mRegisterListener) {
            mRegisterListener.onRegisterStart();
        }

        reconnectAccount(mAccount, true);
    }
    /**
     * Forwards ONLINE, OFFLINE and CONNECTING to mStatusChangedCallback when one is set. Any other
     * state, such as DISABLED, is not forwarded.
     */
    private OnStatusChanged mStatusListener = new OnStatusChanged() {
        @Override
        public void onStatusChanged(Account account) {
            if (account.getStatus() == Account.State.ONLINE) { // 在线
                if (mStatusChangedCallback != null) {
                    mStatusChangedCallback.onStatusChanged(account);
                }
            } else if (account.getStatus() == Account.State.OFFLINE) {  // 离线
                if (mStatusChangedCallback != null) {
                    mStatusChangedCallback.onStatusChanged(account);
                }
            } else if (account.getStatus() == Account.State.CONNECTING) {   // 连接
                if (mStatusChangedCallback != null) {
                    mStatusChangedCallback.onStatusChanged(account);
                }
            }
        }
    };
    @Override
    public void onRecvData(byte[] data, int dataLen, int protocolNo) {
        Log.d("ubi","onRecvData!");
        mLastRcvTime = System.currentTimeMillis();
        if (ResponseFactory.MSG_USER_LOGIN_REPLY == protocolNo) {   // 登陆
            Response response = ResponseFactory.create(data, protocolNo);
            if (response != null && response instanceof LoginResponse) {
                LoginResponse loginResponse = (LoginResponse) response;
                // Status 200 marks the socket login as done and passes the SIP account, password
                // and host to the register listener. Any other status is passed on as a failure
                // code.
                if (loginResponse.mStatus == 200) { // 登陆成功了
                    mLoginSuccessed = true;
                    if (mRegisterListener != null) {
                        mRegisterListener.onRegisterSuccessed(loginResponse.sipAccount, loginResponse.sipPwd, loginResponse.sipHost);
                    }
                } else {
                    if (mRegisterListener != null) {  // 登录失败
                        mRegisterListener.onRegisterFailed(loginResponse.mStatus);
                    }
                }
            }
        }
        // The heartbeat reply is parsed and discarded; its only effect is the receive time updated
        // above.
        if (ResponseFactory.MSG_USER_HEARTBEAT_REPLY == protocolNo) {   // 心跳 反馈
            ResponseFactory.create(data, protocolNo);
        }

        if (ResponseFactory.MSG_USER_SIP_UPDATE_REPLY == protocolNo) { // 更新 sip
            Response response = ResponseFactory.create(data, protocolNo);

            if (response != null && response instanceof SipUpdateResponse) {
                SipUpdateResponse sipUpdateResponse = (SipUpdateResponse) response;
                saveSipInfo(sipUpdateResponse.content);
            }
        }

        // A pushed account is stored and acknowledged with a new sequence id. If the socket is
        // gone, the account is marked offline instead.
        if (ResponseFactory.MSG_USER_SIP_PUSH == protocolNo) {     // sip push request
            Response response = ResponseFactory.create(data, protocolNo);
            if (response != null && response instanceof SipPush) {
                SipPush sipPush = (SipPush) response;
                saveSipInfo(sipPush.getSipAccount(), sipPush.getName());  // 保存
                SipPushAck ack = new SipPushAck(sipPush.getName(), sipPush.getSipAccount());  // 反馈
                ack.messageSeq = generateID();
                SendData rawData = new SendData();
                rawData.isSuccessed = false;
                rawData.messageId = ack.messageSeq;
                rawData.protocolNo = ack.protocalVersion;
                try {
                    rawData.data = ack.pack();
                    if (mAccount.getSocketConnection() != null) {
                        mAccount.getSocketConnection().sendData(rawData);
                    } else {
                        mAccount.setStatus(Account.State.OFFLINE);
                        if (null != mStatusListener) {
                            mStatusListener.onStatusChanged(mAccount);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * Synchronized so that concurrent senders never get the same id. The counter wraps before it
     * can overflow: from Integer.MAX_VALUE - 2 the increment reaches MAX_VALUE - 1, which resets
     * it, so that call returns 1000.
     */
    private synchronized int generateID() {
        messageId++;
        if (messageId >= Integer.MAX_VALUE - 1) {
            messageId = 1000;
        }
        Log.d(TAG, "generate id:" + messageId);
        return messageId;
    }
    /**
     * Before a successful login it only reports the current account state. After login the
     * heartbeat is a SIP update request, sent once without a sequence id, and its reply is stored
     * by the update branch of onRecvData.
     */
    private void sendHeartbeat() {
        if (!mLoginSuccessed) {
            if (null != mStatusListener) {
                mStatusListener.onStatusChanged(mAccount);
            }
            return;
        }
        try {
            SipUpdateRequest sipUpdateRequest = new SipUpdateRequest();
            SendData rawData = new SendData();
            rawData.isSuccessed = false;
            rawData.tryTimes = 1;
            rawData.data = sipUpdateRequest.pack();
            if (mAccount.getSocketConnection() != null) {
                mAccount.getSocketConnection().sendData(rawData);
            } else {
                mAccount.setStatus(Account.State.OFFLINE);
                if (null != mStatusListener) {
                    mStatusListener.onStatusChanged(mAccount);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Synchronized so that two reconnects cannot interleave. disconnect always nulls the
     * connection, so a new one is always created and then run on its own thread.
     */
    public synchronized void reconnectAccount(Account account, boolean force) {
        if (account.getSocketConnection() != null) {
            disconnect(account, force);
        }
        if (account.getSocketConnection() == null) {
            account.setSocketConnection(createConnection(account));
        }


        new Thread(account.getSocketConnection()).start();
    }

    /**
     * Detaches the callback and status listener first, so the closing connection cannot report
     * back into this service, then disconnects it and clears it from the account.
     */
    public void disconnect(Account account, boolean force) {
        account.getSocketConnection().setCallback(null);
        account.getSocketConnection().setOnStatusChangedListener(null);
        account.getSocketConnection().disconnect(force);
        account.setSocketConnection(null);
    }

    /**
     * Connects to the fixed message-server host and port, with 30 * 1000 as the last argument. The
     * connection reconnects automatically, reports packets and connect results to this service,
     * and reports state through mStatusListener.
     */
    public KeepaliveSocketConnection createConnection(Account account) {
        KeepaliveSocketConnection connection = new KeepaliveSocketConnection(account, UbiLinphoneService.this, "www.msgserver.example", 5121, 30 * 1000);
        connection.setAutoReconnect(true);
        connection.setCallback(UbiLinphoneService.this);
        connection.setOnStatusChangedListener(mStatusListener);
        return connection;
    }
    /**
     * Uses elapsed time, so clock changes do not move the alarm; for example, 3 seconds gives now
     * + 3000 ms. With the same request code and intent, getBroadcast returns the existing
     * PendingIntent, so set replaces the pending alarm instead of adding another.
     * ELAPSED_REALTIME_WAKEUP wakes the device to deliver the "ping" broadcast.
     */
    protected void scheduleWakeUpCall(int seconds, int requestCode) {
        long current = SystemClock.elapsedRealtime();
        long wakeUpTime = current + seconds * 1000;

        Context ctx = getApplicationContext();
        AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        Intent alarmIntent = new Intent(ctx, EventReceiver.class);
        alarmIntent.setAction("ping");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(ctx, requestCode, alarmIntent, 0);
        am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, wakeUpTime, pendingIntent);
    }
    /**
     * Null until startLogin has run.
     */
    public Account getAccount() {
        return mAccount;
    }
    private static final int MSG_DELAY_CHECK = 110;
    private static final int MSG_REGISTER_USER = 3;

    private static final String TAG = "ifationcommunity";

    /**
     * 0 means no packet has arrived yet, and in that case the staleness check in
     * ubiPushServiceOnStartCommand is skipped.
     */
    private long mLastRcvTime = 0;
}
