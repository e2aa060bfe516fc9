/*
 * Base class for the app's activities. It holds the title-bar view fields that subclasses bind,
 * and it records the latest lifecycle step in the static activityState. Each instance registers
 * its own SDK callback with DongSDKProxy in onResume and unregisters it in onPause and onDestroy,
 * so only a resumed activity receives account and device events. Those callbacks store the
 * authenticated user and request push setup and the device list. They also turn the first device
 * event into a push message and, depending on its alarm type, a video screen or a dialog leading
 * to DeviceListActivity. Helpers cover fragment switching, a network check, scanner settings and
 * exiting the process.
 */
package com.ixdavo.ifationcommunity.app.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melsatra.configuration.DongConfiguration;
import com.melsatra.dongsdk.AbstractDongCallbackProxy;
import com.melsatra.dongsdk.DeviceInfo;
import com.melsatra.dongsdk.DongSDKProxy;
import com.melsatra.jnisdk.InfoDownloadUrl;
import com.melsatra.jnisdk.InfoUser;
import com.melsatra.push.DongPushMsgManager;
import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.UbiApplication;
import com.ixdavo.ifationcommunity.app.comunication.bean.UserErrorBean;
import com.ixdavo.ifationcommunity.app.dialogfrag.TwoBtnDialogFrag;
import com.ixdavo.ifationcommunity.app.interfaces.OnResultListener;
import com.ixdavo.ifationcommunity.app.rxutil.RXForUbiLinphoneService;
import com.ixdavo.ifationcommunity.app.rxutil.RxBus;
import com.ixdavo.ifationcommunity.util.Tools;
import com.fenvoVel.util.LogUtils;
import com.smarthome.junyue.app.library.activity.DeviceListActivity;
import com.smarthome.junyue.app.library.activity.LeaveWordActivity;
import com.smarthome.junyue.app.library.activity.VideoViewActivity;
import com.yzq.zxinglibrary.bean.ZxingConfig;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.linphone.UbiLinphoneService;

public class BaseActivity extends FragmentActivity {
    /**
     * Static and shared by every subclass, so it holds whichever activity made the last lifecycle
     * call. For example, if A pauses (3) and then B resumes, the value becomes 2.
     */
    public static int activityState = 0; // 0 onDestroy 1 onCreate 2 onResume 3 onPause
    /**
     * Set to this in onCreate. The callbacks and isNetAvailable use it, so they must not run
     * before onCreate.
     */
    public Context context;
    public Dialog mWaitDialog;
    public LinearLayout headBack, headRigh;
    public ImageView headBackimg, headRighimg, headRighmsg;
    public TextView headTitle, headBacktext, headRightext;
    public Fragment mContent;
    private FragmentManager fm = null;
    private FragmentTransaction transaction = null;
    protected LoginActivityDongAccountProxy mDongAccountProxy = new LoginActivityDongAccountProxy();

    private class LoginActivityDongAccountProxy extends AbstractDongCallbackProxy.DongAccountCallbackImp {
        @Override
        public int onAuthenticate(InfoUser tInfo) {
            // The authenticated user is stored in DongConfiguration.mUserInfo, then push setup and
            // the platform device list are requested. Returning 0 is what each callback here hands
            // back to the SDK.
            DongConfiguration.mUserInfo = tInfo;
            LogUtils.i("LoginActivity.clazz--->>>onAuthenticate........tInfo:" + tInfo);
            DongSDKProxy.requestSetPushInfo(1);
            DongSDKProxy.requestGetDeviceListFromPlatform();
            return 0;
        }

        @Override
        public int onUserError(int nErrNo) {
            LogUtils.i("LoginActivity.clazz--->>>onUserError........nErrNo:"
                    + nErrNo);
            // User errors are not handled here; they are posted on EventBus as a UserErrorBean for
            // whatever subscriber is registered.
            EventBus.getDefault().post(new UserErrorBean(nErrNo));
            return 0;
        }


        @Override
        public int onCall(ArrayList<DeviceInfo> deviceInfoList) {
            LogUtils.i("ListActivity.clazz--->>>onCall........list.size():"
                    + deviceInfoList.size());
            // Only the first entry is used; an empty list does nothing.
            if (deviceInfoList.size() > 0) {
                DeviceInfo deviceInfo = deviceInfoList.get(0);
                // The push text is the device name, ID and message joined with no separators.
                String msgPush = deviceInfo.deviceName + deviceInfo.dwDeviceID + deviceInfo.msg;
                DongPushMsgManager.pushMessageChange(context, msgPush);
                // Type 8 stores the device in DongConfiguration.mDeviceInfo and opens
                // VideoViewActivity with temp=1. Types 53 and 57 show a dialog. Every other type
                // gets only the push message above.
                if (deviceInfo.alarmTye == 8) {
                    DongConfiguration.mDeviceInfo = deviceInfo;
                    Intent intent = new Intent(context, VideoViewActivity.class);
                    intent.putExtra("temp", 1);
                    startActivity(intent);
                } else if (deviceInfo.alarmTye == 53) {// 未读留言提示
                    showAlarmDialg(2, deviceInfo.deviceName + "设备有一条留言");
                } else if (deviceInfo.alarmTye == 57) { // 设备报警提示
                    showAlarmDialg(3, deviceInfo.deviceName + "设备报警");
                }
            }
            return 0;
        }

