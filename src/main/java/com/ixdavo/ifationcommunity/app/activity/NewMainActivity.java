/*
 * Hosts the app's main screen: a two-tab container (home and "mine" fragments) plus the background
 * wiring that must run while it is open. onCreate reloads the saved login, sets up the shared
 * Linphone core (message and registration listener, codec choice, register expiry), subscribes to
 * RxBus events for badges and alarms, checks the server version, starts the Dong SDK account flow,
 * and binds the voice service. onResume re-registers SIP, starts the call service if needed and
 * re-offers any pending alarm dialog. The static fields (loginBean, loginParams, the alarm flags,
 * isForeground, instance) are shared state read by other screens. onDestroy undoes the listeners,
 * bindings, subscriptions and receiver that setup created.
 */
package com.ixdavo.ifationcommunity.app.activity;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.VolleyError;
import com.melsatra.dongsdk.DongCallback;
import com.melsatra.dongsdk.DongSDK;
import com.melsatra.dongsdk.DongSDKProxy;
import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.Constants;
import com.ixdavo.ifationcommunity.app.UbiApplication;
import com.ixdavo.ifationcommunity.app.bledoor.BLEService;
import com.ixdavo.ifationcommunity.app.bledoor.BleApi;
import com.ixdavo.ifationcommunity.app.bledoor.DoorControlService;
import com.ixdavo.ifationcommunity.app.comunication.activity.ConversationActivity;
import com.ixdavo.ifationcommunity.app.comunication.bean.LoginBean;
import com.ixdavo.ifationcommunity.app.comunication.bean.UpdateMainBean;
import com.ixdavo.ifationcommunity.app.comunication.bean.UpdateVersionBean;
import com.ixdavo.ifationcommunity.app.comunication.bean.UserErrorBean;
import com.ixdavo.ifationcommunity.app.comunication.fragment.RecvMessageInfo;
import com.ixdavo.ifationcommunity.app.db.DbHelper;
import com.ixdavo.ifationcommunity.app.db.imdb.ImHistoryMsg;
import com.ixdavo.ifationcommunity.app.db.model.MsgHistory;
import com.ixdavo.ifationcommunity.app.db.model.ReceivePassInfo;
import com.ixdavo.ifationcommunity.app.dialogfrag.NewVersionDialogFrag;
import com.ixdavo.ifationcommunity.app.dialogfrag.TwoBtnDialogFrag;
import com.ixdavo.ifationcommunity.app.fragment.HomeFragment;
import com.ixdavo.ifationcommunity.app.fragment.MineFragment;
import com.ixdavo.ifationcommunity.app.httppost.UbiHttpPosts;
import com.ixdavo.ifationcommunity.app.interfaces.OnItemListener;
import com.ixdavo.ifationcommunity.app.interfaces.OnResultListener;
import com.ixdavo.ifationcommunity.app.jpush.InitJPush;
import com.ixdavo.ifationcommunity.app.message.MessageListener;
import com.ixdavo.ifationcommunity.app.rxutil.PointUtil;
import com.ixdavo.ifationcommunity.app.rxutil.RXForUbiLinphoneService;
import com.ixdavo.ifationcommunity.app.rxutil.RxBus;
import com.ixdavo.ifationcommunity.app.rxutil.RxForGetPassCardFrag;
import com.ixdavo.ifationcommunity.app.rxutil.RxForHomeFrag;
import com.ixdavo.ifationcommunity.app.rxutil.RxForMineFrag;
import com.ixdavo.ifationcommunity.app.rxutil.RxForMyTenementActivity;
import com.ixdavo.ifationcommunity.app.rxutil.RxForNewMain;
import com.ixdavo.ifationcommunity.app.rxutil.RxForNewVersion;
import com.ixdavo.ifationcommunity.app.rxutil.RxForSendPassCardFrag;
import com.ixdavo.ifationcommunity.app.rxutil.RxForWYGGActivity;
import com.ixdavo.ifationcommunity.app.rxutil.RxHomeFragmentUtil;
import com.ixdavo.ifationcommunity.app.rxutil.RxImpl;
import com.ixdavo.ifationcommunity.app.voice.ReceiveAndSendManagerForService;
import com.ixdavo.ifationcommunity.app.voice.SaveHDLUnitBean;
import com.ixdavo.ifationcommunity.app.voice.StartVoice;
import com.ixdavo.ifationcommunity.app.voice.VoiceService;
import com.ixdavo.ifationcommunity.util.APPPermisionUtils;
import com.ixdavo.ifationcommunity.util.DateUtil;
import com.ixdavo.ifationcommunity.util.GsonUtil;
import com.ixdavo.ifationcommunity.util.NetUtils;
import com.ixdavo.ifationcommunity.util.OpendPermissions;
import com.ixdavo.ifationcommunity.util.SharedPreferencesUtil;
import com.ixdavo.ifationcommunity.util.Tools;
import com.ixdavo.ifationcommunity.util.VersionTools;
import com.util.http.volley.VolleyListenerInterface;
import com.util.http.volley.VolleyUtil;
import com.videogo.ui.cameralist.EZCameraListActivity;
import com.videogo.util.MD5Util;

import de.greenrobot.event.EventBus;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.linphone.ChatMessage;
import org.linphone.ChatStorage;
import org.linphone.Contact;
import org.linphone.FragmentsAvailable;
import org.linphone.LinphonePreferences;
import org.linphone.LinphoneUtils;
import org.linphone.UbiIncomingCallActivity;
import org.linphone.UbiLinphoneLauncherActivity;
import org.linphone.UbiLinphoneManager;
import org.linphone.UbiLinphoneService;
import org.linphone.compatibility.Compatibility;
import org.linphone.core.ChatRoom;
import org.linphone.core.Core;
import org.linphone.core.CoreListenerStub;
import org.linphone.core.PayloadType;
import org.linphone.core.ProxyConfig;
import org.linphone.core.Reason;
import org.linphone.core.RegistrationState;
import org.linphone.mediastream.Log;
import org.xutils.ex.DbException;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 主界面
 */

public class NewMainActivity extends BaseActivity implements ContactPicked, RxImpl, OnItemListener {

    private MineFragment myFragment;
    /**
     * True from the start of onCreate until onDestroy, so other classes can tell whether this
     * screen still exists.
     */
    public static boolean isOnNewMainActivity;
    private String miPassword;
    private String miPhone;
    public static long LastTime;
    public static int openCount;
    /**
     * Set near the end of onCreate and cleared in onDestroy. instance() throws while it is null,
     * so callers should check isInstanciated() first.
     */
    private static NewMainActivity instance;

    public static int isSelectP;

    /**
     * While this is true, onResume skips StartVoice's reconnect. This class only reads it and
     * never changes it.
     */
    public static boolean isFirstVoice = true;

    /**
     * Holds only the login params whose type is 2, in the same order as the labels in
     * houseingEstateNames. getDatas rebuilds both lists together.
     */
    public static List<LoginBean.ParamsBean> loginParams = new ArrayList<>();

    private RelativeLayout fragmentContainer; //fragment 界面
    private Fragment[] fragment;
    private HomeFragment homeFragment; // 主界面
    private TextView mSendTextView;
    private ImageButton mSend;
    private RelativeLayout rlHome, rlMy;
    private ImageView ivHome, ivMy;
    private View homeLine, myLine;
    public static LoginBean loginBean;
    public final static String PREF_FIRST_LAUNCH = "pref_first_launch";
    /**
     * True between onResume and onPause. Alarm events from RxBus open a dialog at once only while
     * this is true. Otherwise only the badge changes, and the pending flag lets onResume show the
     * dialog later.
     */
    public static boolean isForeground;
    private RelativeLayout rl_permission;
    private ImageView iv_permission, iv_guaid;
    private Button hide_permission;

    /**
     * Counts taps on the owner guide overlay. Taps 1 and 2 switch to the next image and tap 3
     * hides it, so the overlay has three pages.
     */
    private int guaidClickTime; //点击业主引导的次数，最多三次

    /**
     * Number of times the permission banner has been dismissed, read from preferences key
     * SP_DIALOG. Each dismissal writes this value plus one back.
     */
    int dialogCount = 0; //权限提示已关闭的次数

    /**
     * 安防报警对话框的显示状态。
     */
    public static boolean isShowAlarmDialog, canShowAlarmDialog, doorShowAlarmDialog, hwShowAlarmDialog;