        @Override
        public int onGetDownloadUrls(int returnCode, ArrayList<InfoDownloadUrl> mDong_Urls) {
            // LeaveWordActivity.instance is static, so the URL list is delivered only while such
            // an instance exists, and the superclass result is returned either way.
            if (LeaveWordActivity.instance != null) {
                LeaveWordActivity.instance.setList(mDong_Urls);
            }
            return super.onGetDownloadUrls(returnCode, mDong_Urls);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        activityState = 1;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When no Linphone login is in progress and the last registration failed, resuming posts
        // RXForUbiLinphoneService(3) on the RxBus; the log tags this as a resume-time login.
        if (UbiLinphoneService.isTryingLoginNow == false && UbiLinphoneService.isFailToRegister) {
            Log.i("----------->>>>>", "resume to login");
            RxBus.getInstance().post(new RXForUbiLinphoneService(3));
        }
        activityState = 2;
        // Paired with the unregister in onPause, so the callback is live only between resume and
        // pause.
        DongSDKProxy.registerAccountCallback(mDongAccountProxy);
    }

    @Override
    protected void onPause() {
        super.onPause();
        activityState = 3;
        DongSDKProxy.unRegisterAccountCallback(mDongAccountProxy);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        activityState = 0;
        if (mDongAccountProxy != null) {
            DongSDKProxy.unRegisterAccountCallback(mDongAccountProxy);
        }
    }

    public ZxingConfig getZxingConfig() {
        ZxingConfig config = new ZxingConfig();
        config.setPlayBeep(true);//是否播放扫描声音
        config.setShake(true);//是否震动
        config.setDecodeBarCode(true);//是否扫描条形码
        config.setReactColor(R.color.text_jycolor);//设置扫描框四个角的颜色
        config.setFrameLineColor(R.color.white);//设置扫描框边框颜色
        config.setScanLineColor(R.color.text_jycolor);//设置扫描线的颜色
        config.setFullScreenScan(false);//是否全屏扫描  设为false则只会在扫描框中扫描
        return config;
    }

    public void switchContent(Fragment from, Fragment to, int layId) {
        // If to is already mContent nothing is committed. Otherwise to becomes current and is
        // added the first time or shown if already added, and from is hidden when non-null. Hidden
        // fragments stay attached, so their state survives switching.
        fm = getSupportFragmentManager();
        transaction = fm.beginTransaction();
        if (mContent != to) {
            mContent = to;
            if (!to.isAdded()) {
                if (from == null) {
                    transaction.add(layId, to).commit();
                } else {
                    transaction.hide(from).add(layId, to).commit();
                }
            } else {
                if (from == null) {
                    transaction.show(to).commit();
                } else {
                    transaction.hide(from).show(to).commit();
                }
            }
        }
    }

    public void back() {
        // System.exit(0) ends the whole process, not only this activity, so every other activity
        // and service in it stops too.
        finish();
        System.exit(0);
    }

    public boolean isNetAvailable() {
        ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no active network, and that case yields
        // false.
        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        return mNetworkInfo != null && mNetworkInfo.isAvailable();
    }

    /**
     * 测试线程
     */
    private void test() {
        // After 10 seconds on a worker thread, it checks on the UI thread and sends the user back
        // to login only if registration failed, the app is in the foreground and the user did not
        // log out themselves.
        final Runnable runnable = new Runnable() {

            @Override
            public void run() {
                try {
                    Thread.sleep(10000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (UbiLinphoneService.isFailToRegister
                                && !Tools.isBackground(UbiApplication
                                .getInstance().getApplicationContext())
                                && !UbicellActivity.isCustomLogOut) {
                            UbiApplication.getInstance().backLogin(
                                    BaseActivity.this, true);
                        }
                    }
                });
            }
        };

        new Thread(runnable).start();
    }

    /**
     * 报警提示
     */
    private void showAlarmDialg(int msg_id, String msg) {
        // Whatever button result the dialog reports, its listener opens DeviceListActivity.
        TwoBtnDialogFrag alarm_dialog = new TwoBtnDialogFrag(
                context, R.mipmap.emptydialog_bg,
                msg, Gravity.CENTER,
                new OnResultListener() {
                    @Override
                    public void onCall(int resultCode, Object obj) {
                        startActivity(new Intent(context,
                                DeviceListActivity.class));
                    }
                });
        // Not cancelable, so the dialog can be closed only through its buttons, not with back or
        // an outside tap.
        alarm_dialog.setCancelable(false);
        alarm_dialog.showDialog();
    }
}