    /**
     * Becomes true the first time the "mine" tab is opened. After that, a tap on the owner guide
     * hides it instead of paging through the home-screen guide.
     */
    private boolean isShowMineFrag; //是否显示“我的”界面

    /**
     * Labels built as "estate name + space + house name" for each type-2 login param. The array is
     * rebuilt only when a login is stored.
     */
    public static String[] houseingEstateNames;

    /**
     * Kept so onDestroy can remove the same listener instance from the core that listenerBase
     * added.
     */
    private CoreListenerStub mListener;
    private OrientationEventListener mOrientationHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The call order matters. initView must come before initFunction, because getDatas sets
        // images on iv_guaid. initFunction loads loginBean, which controlVoice and initMiLi read
        // through getUsername(). controlVoice sets hisBean before bindMyService passes it to the
        // voice binder.
        super.onCreate(savedInstanceState);
        this.context = this;
        isOnNewMainActivity = true;
        setContentView(R.layout.activity_main_new);
        //恢复极光推送
        JPushInterface.resumePush(getApplicationContext());
        EventBus.getDefault().register(this); //实现EventBus注册
        // Resets the "logged in again after logout" flag, because reaching this screen means the
        // login is complete.
        SharedPreferencesUtil.saveObject(getApplicationContext(), "Login", "SP_BackLogin", false); //是否是退出后再登陆
        checkBLE();
        initView();
        setFragment();
        initFunction();
        listenerBase();
        initRx();
        showPionts();
        checkNewVersion();
        instance = this;
        initMiLi();
        controlVoice();
        registerBroadcastReceiver();
        bindMyService();
        checkPermission();
        // Starts the shared Linphone core after listenerBase has added its listener, so
        // registration and message callbacks fired on startup reach this activity.
        UbiLinphoneManager.getLc().start();
    }

    // 检查悬浮窗权限
    private void checkPermission() {
        try {
            // Shows the two-button prompt only when the overlay (float window) permission is
            // missing. Any exception, including one from opening the settings screen, ends in the
            // manual-setup toast.
            if (!OpendPermissions.checkFloatWindowPermission(this)) {
                new TwoBtnDialogFrag(NewMainActivity.this, R.mipmap.open_suspension_win_permission, new OnResultListener() {
                    @Override
                    public void onCall(int code, Object data) {
                        // Result code 0 is the only result that opens the overlay permission
                        // settings. Any other code just closes the dialog.
                        if (code == 0)
                            OpendPermissions.openFloatWinPermission(NewMainActivity.this);
                    }
                }).showDialog();
            }
        } catch (Exception e) {
            Tools.showToast(this, "无法跳转到悬浮窗设置，请手动设置");
        }
    }

    /**
     * 语音 service 的连接
     */
    ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // This flag is what lets onDestroy decide whether unbindService is needed. Unbinding a
            // connection that was never bound would throw.
            isVoiceBind = true;
            VoiceService.MyBinder myBinder = (VoiceService.MyBinder) iBinder;
            voiceService = myBinder.getService();
            // Gives the service the voice button views and the saved voice settings. The service
            // then drives those views directly.
            myBinder.setInitData(context, mSendTextView, mSend, hisBean);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            isVoiceBind = false;
        }
    };

    /**
     * 绑定语音 service
     */
    private void bindMyService() {
        Intent intent1 = new Intent(this, VoiceService.class);
        // BIND_AUTO_CREATE creates the service if it is not running. onServiceConnected later
        // gives the service the button views.
        bindService(intent1, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    private void controlVoice() {

        // The voice settings are stored per device, not per user. The buttons appear only when the
        // stored owner (getSysJyh) matches the current username and the setting is marked open. In
        // every other case, including no stored value, both views are hidden.
        hisBean = (SaveHDLUnitBean) SharedPreferencesUtil
                .readBinary(this, "voice_his_check");
        if (hisBean != null) {
            if (hisBean.getSysJyh() != null && hisBean.getSysJyh().equals(loginBean.getUsername())) {
                if (hisBean.isOpen()) {
                    mSendTextView.setVisibility(View.VISIBLE);
                    mSend.setVisibility(View.VISIBLE);
                    // Microphone permission is requested only when the voice controls will be
                    // shown.
                    requestPermissions();
                } else {
                    mSendTextView.setVisibility(View.GONE);
                    mSend.setVisibility(View.GONE);
                }
            } else {
                mSendTextView.setVisibility(View.GONE);
                mSend.setVisibility(View.GONE);
            }

        } else {
            mSendTextView.setVisibility(View.GONE);
            mSend.setVisibility(View.GONE);
        }
    }

    /**
     * 动态申请录音权限
     */
    private void requestPermissions() {
        try {
            // Below Android 6.0 (API 23), permissions are granted at install time, so recording is
            // allowed without asking.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//判断当前系统的系统版本是否为6.0以上
                //校验是否已具有录音权限
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    //申请RECORD_AUDIO权限
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO},
                            EXTERNAL_STORAGE_RECORD_AUDIO);
                } else {
                    isCanRecordAudio = true;
                }
            } else {
                isCanRecordAudio = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Only the RECORD_AUDIO request code is handled here. Other request codes pass straight to
        // super.
        if (requestCode == EXTERNAL_STORAGE_RECORD_AUDIO) {//录音权限申请
            // An empty grantResults array means the request was cancelled, and it is treated as a
            // denial. A denial also hides the voice controls, because they cannot work without the
            // microphone.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {//权限被用户同意
                isCanRecordAudio = true;
            } else {// 权限被用户拒绝
                isCanRecordAudio = false;
                mSendTextView.setVisibility(View.GONE);
                mSend.setVisibility(View.GONE);
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void checkPermition() {
        // The banner keeps appearing until it has been dismissed twice: with counts 0 and 1 it
        // shows, and with 2 it stays hidden.
        dialogCount = (int) SharedPreferencesUtil.getObject(getApplicationContext(), "SP_FIRST_IN", "SP_DIALOG", 0);
        if (dialogCount < 2) {
            rl_permission.setVisibility(View.VISIBLE);
        }
    }

    private void initView() {
        fragmentContainer = (RelativeLayout) findViewById(R.id.fragment_container);
        rlHome = (RelativeLayout) findViewById(R.id.rl_home);
        rlMy = (RelativeLayout) findViewById(R.id.rl_my);
        ivHome = (ImageView) findViewById(R.id.iv_home);
        ivMy = (ImageView) findViewById(R.id.iv_my);
        homeLine = findViewById(R.id.home_line);
        myLine = findViewById(R.id.my_line);
        rlHome.setOnClickListener(listener);
        rlMy.setOnClickListener(listener);

        iv_guaid = (ImageView) findViewById(R.id.iv_guaid);
        iv_guaid.setOnClickListener(listener);
        // The home-screen guide overlay shows once per install. The flag is cleared before the
        // overlay is shown, so a crash afterwards does not show it again.
        if ((boolean) SharedPreferencesUtil.getObject(getApplicationContext(), "SP_FIRST_IN", "SP_FIRST_OWNER_MAINACTIVITY", true)) {//首次进入主界面
            SharedPreferencesUtil.saveObject(getApplicationContext(), "SP_FIRST_IN", "SP_FIRST_OWNER_MAINACTIVITY", false);
            iv_guaid.setVisibility(View.VISIBLE);
        }

        rl_permission = (RelativeLayout) findViewById(R.id.rl_permissionsetting);
        iv_permission = (ImageView) findViewById(R.id.iv_permissionsetting);
        iv_permission.setOnClickListener(listener);
        hide_permission = (Button) findViewById(R.id.hide_permission);
        hide_permission.setOnClickListener(listener);
        mSend = (ImageButton) findViewById(R.id.send_btn);
        mSendTextView = (TextView) findViewById(R.id.send_text_view);
    }

    /**
     * One shared click handler for both tabs, the guide overlay and the permission banner, chosen
     * by view id.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Both the hide button and the settings button count as a dismissal, so either one
                // moves the banner toward its limit of two.
                case R.id.hide_permission:
                    rl_permission.setVisibility(View.GONE);
                    SharedPreferencesUtil.saveObject(getApplicationContext(), "SP_FIRST_IN", "SP_DIALOG", dialogCount + 1);
                    break;
                case R.id.iv_guaid:
                    // Only owner users (owner == 1) page through the guide. All other users get it
                    // hidden on the first tap.
                    if (loginBean.getOwner() == 1) { //业主用户
                        if (isShowMineFrag) {
                            iv_guaid.setVisibility(View.GONE);
                            break;
                        }
                        // Example: the first tap shows image 2, the second shows image 3, and the
                        // third hides the overlay. Later taps do nothing visible, because the
                        // overlay is already hidden.
                        guaidClickTime++;
                        if (guaidClickTime == 1) {
                            iv_guaid.setImageResource(R.mipmap.guaid_owner_mainactivity2);
                        } else if (guaidClickTime == 2) {
                            iv_guaid.setImageResource(R.mipmap.guaid_owner_mainactivity3);
                        } else if (guaidClickTime == 3) {
                            iv_guaid.setVisibility(View.GONE);
                        }
                    } else {
                        iv_guaid.setVisibility(View.GONE);
                    }
                    break;
                case R.id.iv_permissionsetting:
                    APPPermisionUtils.getAppDetailSettingIntent(NewMainActivity.this);
                    SharedPreferencesUtil.saveObject(getApplicationContext(), "SP_FIRST_IN", "SP_DIALOG", dialogCount + 1);
                    rl_permission.setVisibility(View.GONE);
                    break;
                case R.id.rl_home:
                    ivHome.setImageResource(R.mipmap.jy_home_logo);
                    ivMy.setImageResource(R.mipmap.app_my_off);
                    homeLine.setVisibility(View.VISIBLE);
                    myLine.setVisibility(View.GONE);
                    // switchContent moves from the fragment currently shown (mContent) to the home
                    // fragment inside fragment_container. The icons and underline are updated
                    // first, so the tab bar matches the content.
                    switchContent(mContent, fragment[0], R.id.fragment_container);
                    break;
                case R.id.rl_my:
                    ivHome.setImageResource(R.mipmap.app_home_off);
                    ivMy.setImageResource(R.mipmap.jy_my_logo);
                    homeLine.setVisibility(View.GONE);
                    myLine.setVisibility(View.VISIBLE);
                    switchContent(mContent, fragment[1], R.id.fragment_container);
                    isShowMineFrag = true;
                    // The "mine" guide image is shown to owners only once, the first time this tab
                    // is opened, tracked by SP_FIRST_WDWY. It reuses the same overlay view as the
                    // home guide.
                    if (loginBean.getOwner() == 1 && iv_guaid != null
                            && (boolean) SharedPreferencesUtil.getObject(getApplicationContext(), "SP_FIRST_IN", "SP_FIRST_WDWY", true)) {
                        SharedPreferencesUtil.saveObject(getApplicationContext(), "SP_FIRST_IN", "SP_FIRST_WDWY", false);
                        iv_guaid.setVisibility(View.VISIBLE);
                        iv_guaid.setImageResource(R.mipmap.guaid_wdwy);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private void setFragment() {
        homeFragment = new HomeFragment();
        myFragment = new MineFragment();
        fragment = new Fragment[]{homeFragment, myFragment};
        // A new empty Fragment stands in as the "current" fragment on the first switch, because
        // nothing has been shown yet.
        switchContent(new Fragment(), fragment[0], R.id.fragment_container);
    }

    /**
     * EventBus calls this on the main thread. It reloads the stored login first, then tells the
     * home fragment to refresh from that new data.
     */
    public void onEventMainThread(UpdateMainBean bean) {
        getDatas();
        if (homeFragment != null) {
            homeFragment.call("update");
        }
    }

    private boolean isTablet() {
        return getResources().getBoolean(R.bool.isTablet);
    }

    public void hideStatusBar() {
        // On tablets the status view and padding are left unchanged.
        if (isTablet()) return;
        findViewById(R.id.status).setVisibility(View.GONE);
        findViewById(R.id.fragmentContainer).setPadding(0, 0, 0, 0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // If the Linphone helper handles the back key, the key is consumed here. Otherwise the
            // default handling runs.
            if (LinphoneUtils.onKeyBackGoHome(this, keyCode, event)) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private boolean newProxyConfig;

    /**
     * Arms a single error toast for the next failed registration. onRegistrationStateChanged
     * clears the flag when it shows the toast.
     */
    public void isNewProxyConfig() {
        newProxyConfig = true;
    }

    private boolean isAnimationDisabled = false;

    private void updateAnimationsState() {
        // Animations are off if the resource flag disables them or the Linphone preferences turn
        // them off.
        isAnimationDisabled = getResources().getBoolean(R.bool.disable_animations) ||
                !LinphonePreferences.instance().areAnimationsEnabled();
    }

    public boolean isAnimationDisabled() {
        return isAnimationDisabled;
    }

    private String secondsToDisplayableString(int secs) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
        Calendar cal = Calendar.getInstance();
        // The calendar is lenient, so the seconds value rolls over into minutes and hours.
        // Example: 3725 seconds formats as 01:02:05. Durations of 24 hours or more wrap around,
        // because HH starts again at 00.
        cal.set(0, 0, 0, 0, 0, secs);
        return dateFormat.format(cal.getTime());
    }

    public void displayContactsForEdition(String sipAddress) {
        Bundle extras = new Bundle();
        extras.putBoolean("EditOnClick", true);
        extras.putString("SipAddress", sipAddress);
        changeCurrentFragment(FragmentsAvailable.CONTACTS, extras);
    }

    public List<String> getChatList() {
        return getChatStorage().getChatList();
    }

    public List<String> getDraftChatList() {
        return getChatStorage().getDrafts();
    }

    public List<ChatMessage> getChatMessages(String sipUri) {
        return getChatStorage().getMessages(sipUri);
    }

    public void removeFromChatList(String sipUri) {
        getChatStorage().removeDiscussion(sipUri);
    }

    public void removeFromDrafts(String sipUri) {
        getChatStorage().deleteDraft(sipUri);
    }

    private void bleDone() {
    }

    /**
     * Saving a sent message removes that contact's draft first, so the chat list does not show
     * both. The returned int is the stored message id from ChatStorage.
     */
    public int onMessageSent(String to, String message) {
        getChatStorage().deleteDraft(to);
        return getChatStorage().saveTextMessage("", to, message, System.currentTimeMillis());
    }

    public int onMessageSent(String to, Bitmap bm, String url) {
        getChatStorage().deleteDraft(to);
        return getChatStorage().saveImageMessage("", to, bm, url, System.currentTimeMillis());
    }

    public void onMessageStateChanged(String to, String message, int newState) {
        getChatStorage().updateMessageStatus(to, message, newState);
    }

    public void onImageMessageStateChanged(String to, int messageId, int newState) {
        getChatStorage().updateMessageStatus(to, messageId, newState);
    }

    public void displayCustomToast(final String message, final int duration) {
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.toast, (ViewGroup) findViewById(R.id.toastRoot));

        TextView toastText = (TextView) layout.findViewById(R.id.toastMessage);
        toastText.setText(message);

        Toast toast = new Toast(getApplicationContext());
        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL,
                0, 0);
        toast.setDuration(duration);
        toast.setView(layout);
        toast.show();
    }

    public void setAddressAndGoToDialer(String sipUri) {
        Bundle extras = new Bundle();
        extras.putString("SipUri", sipUri);
        changeCurrentFragment(FragmentsAvailable.DIALER, extras);
    }

    @Override
    public void goToDialer() {
        changeCurrentFragment(FragmentsAvailable.DIALER, null);
    }

    public void sendLogs(Context context, String infos) {
        String appName = context.getString(R.string.app_name);

        Intent i = new Intent(Intent.ACTION_SEND);
        i.putExtra(Intent.EXTRA_EMAIL, new String[]{context.getString(R.string.about_bugreport_email)});
        i.putExtra(Intent.EXTRA_SUBJECT, appName + " Logs");
        i.putExtra(Intent.EXTRA_TEXT, infos);
        i.setType("application/zip");
        try {
            // With no app able to handle ACTION_SEND, the exception is only logged and nothing is
            // sent.
            startActivity(Intent.createChooser(i, "Send mail..."));
        } catch (ActivityNotFoundException ex) {
            Log.e(ex);
        }
    }

    public static final boolean isInstanciated() {
        return instance != null;
    }

    /**
     * Throws instead of returning null, so code that calls this after onDestroy fails at once.
     */
    public static final NewMainActivity instance() {
        if (instance != null)
            return instance;
        throw new RuntimeException("NewMainActivity not instantiated yet");
    }

    public ChatStorage getChatStorage() {
        return ChatStorage.getInstance();
    }

    public void addContact(String displayName, String sipUri) {
        // A resource flag decides between the system contact editor and the in-app EDIT_CONTACT
        // fragment.
        if (getResources().getBoolean(R.bool.use_android_native_contact_edit_interface)) {
            startActivity(Compatibility.prepareAddContactIntent(displayName, sipUri));
        } else {
            Bundle extras = new Bundle();
            extras.putSerializable("NewSipAdress", sipUri);
            changeCurrentFragment(FragmentsAvailable.EDIT_CONTACT, extras);
        }
    }

    public void editContact(Contact contact) {
        if (getResources().getBoolean(R.bool.use_android_native_contact_edit_interface)) {
            // The contact id must be a numeric string, because Integer.parseInt throws
            // NumberFormatException otherwise.
            startActivity(Compatibility.prepareEditContactIntent(Integer.parseInt(contact.getID())));
        } else {
            Bundle extras = new Bundle();
            extras.putSerializable("Contact", contact);
            changeCurrentFragment(FragmentsAvailable.EDIT_CONTACT, extras);
        }
    }

    public void editContact(Contact contact, String sipAddress) {
        if (getResources().getBoolean(R.bool.use_android_native_contact_edit_interface)) {
            startActivity(Compatibility.prepareEditContactIntentWithSipAddress(Integer.parseInt(contact.getID()), sipAddress));
        } else {
            Bundle extras = new Bundle();
            extras.putSerializable("Contact", contact);
            extras.putSerializable("NewSipAdress", sipAddress);
            changeCurrentFragment(FragmentsAvailable.EDIT_CONTACT, extras);
        }
    }

    public void exit() {
        // The call service is stopped before finishing, so leaving through exit() also ends
        // background SIP handling.
        stopService(new Intent(Intent.ACTION_MAIN).setClass(this, UbiLinphoneService.class));
        finish();
    }

    @Override
    protected void onPause() {
        getIntent().putExtra("PreviousActivity", 0);
        isForeground = false;
        // Closes the voice send/receive manager whenever the screen leaves the foreground.
        ReceiveAndSendManagerForService.Close();
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    protected void onResume() {
        // Resets the temporary door-unit SIP number to the saved one each time the screen returns.
        Constants.AccsTempSipNumber = Constants.AccsSipNumber;
        if (UbiLinphoneManager.getLcIfManagerNotDestroyedOrNull() != null)
            UbiLinphoneManager.getLc().refreshRegisters();
        isForeground = true;
        // The voice connection is re-established on resume only after the first voice session.
        if (!isFirstVoice) {
            StartVoice.getInstance().initConnect();
        }
        InitJPush.getInstance().initJpush();
        UbiLinphoneManager.getInstance().changeStatusToOnline();
        // These run before super.onResume(). backToHome may leave for the launcher, and
        // doWhenOnMainLayout shows any alarm that was held back while the screen was hidden.
        backToHome();
        doWhenOnMainLayout();
        super.onResume();
    }

    /**
     * 展示待处理的报警对话框，并确保通话服务已启动
     */
    private void doWhenOnMainLayout() {
        // Re-offers only one held-back alarm per resume, in this order: camera (5), then door (8),
        // then the other monitoring alarm (10).
        if (canShowAlarmDialog) {
            showAlarmDialg(5, "安防监控报警");
        } else if (doorShowAlarmDialog) {
            showAlarmDialg(8, "门口机监控报警");
        } else if (hwShowAlarmDialog) {
            showAlarmDialg(10, "安防监控报警");
        }

        if (!UbiLinphoneService.isReady()) {
            // From API 26 on, a service started from here must be started as a foreground service,
            // so the system call differs by version.
            if (android.os.Build.VERSION.SDK_INT >= 26) {
                startForegroundService(new Intent(Intent.ACTION_MAIN).setClass(this, UbiLinphoneService.class));
            } else {
                startService(new Intent(Intent.ACTION_MAIN).setClass(this, UbiLinphoneService.class));
            }
        }

        // Tells the home fragment to refresh (mode 1), except while an alarm of mode 10 is still
        // pending.
        if (!hwShowAlarmDialog) {
            RxForHomeFrag mMode = new RxForHomeFrag(1);
            RxBus.getInstance().post(mMode);
        }
        // Reports the current username and device id to the server on every resume. This needs
        // loginBean to be loaded.
        UbiHttpPosts.getInstance().http_236(loginBean.getUsername() , UbiApplication.getDeviceId_2());
    }

    private void backToHome() {
        // The incoming-call screen sets this flag. The flag is cleared before the home screen is
        // launched, so the jump happens once per call.
        if (UbiIncomingCallActivity.isGoBackHome) {
            UbiIncomingCallActivity.isGoBackHome = false;
            Intent intent = new Intent("android.intent.action.MAIN");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
        }
    }

    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        winParams.flags |= bits;
        win.setAttributes(winParams);
    }

    private void changeCurrentFragment(FragmentsAvailable newFragmentType, Bundle extras) {
    }

    /*---------------------------------------Function----------------------------------------------------*/
    private void initFunction() {
        // The handler runs on the main looper, so messages sent to it, such as the shake message,
        // can bind services and touch views.
        mMainThdHandler = new MainThdHandler(Looper.getMainLooper());
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        getDatas();
        // Tablets are locked to landscape and phones to portrait. setRequestedOrientation is
        // called only when the current request differs.
        if (isTablet() && getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (!isTablet() && getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Without a Linphone manager, the launcher activity is started with this activity's intent
        // extras, and this activity finishes.
        if (!UbiLinphoneManager.isInstanciated()) {
            startActivity(getIntent().setClass(this, UbiLinphoneLauncherActivity.class));
            finish();
        }
    }

    private void listenerBase() {
        // Incoming chat messages and registration failures from the shared core are handled here.
        // Only messages whose text contains "#$" are treated as app chat messages.
        mListener = new CoreListenerStub() {
            @Override
            public void onMessageReceived(Core lc, ChatRoom cr, org.linphone.core.ChatMessage message) {
                if (message.getTextContent().contains("#$")) {
                    RxHomeFragmentUtil.ShowPoints_ITEM_ZJTX(true);
                    RecvMessageInfo messageInfo = new RecvMessageInfo(message.getTextContent());
                    Log.i("============>>>>", "聊天消息");
                    String sipName = messageInfo.getName();
                    // If the chat with that sender is already open, this listener stores nothing
                    // and leaves the message to that screen.
                    if (sipName.equals(ConversationActivity.mFriendSipId) && ConversationActivity.mFriendSipId != null) {
                        Log.i("============>>>>", "已经进入和该好友的聊天界面，或者是其他消息");
                    } else {
                        saveImMsg(messageInfo);
                        // 创建聊天消息类 保存聊天历史
                        String messageText = messageInfo.getMessage();
                        SimpleDateFormat timeFormat = new SimpleDateFormat("MM月dd日 HH:mm", Locale.getDefault());
                        MsgHistory msg = new MsgHistory();
                        if (messageInfo.getMessage() != null && messageInfo.getMessage().contains("http")
                                && messageInfo.getMessage().contains("ubi_media_pics")) {//图片
                            msg.setItemType(0);
                        } else if (messageInfo.getMessage() != null && messageInfo.getMessage().contains("http")
                                && messageInfo.getMessage().contains("ubi_media_videos")) {//视频
                            msg.setItemType(10);
                        } else if (messageInfo.getMessage() != null && messageInfo.getMessage().contains("http")
                                && messageInfo.getMessage().contains("ubi_media_audios")) {//语音
                            msg.setItemType(12);
                        } else {
                            msg.setItemType(6);
                        }
                        msg.setChatDate(timeFormat.format(new Date(System.currentTimeMillis())));
                        msg.setMySipId(((UbiApplication) getApplication()).getMySipId());
                        msg.setTimestamp(System.currentTimeMillis());
                        msg.setFriendSipId(sipName);
                        msg.setItemType(messageInfo.getMessageType());
                        msg.setContent(messageText);
                        msg.setIsOut(0);
                        // The message is also saved in the private message history, and the
                        // history screen is marked for a reload.
                        MessageListener.savePrivateIncomingTextMsgHistory(NewMainActivity.this, sipName, messageText);
                        HistoryActivity.isRefreshHistoryFragment = true;
                    }
                }
            }

            @Override
            public void onRegistrationStateChanged(Core lc, ProxyConfig proxy, RegistrationState state, String message) {
                // Only the first failure after isNewProxyConfig() shows a toast, and only for the
                // unauthorized and I/O-error reasons.
                if (state.equals(RegistrationState.Failed) && newProxyConfig) {
                    newProxyConfig = false;
                    if (proxy.getError() == Reason.Unauthorized) {
                        displayCustomToast(getString(R.string.error_unauthorized), Toast.LENGTH_LONG);
                    }
                    if (proxy.getError() == Reason.IOError) {
                        displayCustomToast(getString(R.string.error_io_error), Toast.LENGTH_LONG);
                    }

                }
            }
        };
        // getLcIfManagerNotDestroyedOrNull can raise UnsatisfiedLinkError when the native library
        // failed to load. In that case lc stays null and the listener and codec setup are skipped.
        Core lc = null;
        try {
            lc = UbiLinphoneManager.getLcIfManagerNotDestroyedOrNull();
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }

        if (lc != null)
            lc.addListener(mListener);
        // Codec choice: only VP8 stays enabled for video, and only SILK and PCMU for audio. Every
        // other codec is disabled, so calls negotiate only these codecs.
        if (lc != null && lc.getVideoPayloadTypes() != null) {
            for (final PayloadType pt : lc.getVideoPayloadTypes()) {
                if (pt.getMimeType().equals("VP8"))
                    pt.enable(true);
                else
                    pt.enable(false);
            }
            if (lc.getAudioPayloadTypes() != null) {
                for (final PayloadType pt : lc.getAudioPayloadTypes()) {
                    if (pt.getMimeType().equals("SILK") || pt.getMimeType().equals("PCMU"))
                        pt.enable(true);
                    else
                        pt.enable(false);
                }
            }
        }
        try {
            UbiLinphoneManager.getLc().getVideoActivationPolicy();
            ProxyConfig prxCfg = UbiLinphoneManager.getLc().getDefaultProxyConfig();
            if (prxCfg != null) {
                prxCfg.edit();
                // Sets the default proxy's registration expiry to 10 seconds. The edit() and
                // done() calls wrap the change so it is applied. With no default proxy, this step
                // is skipped.
                prxCfg.setExpires(10);
                prxCfg.done();
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    private void saveImMsg(RecvMessageInfo messageInfo) {
        String sipName = messageInfo.getName();
        // The message type comes from the body text. A body with "http" and ubi_media_pics gives
        // 0, with ubi_media_videos gives 10, and with ubi_media_audios gives 12. Anything else,
        // including a null body, gives 6. The checks run in that order, so a body that matches two
        // media folders takes the first match.
        ImHistoryMsg msg = new ImHistoryMsg();
        if (messageInfo.getMessage() != null && messageInfo.getMessage().contains("http")
                && messageInfo.getMessage().contains("ubi_media_pics")) {//图片
            msg.setItemType(0);
        } else if (messageInfo.getMessage() != null && messageInfo.getMessage().contains("http")
                && messageInfo.getMessage().contains("ubi_media_videos")) {//视频
            msg.setItemType(10);
        } else if (messageInfo.getMessage() != null && messageInfo.getMessage().contains("http")
                && messageInfo.getMessage().contains("ubi_media_audios")) {//语音
            msg.setItemType(12);
        } else {
            msg.setItemType(6);
        }
        msg.setContent(messageInfo.getMessage());
        msg.setFriendSipId(sipName);
        msg.setMySipId(loginBean.getUsername());
        msg.setTimestamp(System.currentTimeMillis());
        msg.setIsOut(0);
        msg.setStatus(1);
        try {
            // After a successful save, the get_im_msg broadcast tells chat screens to reload. A
            // database error skips the broadcast.
            UbiApplication.getDbManager().saveOrUpdate(msg);
            Intent intent = new Intent();
            intent.setAction("get_im_msg");
            sendBroadcast(intent);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    // 是否存在未过期的通行证
    private boolean isPass() {
        List<ReceivePassInfo.ReceiveParamsBean> list;
        try {
            // Reads every stored pass. A SQL error is treated as having no passes.
            list = DbHelper.getInstance().getDao(ReceivePassInfo.ReceiveParamsBean.class).queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
            list = null;
        }
        if (list != null && list.size() > 0) {
            for (ReceivePassInfo.ReceiveParamsBean passBean : list) {
                // The end time is converted to a millisecond timestamp string. A pass counts as
                // valid if that time is now or later. Missing or empty timestamps are skipped, so
                // the method returns true on the first pass that has not expired.
                String timestamp = DateUtil.getTimestamp(passBean.getEndtime(), "yyyy-MM-dd HH:mm:ss");
                if (timestamp != null && !timestamp.equals("") && Long.valueOf(timestamp) >= System.currentTimeMillis()) {
                    return true;
                }
            }
        }
        return false;
    }

    private UpdateVersionBean bean = null;

    //“检查更新”
    private void checkNewVersion() {
        // A background thread waits one second and then sends the version check. The network call
        // does not block onCreate.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                httpPost();
            }
        }).start();
    }

    private void httpPost() {
        // CMD 290：检查版本
        Map<String, String> map = new HashMap<>();
        map.put("PV", "1");
        map.put("SEQ", "1001");
        map.put("CMD", "290");
        map.put("version", VersionTools.getVersion());
        map.put("mobile", "4");
        VolleyUtil.RequestPost("https://www.app-server.example:8443/interface.php", map, new VolleyListenerInterface(NewMainActivity.this) {
            @Override
            public void onMySuccess(String result) {
                System.out.println("=================== httpPost ===================");
                // An empty or null response clears the new-version flag and shows no badge change.
                if (result != null && !result.equals("")) {
                    bean = GsonUtil.GsonToBean(result, UpdateVersionBean.class);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            int versionCode = VersionTools.getVersionCode();
                            // Any difference between the server version string and the local one
                            // counts as an update, whichever is higher. In that case the dialog
                            // opens and the right-hand badge shows. The UI work is posted to the
                            // main thread.
                            if (bean != null && !bean.getVersion().equals(VersionTools.getVersion())) {
                                RxForNewVersion.setNewVersion(true);
                                NewVersionDialogFrag newVersionDialogFrag = new NewVersionDialogFrag(NewMainActivity.this, bean);
                                newVersionDialogFrag.showDialog();
                                PointUtil.showPoint(findViewById(R.id.main_notice_piont2), true);
                            } else {
                                RxForNewVersion.setNewVersion(false);
                                PointUtil.showPoint(findViewById(R.id.main_notice_piont2), false);
                            }
                        }
                    });
                } else {
                    RxForNewVersion.setNewVersion(false);
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                // A failed check only hides the loading dialog. The new-version flag and badge
                // stay as they were.
                Tools.hideLoadingDialog();
            }
        });
    }

    @Override
    public void initRx() {
        // The events are observed on the main thread, so the handlers can show dialogs and change
        // badges. The subscription is stored with RxBus under RxForNewMain, which lets unSubRx
        // cancel it.
        Subscription subscription = RxBus.getInstance()
                .tObservable(RxForNewMain.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<RxForNewMain>() {
                    @Override
                    public void call(RxForNewMain rxForNewMain) {
                        // Event modes: 1 updates a tab badge, 5 marks a camera alarm, 6 opens the
                        // camera list, 8 marks a door alarm, and 10 is another monitoring alarm.
                        // Modes 5 and 8 also set the home fragment's alarm badge. Modes 5, 8 and
                        // 10 open the dialog only while the screen is in the foreground.
                        if (rxForNewMain.getMode() == 1) {
                            Log.i("============================", "MainActivity_Point");
                            isShowPoints(rxForNewMain);
                        } else if (rxForNewMain.getMode() == 5) {
                            RxHomeFragmentUtil.ShowPoints_ITEM_ALARM(true, RxForHomeFrag.ITEM_DEVICE);
                            if (isForeground)
                                showAlarmDialg(5, "安防监控报警");
                        } else if (rxForNewMain.getMode() == 6) {
                            // Mode 6 gets the camera account and token, then opens the camera
                            // list.
                            getEZToken();
                        } else if (rxForNewMain.getMode() == 8) {
                            RxHomeFragmentUtil.ShowPoints_ITEM_ALARM(true, RxForHomeFrag.ITEM_DOOR);
                            if (isForeground)
                                showAlarmDialg(8, "门口机监控报警");
                        } else if (rxForNewMain.getMode() == 10) {
                            if (isForeground)
                                showAlarmDialg(10, "安防监控报警");
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
        // Errors are swallowed by the empty handler. An error still ends an RxJava subscription,
        // so no later events would arrive.
        RxBus.getInstance().addSubscription(RxForNewMain.class, subscription);
    }

    private void showAlarmDialg(final int mode, String warningMsg) {

        // For mode 10, the dialog text comes from the stored message under SP_IsHwAlarmMsg, which
        // replaces the text passed in.
        if (mode == 10) {
            warningMsg = (String) SharedPreferencesUtil.readBinary(context, "SP_IsHwAlarmMsg");
        }

        TwoBtnDialogFrag frag = new TwoBtnDialogFrag(this, R.mipmap.emptydialog_bg, warningMsg
                , Gravity.CENTER, new OnResultListener() {
            @Override
            public void onCall(int code, Object obj) {
                // Closing the dialog clears the pending flag for its own mode and the "dialog
                // showing" flag, so the next alarm can appear.
                if (mode == 8)
                    doorShowAlarmDialog = false;
                else if (mode == 10)
                    hwShowAlarmDialog = false;
                else
                    canShowAlarmDialog = false;
                isShowAlarmDialog = false;
                // Only result code 0 acts. Mode 8 opens the door camera list, mode 10 does nothing
                // more, and every other mode goes on to getEZToken.
                if (code == 0) {
                    if (mode == 8) {
                        startActivity(new Intent(context, DoorCameraListActivity.class));
                    } else if (mode == 10) {
                        return;
                    } else {
                        getEZToken();
                    }
                }
            }
        });
        frag.setCancelable(false);
        // Only one alarm dialog shows at a time (isShowAlarmDialog). The camera alarm is also held
        // back while the camera list screen is already open. The pending flag that leads to the
        // dialog is cleared as it is shown.
        if (!isShowAlarmDialog && canShowAlarmDialog && !EZCameraListActivity.isOnEZCameraListActivity) {
            canShowAlarmDialog = false;
            isShowAlarmDialog = true;
            frag.showDialog();
        } else if (!isShowAlarmDialog && doorShowAlarmDialog) {
            doorShowAlarmDialog = false;
            isShowAlarmDialog = true;
            frag.showDialog();
        } else if (!isShowAlarmDialog && hwShowAlarmDialog) {
            hwShowAlarmDialog = false;
            isShowAlarmDialog = true;
            frag.showDialog();
        }

        // While the camera list is open, a pending camera alarm is dropped instead of kept for the
        // next resume.
        if (EZCameraListActivity.isOnEZCameraListActivity) {
            canShowAlarmDialog = false;
        }
    }

    private void getEZToken() {
        // Two steps: http_234 returns the camera account id. The SDK's current access token is
        // then reused unless it is null, empty, or one of two listed values. In those cases a
        // fresh token is fetched with http_EZgetToken and stored before the list opens.
        UbiHttpPosts.getInstance().http_234(loginBean.getUsername(), new OnResultListener() {
            @Override
            public void onCall(int code, Object data) {
                if (code == 0) {
                    IntelligenceDevActivity.accountID = (String) data;
                    String accessToken = UbiApplication.getOpenSDK().getEZAccessToken().getAccessToken();
                    if (!(accessToken == null || accessToken.equals("") || accessToken.equals("110002") || accessToken.equals("110003"))) {
                        intentToAlarm();
                    } else {
                        UbiHttpPosts.getInstance().http_EZgetToken(IntelligenceDevActivity.accountID, new OnResultListener() {
                            @Override
                            public void onCall(int code, Object data) {
                                if (code == 0) {
                                    UbiApplication.getOpenSDK().setAccessToken((String) data);
                                    intentToAlarm();
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    private void intentToAlarm() {
        Intent intentReport = new Intent(this, EZCameraListActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets this start work from callbacks that may not run with an
        // activity task.
        intentReport.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intentReport);
    }

    @Override
    public void unSubRx() {
        // Cancels the subscriptions of this screen and of the fragments and screens opened from
        // it, all by event class.
        RxBus.getInstance().unSubscribe(RxForNewMain.class);
        RxBus.getInstance().unSubscribe(RxForHomeFrag.class);
        RxBus.getInstance().unSubscribe(RxForMineFrag.class);
        RxBus.getInstance().unSubscribe(RXForUbiLinphoneService.class);
        RxBus.getInstance().unSubscribe(RxForSendPassCardFrag.class);
        RxBus.getInstance().unSubscribe(RxForGetPassCardFrag.class);
        RxBus.getInstance().unSubscribe(RxForMyTenementActivity.class);
        RxBus.getInstance().unSubscribe(RxForWYGGActivity.class);
    }

    private void showPionts() {
        isShowPoints(null);
    }

    private void isShowPoints(RxForNewMain rxForNewMain) {
        // The target side sets which badge changes: LEFT updates point1, RIGHT updates point2, and
        // any other value updates both. With a null event, both badges are rebuilt from the
        // fragments' own state.
        if (rxForNewMain != null) {
            if (rxForNewMain.getL_F() == RxForNewMain.LEFT) {
                showWitchSide(rxForNewMain, findViewById(R.id.main_notice_piont1), RxForNewMain.LEFT);
            } else if (rxForNewMain.getL_F() == RxForNewMain.RIGHT) {
                showWitchSide(rxForNewMain, findViewById(R.id.main_notice_piont2), RxForNewMain.RIGHT);
            } else {
                showWitchSide(rxForNewMain, findViewById(R.id.main_notice_piont1), RxForNewMain.LEFT);
                showWitchSide(rxForNewMain, findViewById(R.id.main_notice_piont2), RxForNewMain.RIGHT);
            }
        } else {
            showWitchSide(rxForNewMain, findViewById(R.id.main_notice_piont1), RxForNewMain.LEFT);
            showWitchSide(rxForNewMain, findViewById(R.id.main_notice_piont2), RxForNewMain.RIGHT);
        }
    }

    private void showWitchSide(final RxForNewMain rxForNewMain, final View view, final int L_F) {
        // The decision runs on an io thread and only the badge update returns to the main thread.
        // If L_F is neither side, no value is emitted and the badge stays unchanged.
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                if (L_F == RxForNewMain.LEFT)
                    subscriber.onNext(isShowLeftFragPoint(rxForNewMain));
                else if (L_F == RxForNewMain.RIGHT)
                    subscriber.onNext(isShowRightFragPoint(rxForNewMain));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean msg) {
                PointUtil.showPoint(view, msg);
            }
        });
    }

    /**
     * With an event, its isShow value is used as is. Without one, the fragment is asked through
     * hasPoints(null) on the io thread, so the fragment must already be created by setFragment.
     */
    private boolean isShowLeftFragPoint(RxForNewMain rxForNewMain) {
        if (rxForNewMain != null) {
            Log.i("============================", "rxForNewMain != null");
            return rxForNewMain.isShow();
        } else {
            Log.i("============================", "homeFragment.hasPoints()");
            return homeFragment.hasPoints(null);
        }
    }

    private boolean isShowRightFragPoint(RxForNewMain rxForNewMain) {
        if (rxForNewMain != null) {
            Log.i("============================", "rxForNewMain != null");
            return rxForNewMain.isShow();
        } else {
            Log.i("============================", "myFragment.hasPoints()");
            return myFragment.hasPoints(null);
        }
    }


    @Override
    protected void onDestroy() {
        // The listeners, handler and bindings are released here so they cannot call back into a
        // destroyed activity. The static instance is cleared before super.onDestroy().
        isOnNewMainActivity = false;
        if (this.mOrientationHelper != null) {
            this.mOrientationHelper.disable();
            this.mOrientationHelper = null;
        }

        if (this.sensorManager != null) {
            this.sensorManager.unregisterListener(sensorEventListener);
        }

        Core lc = UbiLinphoneManager.getLcIfManagerNotDestroyedOrNull();
        if (lc != null) {
            lc.removeListener(mListener);
        }
        EventBus.getDefault().unregister(this); //注销EventBus
        instance = null;
        super.onDestroy();
        if (mMainThdHandler != null) {
            mMainThdHandler.removeCallbacksAndMessages(null);
            mMainThdHandler = null;
        }
        Log.d(TAG, "mainactivity onDestroy");

        unbindDrawables(findViewById(R.id.topLayout));

        // Each service is unbound only if its bound flag is set, because unbindService throws for
        // a connection that is not bound.
        if (mServiceConnection != null && isBind) {
            unbindService(mServiceConnection);
        }

        if (serviceConnection != null && isVoiceBind) {
            unbindService(serviceConnection);
        }

        unSubRx();
        DongSDK.finishDongSDK();

        System.gc();

        // Removes the update_voice_status receiver that registerBroadcastReceiver added in
        // onCreate.
        if (mBroadcastReceiver != null) {
            unregisterReceiver(mBroadcastReceiver);
        }
    }

    private void unbindDrawables(View view) {
        // Clears background drawable callbacks down the whole view tree, so drawables do not keep
        // a reference to the views.
        if (view == null) return;
        if (view.getBackground() != null)
            view.getBackground().setCallback(null);
        // AdapterView children are skipped because AdapterView throws
        // UnsupportedOperationException from removeAllViews. Its children are managed by its
        // adapter.
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            ((ViewGroup) view).removeAllViews();
        }
    }

    private void getDatas() {
        // The login is always reloaded from the preference key ubi_key, which replaces the static
        // copy that other screens read.
        if (loginBean != null) {
            loginBean = null;
        }
        // loginParams is replaced by a new list only when it has entries. Code that kept the old
        // list keeps the old contents.
        if (loginParams != null && loginParams.size() > 0) {
            loginParams.clear();
            loginParams = new ArrayList<>();
        }

        loginBean = (LoginBean) SharedPreferencesUtil.readBinary(this, "ubi_key");
        List<String> houseingEstateNameList = new ArrayList<>();
        if (loginBean != null) {
            // Only params of type 2 go into loginParams and the estate labels. Example: with types
            // [1, 2, 2], two labels are built, in that order.
            for (int i = 0; i < loginBean.getParams().size(); i++) {
                if (loginBean.getParams().get(i).getType() == 2) {
                    LoginBean.ParamsBean bean1 = loginBean.getParams().get(i);
                    houseingEstateNameList.add(bean1.getXqname() + " " + bean1.getHousename());
                    loginParams.add(bean1);
                }
            }
            // Owner users also get the door-unit SIP number from the param at
            // Constants.whichVillage, which indexes the full params list, not the filtered one.
            // The number is saved to preferences. Because setAccsID also sets AccsTempSipNumber,
            // the saved value is the new number.
            if (loginBean.getOwner() == 1) { //业主用户
                Constants.AccsSipNumber = setAccsID(loginBean.getParams().get(Constants.whichVillage)
                        .getAccssipid());
                SharedPreferencesUtil.saveObject(UbiApplication.getInstance().getApplicationContext(), "Login", "SP_LOGIN_AccsSipNumber", Constants.AccsTempSipNumber); //存储Accssipid
                iv_guaid.setImageResource(R.mipmap.guaid_owner_mainactivity1);
            } else {
                iv_guaid.setImageResource(R.mipmap.guaid_custom_mainactivity);// 非业主用户
                iv_guaid.setVisibility(View.GONE);
            }
            // If nothing is stored, loginBean stays null and the previous label array is kept.
            houseingEstateNames = houseingEstateNameList.toArray(new String[houseingEstateNameList.size()]);
        }
    }

    /**
     * Takes the part between the "sip:" prefix (4 characters) and '@'. Example: sip:021@host gives
     * "021". The input must contain '@' after index 4, otherwise substring throws. The result is
     * also stored in Constants.AccsTempSipNumber.
     */
    public static String setAccsID(String accssipid) {
        String AccssipID;
        //sip:021@192.168.1.224
        AccssipID = accssipid.substring(4, accssipid.indexOf("@"));
        return Constants.AccsTempSipNumber = AccssipID;
    }

    public class BleControl extends BleApi {
        @Override
        public void onGattResult(int status) {
            android.util.Log.i("BleApi", "BleControl.onGattResult: " + status);
            // Status 0 from the GATT result is the only status that reports a successful unlock to
            // the user. Other statuses are only logged.
            if (status == 0) {
                Tools.showToast(context, "开锁成功");
            }
        }
    }

    public void onEventMainThread(UserErrorBean bean) {
        android.util.Log.i(TAG, "onEventMainThread: =========" + bean.getnErrNo());
        // For these two SDK error numbers, the account secret is set again from the derived
        // password. The SDK is then reinitialised for every error.
        if (bean.getnErrNo() == 20003 || bean.getnErrNo() == 40003) {
            DongSDKProxy.requestSetSecret(md5Pass(), miPhone);
        }
        DongSDK.reInitDongSDK();
    }

    /**
     * Runs on the main looper. Message 10 matches SENSOR_SHAKE and binds DoorControlService
     * through mServiceConnection, the same connection whose flag onDestroy checks.
     */
    class MainThdHandler extends Handler {
        public static final int MSG_SIP_REGISTER = 0x01;

        public MainThdHandler(Looper looper) {
            super(looper);

        }

        @Override
        public void handleMessage(Message msg) {
            Log.i("=====================", "MainThdHandler");
            switch (msg.what) {
                case MSG_SIP_REGISTER:
                    break;
                case 10:
                    NewMainActivity.this.bindService(new Intent(NewMainActivity.this, DoorControlService.class), mServiceConnection, Context.BIND_AUTO_CREATE);
                    Log.i(TAG, "检测到摇晃，执行操作！");
                    break;
            }
            super.handleMessage(msg);
        }
    }

//=======================================《语音》============================================

    private boolean isCanRecordAudio = false;
    /**
     * Request code for the RECORD_AUDIO request, matched in onRequestPermissionsResult.
     */
    private final static int EXTERNAL_STORAGE_RECORD_AUDIO = 0x01;

    public void registerBroadcastReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("update_voice_status");
        registerReceiver(mBroadcastReceiver, intentFilter);
    }

    @Override
    public void setAddresGoToDialerAndCall(String number, String name, Uri photo) {

    }

    public boolean displayChatMessageNotification(String from) {
        return true;
    }

    public void updateMissedChatCount() {
    }

    private SaveHDLUnitBean hisBean;
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Other screens or the voice service send "open" or "close" to show or hide the voice
            // controls. Any other status, null or empty, is ignored.
            if (intent.getAction().equals("update_voice_status")) {
                String status = intent.getStringExtra("status");
                if (status != null && !TextUtils.isEmpty(status)) {
                    switch (status) {
                        case "open":
                            mSendTextView.setVisibility(View.VISIBLE);
                            mSend.setVisibility(View.VISIBLE);
                            break;
                        case "close":
                            mSendTextView.setVisibility(View.GONE);
                            mSend.setVisibility(View.GONE);
                            break;

                    }
                }
            }
        }
    };

    private MainThdHandler mMainThdHandler;

    private SensorManager sensorManager;

    private final String TAG = "NewMainActivity";
    private static final int REQUEST_ENABLE_BT = 20;

    private final int SENSOR_SHAKE = 10;

    private BluetoothAdapter mBtAdapter = null;
    /**
     * The door list given to mControl.unlock on each shake. initBLE fills it with one fixed entry.
     */
    private List<BleApi.BleDevice> mDeviceList = new ArrayList<>();
    /**
     * A BleControl instance, so unlock results come back through onGattResult as toasts.
     */
    private BleApi mControl = new BleControl();

    /**
     * Repeats without end on its own thread. Each pass sleeps 1 to 5 s, plus 1 to 5 s, plus 10 or
     * 20 s, plus 60 s when the 1 to 10 roll is above 5. That gives 12 to 90 seconds, after which
     * the UI thread asks BLEService to scan.
     */
    private void zuosiyao() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    try {
                        int random3 = (int) (Math.random() * 10 + 1);
                        int j = 0;
                        if (random3 > 5) {
                            j = 60000;
                        }
                        int i = (int) (Math.random() * 5 + 1);
                        int k = (int) (Math.random() * 5 + 1);
                        int l = (int) (Math.random() * 2 + 1);
                        try {
                            Thread.sleep(i * 1000 + k * 1000 + l * 10000 + j);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                BLEService.instance.scanDevice();
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * BLE needs API 18 or higher. On older versions a toast is shown, and nothing else is blocked
     * here.
     */
    private void checkBLE() {
        if (Integer.parseInt(android.os.Build.VERSION.SDK) < 18)//如果 API level 是大于18（Android 4.3） 才能使用BLE
        {
            //透過Toast提示使用者 不支援BLE
            Toast.makeText(this, "您的手机不支持蓝牙摇一摇开门", Toast.LENGTH_SHORT).show();
        }
    }

    private void initBLE() {
        // The user data request runs only after an automatic login and with a network connection.
        if (UbiLinphoneLauncherActivity.isAutoLogin && NetUtils.haveNet())
            UbiHttpPosts.getInstance().http_128(loginBean.getUsername(), new OnResultListener() {
                @Override
                public void onCall(int code, Object data) {
                    System.out.print("进入主界面获取用户数据");
                }
            });

        if (!(getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE))) //判断设备是否支持BLE
        {
            //透過Toast提示使用者 不支援BLE功能
            Toast.makeText(this, "设备不支持摇一摇功能！", Toast.LENGTH_SHORT).show();
        } else //支援BLE功能
        {
            mBtAdapter = BluetoothAdapter.getDefaultAdapter(); //取得BluetoothAdapter

            // If Bluetooth is off, the user is asked to turn it on. Setup continues without
            // waiting for the answer.
            if (!mBtAdapter.isEnabled()) {
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
            }

            // Starts the BLE controller, then puts one fixed device in the unlock list.
            mControl.start(this);
            mDeviceList.clear();
            BleApi.BleDevice bDevice = new BleApi.BleDevice();
            bDevice.mac = "88:3f:4a:df:be:05";
            bDevice.build = 2;
            bDevice.unit = 3;
            bDevice.room = 501;
            mDeviceList.add(bDevice);
            // The accelerometer listener registered here is the one onDestroy unregisters.
            sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
            if (sensorManager != null) {
                    /*
                     * 注册listener，第一个参数是listener，第二个是传感器类型，第三个是延时类型 SensorManager.SENSOR_DELAY_FASTEST
                     * 0 最快 取出的是原始值，适用于手机摇一摇等功能 SensorManager.SENSOR_DELAY_GAME 1 游戏 SensorManager
                     * .SENSOR_DELAY_UI 2 普通界面 SensorManager.SENSOR_DELAY_NORMAL 3 正常
                     */
                sensorManager.registerListener(sensorEventListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
            }
        }
    }

    @Override
    public void call(Object data) {
        // data must be a String or null, because another type fails the cast. On "clear" the BLE
        // service is rebound, and only if it is currently bound.
        String msg = (String) data;
        if (msg != null && msg.equals("clear")) {

            if (mServiceConnection != null && isBind) {
                unbindService(mServiceConnection);
                bindService(new Intent(this, BLEService.class), mServiceConnection, BIND_AUTO_CREATE);
                Tools.showToast(this, "清除成功！开始摇一摇吧~");
            }
        }
    }

    /**
     * Debounce flag for shake unlocks. It is set when an unlock is sent and reset by a delayed
     * task one second later.
     */
    private boolean interval = false;
    public Handler mHandler = new Handler();
    private boolean isBind;
    private boolean isVoiceBind;
    private VoiceService voiceService = new VoiceService();
    /**
     * Account flow: initMiLi calls requestQueryUser, and onQueryUser logs in when the result is 1
     * or sets the secret otherwise. onSetSecret then logs in when the result is 0. Both use the
     * phone number and the derived password.
     */
    private DongCallback.DongRegisterCallback dongRegisterCallback = new DongCallback.DongRegisterCallback() {
        @Override
        public int onRegisterError(int i) {
            return 0;
        }

        @Override
        public int onSmsAuth(int i) {
            return 0;
        }

        @Override
        public int onQueryUser(int i) {
            android.util.Log.i(TAG, "onQueryUser: i is >>>>" + i);
            if (i == 1) {
                android.util.Log.i(TAG, "onQueryUser: =====" + md5Pass());
                DongSDKProxy.login(miPhone, md5Pass());
            } else {
                DongSDKProxy.requestSetSecret(md5Pass(), miPhone);
            }

            return 0;
        }

        @Override
        public int onSetSecret(int i) {
            // Only a result of 0 goes on to log in. Other results stop the flow here.
            if (i == 0) {
                DongSDKProxy.login(miPhone, md5Pass());
            }
            return 0;
        }
    };

    /**
     * A {@link ServiceConnection} for the {@link BLEService}.
     */
    private final ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            Log.i("==========>>>>>>>>", "ubilinphone onServiceConnected to dcs");
            // This flag lets onDestroy and call() check before unbinding the door or BLE
            // connection.
            isBind = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            Log.i("==========>>>>>>>>", "ubilinphone onServiceDisconnected to dcs");
            isBind = false;
        }
    };

    /**
     * Push channels 1, 4 and 3 are started before the account callback is set, and the account is
     * initialised only if it is not already complete.
     */
    private void initMiLi() {
        DongSDK.initializePush(context, 1);
        DongSDK.initializePush(context, 4);
        DongSDK.initializePush(context, 3);
        DongSDKProxy.intDongRegister(dongRegisterCallback);
        if (!DongSDKProxy.initCompleteDongAccount()) {
            DongSDKProxy.initDongAccount(mDongAccountProxy);
        }
        // The phone number is cached under the preference key yunaccount. If it is empty, it is
        // fetched with http_152, cached, and then the account query runs. Otherwise the query runs
        // at once. The password source is the username, so loginBean must already be loaded.
        miPhone = (String) SharedPreferencesUtil.readBinary(context, "yunaccount");
        miPassword = loginBean.getUsername();
        if (TextUtils.isEmpty(miPhone)) {
            UbiHttpPosts.getInstance().http_152(loginBean.getUsername(), new OnResultListener() {
                @Override
                public void onCall(int code, Object data) {
                    if (code == 0) {
                        JSONObject jsonObject = (JSONObject) data;
                        try {
                            miPhone = jsonObject.getString("phone");
                            SharedPreferencesUtil.saveBinary(context, "yunaccount", miPhone);
                            DongSDKProxy.requestQueryUser(miPhone);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } else
            DongSDKProxy.requestQueryUser(miPhone);
    }

    private String md5Pass() {
        if (!TextUtils.isEmpty(miPassword)) {
            // Keeps the 16 characters at indices 8 through 23 of the MD5 digest string of the
            // username. An empty password gives an empty string.
            return MD5Util.getMD5String(miPassword).substring(8, 24);
        }
        return "";
    }
    private SensorEventListener sensorEventListener = new SensorEventListener() {

        @Override
        public void onSensorChanged(SensorEvent event) {
            // 传感器信息改变时执行该方法

            float[] values = event.values;
            float x = values[0]; // x轴方向的重力加速度，向右为正
            float y = values[1]; // y轴方向的重力加速度，向前为正

            float z = values[2]; // z轴方向的重力加速度，向上为正
            // Values include gravity, about 9.8 on the axis pointing up when the phone is still. A
            // threshold of 14 on any one axis means only a real shake triggers.
            int mediumValue = 14;// 判定为摇晃的加速度阈值
            if (Math.abs(x) > mediumValue || Math.abs(y) > mediumValue
                    || Math.abs(z) > mediumValue) {
                // Each reading over the threshold queues a reset one second later. Example:
                // readings at 0, 200 and 400 ms unlock only at 0. The reset at 1000 ms lets a
                // reading at 1100 ms unlock again, so at most about one unlock per second.
                mHandler.postDelayed(new Runnable() {//一秒钟内只执行一次开门程序，避免返回的操作命令频繁
                    @Override
                    public void run() {
                        interval = false;
                    }
                }, 1000);
                if (!interval) {
                    interval = true;
                    mControl.unlock(mDeviceList);
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };
}
