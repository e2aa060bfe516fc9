/*
 * Runs the smart-device screen for the selected house. onCreate builds the views, subscribes to
 * the event bus and starts the camera account and scene status requests, the door-camera list
 * request and the gateway user-info request. The selected house index picks an HDL project
 * (dataBean) from cached preferences. While the screen is resumed, that project drives a UDP link
 * whose handler answers three reply codes, and the scene buttons send an HTTP mode change plus HDL
 * commands built from a screen query. A gateway found on the first user-info fetch starts a
 * background service and receiver; later bus events pair the gateway, re-add it or refresh, with
 * results kept in static fields that outlive the instance.
 */
package com.ixdavo.ifationcommunity.app.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.melsatra.dongsdk.DongSDKProxy;
import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.Constants;
import com.ixdavo.ifationcommunity.app.UbiApplication;
import com.ixdavo.ifationcommunity.app.comunication.bean.DoorCameraListBean;
import com.ixdavo.ifationcommunity.app.dialogfrag.TwoBtnDialogFrag;
import com.ixdavo.ifationcommunity.app.httppost.UbiHttpPosts;
import com.ixdavo.ifationcommunity.app.interfaces.OnItemListener;
import com.ixdavo.ifationcommunity.app.interfaces.OnResultListener;
import com.ixdavo.ifationcommunity.app.rxutil.RxBus;
import com.ixdavo.ifationcommunity.app.rxutil.RxForIntelligenceActivity;
import com.ixdavo.ifationcommunity.app.rxutil.RxImpl;
import com.ixdavo.ifationcommunity.app.view.RevokePopupWindow;
import com.ixdavo.ifationcommunity.util.LayoutUtil;
import com.ixdavo.ifationcommunity.util.PermissionHelper;
import com.ixdavo.ifationcommunity.util.SharedPreferencesUtil;
import com.ixdavo.ifationcommunity.util.Tools;
import com.ixdavo.ifationcommunity.widget.ChooseVillagePopupWindow;
import com.ixdavo.smart.IxdavoUserInfoBean;
import com.ixdavo.smart.KeyConfig;
import com.ixdavo.smart.SmarthomeService;
import com.ixdavo.smart.bean.IxdavoFloorBean;
import com.ixdavo.smart.dnakedevlayouts.AddDevActivity;
import com.ixdavo.smart.protocol.DeviceManagerTcp;
import com.ixdavo.smart.protocol.OnTcpResultListener;
import com.vallavel.entity.HDLBaseBean;
import com.vallavel.entity.HDLDataBean;
import com.vallavel.entity.HDLModelQueryBean;
import com.vallavel.entity.HDLProjectBean;
import com.vallavel.sdk.CommandData;
import com.vallavel.sdk.ReceiveAndSendManager;
import com.vallavel.ui.HDLActivity;
import com.vallavel.utils.HdlUtil;
import com.smarthome.junyue.app.library.activity.DeviceListActivity;
import com.videogo.ui.cameralist.EZCameraListActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.linphone.UbiLinphoneManager;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Screen for smart-home devices. It wires the scene mode buttons, the device entries and the
 * village picker, and starts the Ixdavo gateway SDK once the user's gateway info arrives.
 */
public class IntelligenceDevActivity extends BaseActivity implements View.OnClickListener, RxImpl {
    //智能设备跳转类型 摄像机 门口机 空气质量 窗帘 门锁 更多
    public static final int IntelligenceDev_Camera = 0;
    public static final int IntelligenceDev_DoorCamera = 1;
    public static final int IntelligenceDev_Air = 2;
    public static final int IntelligenceDev_Curtain = 3;
    public static final int IntelligenceDev_Lock = 4;
    public static final int IntelligenceDev_More = 5;

    /**
     * Type codes IntelligenceDev_Camera through IntelligenceDev_More, in ascending order 0 to 5,
     * filled by initDevTypes; null until that runs.
     */
    private List<Integer> devTypr;

    /**
     * HDL project of the selected house, chosen by getDataBean from baseBean; null turns off the
     * link start in onResume, the replies in myHandler and the commands in setHdlModle.
     */
    private HDLDataBean dataBean;
    /**
     * Rows for the village picker, one map per estate name under the key "name"; a row's index
     * becomes position, so row order must line up with loginBean.getParams().
     */
    private List<Map<String, String>> list;
    /**
     * Text built by Tools.getHwInfo from the login params; the message icon is shown, and
     * HwMsgActivity opened, only when it is non-empty.
     */
    private StringBuilder xqs;
    private List<DoorCameraListBean.Detail> dataList;
    private ChooseVillagePopupWindow popupWindow;
    private String TAG = IntelligenceDevActivity.class.getSimpleName();
    /**
     * Static, so the account id from http_234 outlives this screen and is reused by httpGetStatus
     * and httpModeSet; a failed request leaves its previous value, empty at first.
     */
    public static String accountID = "";
    private LinearLayout mode_jiuqin, mode_lijia, mode_zaijia;
    private ImageView iv_jiuqin, iv_lijia, iv_zaijia;
    private TextView tv_jiuqin, tv_lijia, tv_zaijia;
    private LinearLayout safetyLayout, doorLayout, controlLayout, airqualityLayout, lockLayout, moreLayout;
    private ImageView alarmNoticeSafety, alarmNoticeDoor, alarmNoticeControl;
    /**
     * Index of the selected house, first taken from Constants.whichVillage in initHead and then
     * from the picker; getMainXqId reads loginBean.getParams() at this index.
     */
    private int position;
    /**
     * Project data loaded from preferences under "hdl_keydata" in initHead; getDataBean searches
     * it, and a null value makes that search return null.
     */
    private HDLBaseBean baseBean;
    /**
     * Public static so the gateway info fetched here stays reachable after this instance ends; it
     * is replaced on each successful fetch, even by null.
     */
    public static IxdavoUserInfoBean mIxdavoUserInfoBean;
    public static IxdavoFloorBean mIxdavoFloorBean;
    /**
     * Cached after the first start so openService starts the service at most once per instance.
     */
    private Intent serviceIntent;
    private IotReceiver mIotReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intelligencedev);
        this.context = this;
        // initViews must come first: httpEZ disables safetyLayout, which initListView looks up,
        // and initHead sets position and dataBean before any request runs.
        initViews();
        // The bus is subscribed before the gateway request, so events posted while that request is
        // in flight reach this screen.
        initRx();
        httpEZ();
        http_door();
        // true means a gateway found by this first fetch starts the SDK through initIxdavoSmart
        // instead of being re-added through jniAddDev.
        getIxdavoUserInfo(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without a project for the house there is nothing to connect to; the account callback
        // below is then not registered either.
        if (dataBean == null) {
            return;
        }
        // Start runs one second later and hands myHandler to the link to receive its replies; the
        // project values are read from dataBean when the Runnable runs, not when it is posted.
        myHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ReceiveAndSendManager.Start(myHandler);
                String userName = dataBean.getProjectParam().getUserName();
                String groupRemark = dataBean.getProjectParam().getGroupRemark();
                String CtrHost = dataBean.getProjectParam().getServerHost();
                String CtrPort = dataBean.getProjectParam().getServerPort();
                HdlUtil.getInstance().udp_300d(userName, groupRemark, CtrHost, CtrPort);
            }
        }, 1000);

        // Registered on every resume and paired with the unregister in onPause.
        DongSDKProxy.registerAccountCallback(mDongAccountProxy);
    }

    /**
     * Receives CommandData replies from ReceiveAndSendManager once Start has been given this
     * handler; msg.what selects the reply kind and the AddBytes payload carries its data.
     */
    private Handler myHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A village picked while the link is open may have no HDL project; its replies are
            // then left unanswered, as every HDL command is skipped without one.
            if (dataBean == null) {
                return;
            }
            // Every message from the link is assumed to carry a CommandData in obj.
            CommandData cmd = (CommandData) msg.obj;
            switch (msg.what) {
                case 12302:
                    // The byte before the last one of the payload decides whether an answer is
                    // sent; only the value 0x01 gets one.
                    byte ASDType = cmd.AddBytes[cmd.AddBytes.length - 2];
                    if (ASDType == (byte) 0x01) {
                        byte[] templist = new byte[7];
                        templist[6] = 0x01;

                        // Six bytes from offset 29 of the payload fill the first six slots and the
                        // seventh stays 0x01; a payload whose bytes 29 to 34 are A to F gives A B
                        // C D E F 01. A payload shorter than 35 bytes makes arraycopy throw.
                        System.arraycopy(cmd.AddBytes, 29, templist, 0, 6);

                        String ctrUdpHost = dataBean.getProjectParam().getServerHost();
                        String ctrUdpPort = dataBean.getProjectParam().getServerPort();
                        HdlUtil.getInstance().udp_301f(ctrUdpHost, ctrUdpPort, templist);
                    }
                    break;
                case 12304:
                    byte SCTYpe = cmd.AddBytes[0];
                    break;
                case 12320:
                    // Only a last payload byte of 1 triggers udp_300f, which takes the group
                    // remark first, then user name, password, host and port.
                    byte OpModel = cmd.AddBytes[cmd.AddBytes.length - 1];
                    if (OpModel == 1) {
                        String CtrListName = dataBean.getProjectParam().getUserName();
                        String CtrListPwd = dataBean.getProjectParam().getUserPass();
                        String SCCtrListGroupName = dataBean.getProjectParam().getGroupRemark();
                        String CtrUdpIP = dataBean.getProjectParam().getServerHost();
                        String CtrUdpPort = dataBean.getProjectParam().getServerPort();
                        HdlUtil.getInstance().udp_300f(SCCtrListGroupName, CtrListName, CtrListPwd, CtrUdpIP, CtrUdpPort);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // the HDL link start posted by onResume must not run once the screen has left
        myHandler.removeCallbacksAndMessages(null);
        // The link is closed after the handler queue is cleared, so no delayed start can reopen
        // it; the next onResume opens it again.
        ReceiveAndSendManager.Close();
        DongSDKProxy.unRegisterAccountCallback(mDongAccountProxy);
    }

    private void initViews() {
        initHead();
        initModeViews();
        initListView();
        initPopup();
    }

    private void initHead() {
        baseBean = (HDLBaseBean) SharedPreferencesUtil.readBinary(this, "hdl_keydata");
        headBack = (LinearLayout) findViewById(R.id.head_back);
        headBack.setVisibility(View.VISIBLE);
        headBack.setOnClickListener(this);
        headBacktext = (TextView) findViewById(R.id.head_backtext);
        headBacktext.setText(getString(R.string.app_door_back));
        headTitle = (TextView) findViewById(R.id.head_title);
        headTitle.setOnClickListener(this);
        // Any failure reading the selected house, such as missing loginParams or an index out of
        // range, falls back to a fixed title without the drop-down icon.
        try {
            this.position = Constants.whichVillage;

            headTitle.setText(NewMainActivity.loginParams.get(position).getXqname() + " " +
                    NewMainActivity.loginParams.get(position).getHousename());
            headTitle.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    getResources().getDrawable(R.mipmap.selecticon), null);
        } catch (Exception e) {
            headTitle.setText("智能设备");
        }
        LayoutUtil.getInstance().getFocus(headTitle);

        headRighimg = (ImageView) findViewById(R.id.head_righimg);
        headRighimg.setImageResource(R.mipmap.app_right_set);
        headRighimg.setOnClickListener(this);

        headRighmsg = (ImageView) findViewById(R.id.head_righmsg);
        headRighmsg.setOnClickListener(this);

        xqs = Tools.getHwInfo(NewMainActivity.loginParams);
        if (xqs != null && xqs.length() > 0) {
            headRighmsg.setVisibility(View.VISIBLE);
        }
        // Needs baseBean and position from above, so it has to stay at the end.
        dataBean = getDataBean();
    }

    private void initModeViews() {
        mode_lijia = (LinearLayout) findViewById(R.id.mode_lijia);
        mode_zaijia = (LinearLayout) findViewById(R.id.mode_zaijia);
        mode_jiuqin = (LinearLayout) findViewById(R.id.mode_jiuqin);

        iv_lijia = (ImageView) findViewById(R.id.iv_lijia);
        iv_zaijia = (ImageView) findViewById(R.id.iv_zaijia);
        iv_jiuqin = (ImageView) findViewById(R.id.iv_jiuqin);

        tv_lijia = (TextView) findViewById(R.id.tv_lijia);
        tv_zaijia = (TextView) findViewById(R.id.tv_zaijia);
        tv_jiuqin = (TextView) findViewById(R.id.tv_jiuqin);

        mode_lijia.setOnClickListener(this);
        mode_zaijia.setOnClickListener(this);
        mode_jiuqin.setOnClickListener(this);
    }

    private void initListView() {
        safetyLayout = (LinearLayout) findViewById(R.id.safety_layout);
        doorLayout = (LinearLayout) findViewById(R.id.door_layout);
        controlLayout = (LinearLayout) findViewById(R.id.control_layout);
        airqualityLayout = (LinearLayout) findViewById(R.id.airquality_layout);
        lockLayout = (LinearLayout) findViewById(R.id.lock_layout);
        moreLayout = (LinearLayout) findViewById(R.id.more_layout);

        alarmNoticeSafety = (ImageView) findViewById(R.id.alarm_notice_safety);
        alarmNoticeDoor = (ImageView) findViewById(R.id.alarm_notice_door);
        alarmNoticeControl = (ImageView) findViewById(R.id.alarm_notice_control);

        safetyLayout.setOnClickListener(this);
        doorLayout.setOnClickListener(this);
        controlLayout.setOnClickListener(this);
        airqualityLayout.setOnClickListener(this);
        lockLayout.setOnClickListener(this);
        moreLayout.setOnClickListener(this);

        // The elevator entry has no field; only its click is wired.
        findViewById(R.id.elevator_layout).setOnClickListener(this);

        // The two alarm badges mirror boolean flags in the "Login" preferences, both false by
        // default, and are read once at creation.
        if ((boolean) SharedPreferencesUtil.getObject(UbiApplication.getInstance().getApplicationContext(),
                "Login", "SP_IsDevAlarmMsg", false)) {
            alarmNoticeSafety.setVisibility(View.VISIBLE);
        } else {
            alarmNoticeSafety.setVisibility(View.GONE);
        }
        if ((boolean) SharedPreferencesUtil.getObject(UbiApplication.getInstance().getApplicationContext(),
                "Login", "SP_IsDoorAlarmMsg", false)) {
            alarmNoticeDoor.setVisibility(View.VISIBLE);
        } else {
            alarmNoticeDoor.setVisibility(View.GONE);
        }
    }

    /**
     * 安防监控 视频接口
     */
    private synchronized void httpEZ() {
        // The camera entry stays disabled until the account id arrives; on failure it stays
        // disabled.
        safetyLayout.setEnabled(false);
        Log.i(TAG, "httpEZ");
        if (NewMainActivity.loginBean == null) {
            return;
        }
        UbiHttpPosts.getInstance().http_234(NewMainActivity.loginBean.getUsername(), new OnResultListener() {
            @Override
            public void onCall(int type, Object obj) {
                if (type == 0) {
                    safetyLayout.setEnabled(true);
                    accountID = (String) obj;
                    // On success the access token is set on the shared open SDK instance; on
                    // failure nothing is set.
                    UbiHttpPosts.getInstance().http_EZgetToken(accountID, new OnResultListener() {
                        @Override
                        public void onCall(int type, Object obj) {
                            if (type == 0) {
                                String accessToken = (String) obj;
                                UbiApplication.getOpenSDK().setAccessToken(accessToken);
                            }
                        }
                    });
                }
                // Runs on success and on failure alike, so the status query may use an empty or a
                // previous accountID.
                httpGetStatus();
            }
        });
    }

    //查询住家离家状态并显示
    private void httpGetStatus() {
        UbiHttpPosts.getInstance().http_scene_status(accountID, new OnResultListener() {
            @Override
            public void onCall(int type, Object obj) {
                if (type == 0) {
                    mode_zaijia.setEnabled(true);
                    mode_lijia.setEnabled(true);
                    mode_jiuqin.setEnabled(true);
                    // Status 1, 2 and 3 match the codes httpModeSet sends for at home, away and
                    // sleep; any other value leaves the icons unchanged.
                    int status = (int) obj;
                    if (status == 1) {
                        chooseStatus(1);
                    } else if (status == 2) {
                        chooseStatus(2);
                    } else if (status == 3) {
                        chooseStatus(3);
                    }
                } else if (type == -1) {
                    int code = (int) obj;
                    // Only code 110 with no selected house disables the three buttons; the scene
                    // entry of the head menu checks mode_zaijia for this state.
                    if (code == 110 && getMainXqId() == null) {
                        mode_zaijia.setEnabled(false);
                        mode_lijia.setEnabled(false);
                        mode_jiuqin.setEnabled(false);
                    }
                }
            }
        });
    }

    /**
     * 用户门口机列表
     */
    private void http_door() {
        UbiHttpPosts.getInstance().http_252(new OnResultListener() {
            @Override
            public void onCall(int type, Object obj) {
                if (type == 0) {
                    // The door entry is only ever made visible here; an empty or failed list
                    // leaves it as the layout set it.
                    dataList = (List<DoorCameraListBean.Detail>) obj;
                    if (dataList != null && dataList.size() > 0) {
                        doorLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    private void intentToEZList() {
        //萤石摄像头列表
        Intent it = new Intent(context, EZCameraListActivity.class);
        safetyLayout.setClickable(true);
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(it);
    }

    private void initDevTypes() {
        // A new list is built on each call, so repeated calls do not add duplicates.
        this.devTypr = new ArrayList<>();
        devTypr.add(IntelligenceDev_Camera);
        devTypr.add(IntelligenceDev_DoorCamera);
        devTypr.add(IntelligenceDev_Air);
        devTypr.add(IntelligenceDev_Curtain);
        devTypr.add(IntelligenceDev_Lock);
        devTypr.add(IntelligenceDev_More);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.control_layout:
                // With no selected house there is no control screen, only the service dialog.
                ArrayMap<String, Integer> xqmap = getMainXqId();
                if (xqmap == null || xqmap.size() <= 0) {
                    showDialog();
                } else {
                    // a house whose project runs on a KNX gateway has the KNX screen
                    Intent it = new Intent(this, dataBean != null && dataBean.getProjectParam().getGateway_type()
                            == HDLProjectBean.KNX ? NewIntelligenceDevActivity.class : HDLActivity.class);
                    // Both ids come from getMainXqId at the current position.
                    it.putExtra("xqId", xqmap.get("xqId"));
                    it.putExtra("mainId", xqmap.get("mainId"));
                    startActivity(it);
                }
                break;
            case R.id.airquality_layout:
                showDialog();
                break;
            case R.id.lock_layout:
                showDialog();
                break;
            case R.id.safety_layout:
                intentToEZList();
                break;
            case R.id.door_layout:
                startActivity(new Intent(context, DoorCameraListActivity.class));
                break;
            case R.id.elevator_layout:
                startActivity(new Intent(context, DeviceListActivity.class));
                break;
            case R.id.more_layout:
                showDialog();
                break;
            case R.id.head_back:
                finish();
                break;
            case R.id.head_righimg:
                // Menu rows report a map with an int under "type": 1 adds a device, and any other
                // value opens scene settings.
                RevokePopupWindow pop = new RevokePopupWindow(context, true);
                pop.showAsDropDown(v);
                pop.setListener(new OnItemListener() {
                    @Override
                    public void call(Object obj) {
                        int type = (int) ((Map) obj).get("type");
                        if (type == 1) {
                            // Only a true result goes on to the add-device screen.
                            boolean p = PermissionHelper.getInstance().getCameraPermission(IntelligenceDevActivity.this);
                            if (p) {
                                Intent intent = new Intent(IntelligenceDevActivity.this, AddDevActivity.class);
                                ArrayMap<String, Integer> xqmap = getMainXqId();
                                if (xqmap == null) {
                                    return;
                                }
                                intent.putExtra("xqId", xqmap.get("xqId"));
                                // The house id goes under "houseID" here, not "mainId" as for the
                                // other screens.
                                intent.putExtra("houseID", xqmap.get("mainId"));
                                intent.putExtra("mainType", xqmap.get("mainType"));
                                // hasGW tells AddDevActivity whether a gateway was found by
                                // getIxdavoUserInfo.
                                if (mIxdavoUserInfoBean != null && mIxdavoUserInfoBean.getGatewayInfo() != null) {
                                    intent.putExtra("hasGW", true);
                                } else {
                                    intent.putExtra("hasGW", false);
                                }
                                startActivity(intent);
                            }
                        } else {
                            // A disabled mode button means httpGetStatus found no house, so scene
                            // settings are not offered.
                            if (!mode_zaijia.isEnabled()) {
                                return;
                            }
                            //设置场景
                            ArrayMap<String, Integer> xqmap = getMainXqId();
                            if (xqmap == null || xqmap.size() <= 0) {
                                return;
                            }
                            Intent it = new Intent(context, ModeSetActivity.class);
                            it.putExtra("xqId", xqmap.get("xqId"));
                            it.putExtra("mainId", xqmap.get("mainId"));
                            startActivity(it);
                        }
                    }
                }, 0, "");
                break;
            case R.id.head_righmsg:
                if (this.xqs == null || this.xqs.length() < 1) {
                    return;
                }
                Intent in = new Intent(context, HwMsgActivity.class);
                in.putExtra("xqs", this.xqs.toString());
                startActivity(in);
                break;
            case R.id.head_title:
                // popupWindow is built in initPopup during onCreate.
                if (popupWindow != null) {
                    //显示PopupWindow
                    popupWindow.showAtLocation(findViewById(R.id.layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }

                break;
            case R.id.mode_jiuqin:
                // Codes 3, 2 and 1 are sleep, away and at home, the same values httpGetStatus
                // reads back.
                httpModeSet(3);
                break;
            case R.id.mode_lijia:
                httpModeSet(2);
                break;
            case R.id.mode_zaijia:
                httpModeSet(1);
                break;
            default:
                break;
        }
    }

    private void showDialog() {
        new TwoBtnDialogFrag(context, R.mipmap.smartdev_dialog, new OnResultListener() {
            @Override
            public void onCall(int what, Object result) {
                if (what == 0) {
                    // what 0 places an outgoing call to the account "ubicell_service"; other
                    // results do nothing here.
                    UbiLinphoneManager.getInstance().newOutgoingCall("ubicell_service");
                }
            }
        }).showDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unSubRx();
        // registered only when the user has a gateway (initIxdavoSmart)
        if (mIotReceiver != null) {
            unregisterReceiver(mIotReceiver);
        }
    }

    private void initPopup() {
        this.list = new ArrayList<>();
        // Null or empty names give an empty picker.
        if (NewMainActivity.houseingEstateNames != null && NewMainActivity.houseingEstateNames.length > 0) {
            for (int i = 0; i < NewMainActivity.houseingEstateNames.length; i++) {
                Map<String, String> map = new HashMap<>();
                map.put("name", NewMainActivity.houseingEstateNames[i]);
                this.list.add(map);
            }
        }

        this.popupWindow = new ChooseVillagePopupWindow(this, new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // Only position, the title and dataBean change; getMainXqId and the next HDL
                // command use the new house at once, while the link opened in onResume keeps the
                // project it started with until the next resume.
                position = pos;
                headTitle.setText(list.get(position).get("name"));
                dataBean = getDataBean();

                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }

        }, list, false);
    }

    /**
     * Each case sets all three icons and text colours, so the previous highlight is replaced, not
     * merged; other values change nothing.
     */
    private void chooseStatus(int whichStatus) {
        switch (whichStatus) {
            case 1://在家
                iv_lijia.setImageResource(R.mipmap.smartdev_ljbf);
                tv_lijia.setTextColor(ContextCompat.getColor(context, R.color.b_333333));
                iv_zaijia.setImageResource(R.mipmap.jy_ipc_zhineng4_x);
                tv_zaijia.setTextColor(getResources().getColor(R.color.color_btns));
                iv_jiuqin.setImageResource(R.mipmap.smartdev_sj);
                tv_jiuqin.setTextColor(getResources().getColor(R.color.b_333333));
                break;
            case 2://离家
                iv_lijia.setImageResource(R.mipmap.jy_ipc_zhineng3_x);
                tv_lijia.setTextColor(getResources().getColor(R.color.color_btns));
                iv_zaijia.setImageResource(R.mipmap.smartdev_zjbf);
                tv_zaijia.setTextColor(getResources().getColor(R.color.b_333333));
                iv_jiuqin.setImageResource(R.mipmap.smartdev_sj);
                tv_jiuqin.setTextColor(getResources().getColor(R.color.b_333333));
                break;
            case 3://就寝
                iv_lijia.setImageResource(R.mipmap.smartdev_ljbf);
                tv_lijia.setTextColor(getResources().getColor(R.color.b_333333));
                iv_zaijia.setImageResource(R.mipmap.smartdev_zjbf);
                tv_zaijia.setTextColor(getResources().getColor(R.color.b_333333));
                iv_jiuqin.setImageResource(R.mipmap.jy_ipc_zhineng2_x);
                tv_jiuqin.setTextColor(getResources().getColor(R.color.color_btns));
                break;
            default:
                break;
        }
    }

    /*
     * 在家 离家 就寝 场景设置
     */
    private void httpModeSet(int whichStatus) {
        // The mode-set request and the screen query below run side by side; only a mode-set
        // success repaints the buttons, and the query is sent whatever that outcome is.
        UbiHttpPosts.getInstance().http_mode_set(accountID, whichStatus, new OnResultListener() {
            @Override
            public void onCall(int type, Object obj) {
                if (type == 0) {
                    chooseStatus(whichStatus);
                }
            }
        });
        ArrayMap<String, Integer> xqmap = getMainXqId();
        if (xqmap == null || xqmap.size() <= 0) {
            return;
        }
        // Query row: xqId, mainId, then 2, 0, 0; for xqId 7 and mainId 15, fastjson gives
        // [[7,15,2,0,0]].
        Integer[] ints = new Integer[5];
        ints[0] = xqmap.get("xqId");
        ints[1] = xqmap.get("mainId");
        ints[2] = 2;
        ints[3] = 0;
        ints[4] = 0;
        List<Integer[]> list = new ArrayList<>();
        list.add(ints);
        String s = JSON.toJSONString(list);

        // Each returned bean holds a list of command rows, and each bean's rows go to setHdlModle
        // in turn.
        UbiHttpPosts.getInstance().hdl_screen_query(whichStatus, 3, s, "screen/query", new OnResultListener() {
            @Override
            public void onCall(int type, Object obj) {
                if (type == 0) {
                    List<HDLModelQueryBean> l = (List<HDLModelQueryBean>) obj;
                    for (int i = 0; i < l.size(); i++) {
                        List<List<Integer>> ll = l.get(i).getCmd();
                        setHdlModle(ll);
                    }
                }
            }
        });
    }

    //发送场景模式开关命令
    private void setHdlModle(List<List<Integer>> ll) {
        if (dataBean == null || ll == null || ll.size() <= 0) {
            return;
        }
        // Each row is read as: entries 0 and 1 passed on as the first two targets of AddSendData,
        // entry 2 the device kind (4, 3 or 7, as tagged below), then that kind's parameters; rows
        // of any other kind are skipped.
        for (List<Integer> l : ll) {
            if (l.get(2) == 4) {//灯光
                try {
                    byte[] OnACs = new byte[4];
                    // (byte)(int) keeps the low eight bits, so 300 becomes 44 and 255 becomes -1
                    // as a signed Java byte.
                    OnACs[0] = (byte) (int) l.get(3);
                    OnACs[1] = (byte) (int) l.get(4);
                    OnACs[2] = (byte) (int) l.get(5);
                    OnACs[3] = (byte) (int) l.get(6);

                    // Host and port come from the current dataBean; a port that is not a number
                    // throws NumberFormatException, which the catch logs, and the loop goes on
                    // with the next row.
                    CommandData.AddSendData(Constants.HDL_SWITCH_TYPE[4], l.get(0), l.get(1),
                            OnACs, dataBean.getProjectParam().getServerHost(),
                            Integer.parseInt(dataBean.getProjectParam().getServerPort()));
                } catch (Exception e) {
                    Log.e(TAG, "setHdlModle: 灯光模式开关异常", e);
                    e.printStackTrace();
                }
            } else if (l.get(2) == 3) {//窗帘
                try {
                    // A curtain command carries two bytes, entries 3 and 4 of the row.
                    byte[] OnACs = new byte[2];
                    OnACs[0] = (byte) (int) l.get(3);
                    OnACs[1] = (byte) (int) l.get(4);

                    CommandData.AddSendData(Constants.HDL_SWITCH_TYPE[3], l.get(0), l.get(1),
                            OnACs, dataBean.getProjectParam().getServerHost(),
                            Integer.parseInt(dataBean.getProjectParam().getServerPort()));
                } catch (Exception e) {
                    Log.e(TAG, "setHdlModle: 窗帘模式开关异常", e);
                    e.printStackTrace();
                }
            } else if (l.get(2) == 7) {//空调
                byte ac1 = 0;
                byte ac2 = 0;
                // Entry 3 selects the AC command and entry 4 its value: 11 sends 3 with 1 when the
                // value is 0 and 0 otherwise; 12 to 15 send 6, 5, 9 and 10 with the value; 16 to
                // 19 send 4, 7, 8 and 19 with 0x10 plus the value, so 16 with 2 gives 4 and 0x12.
                // An unknown code leaves both bytes 0.
                if (l.get(3) == 11) {//开关
                    ac1 = (byte) 3;
                    ac2 = (byte) ((l.get(4) == 0x00) ? 0x01 : 0x00);
                } else if (l.get(3) == 12) {
                    ac1 = (byte) 6;
                    ac2 = l.get(4).byteValue();
                } else if (l.get(3) == 13) {
                    ac1 = (byte) 5;
                    ac2 = l.get(4).byteValue();
                } else if (l.get(3) == 14) {
                    ac1 = (byte) 9;
                    ac2 = l.get(4).byteValue();
                } else if (l.get(3) == 15) {
                    ac1 = (byte) 10;
                    ac2 = l.get(4).byteValue();
                } else if (l.get(3) == 16) {
                    ac1 = (byte) 4;
                    ac2 = (byte) (0x10 + l.get(4));
                } else if (l.get(3) == 17) {
                    ac1 = (byte) 7;
                    ac2 = (byte) (0x10 + l.get(4));
                } else if (l.get(3) == 18) {
                    ac1 = (byte) 8;
                    ac2 = (byte) (0x10 + l.get(4));
                } else if (l.get(3) == 19) {
                    ac1 = (byte) 19;
                    ac2 = (byte) (0x10 + l.get(4));
                }
                try {
                    // The third byte is entry 5 of the row and the fourth stays 0.
                    byte[] OnACs = new byte[4];
                    OnACs[0] = ac1;
                    OnACs[1] = ac2;
                    OnACs[2] = (byte) (int) l.get(5);

                    CommandData.AddSendData(Constants.HDL_SWITCH_TYPE[7], l.get(0), l.get(1),
                            OnACs, dataBean.getProjectParam().getServerHost(),
                            Integer.parseInt(dataBean.getProjectParam().getServerPort()));
                } catch (Exception e) {
                    Log.e(TAG, "setHdlModle: 空调模式开关异常", e);
                    e.printStackTrace();
                }
            }
        }
    }

    //获取当前dataBean
    private HDLDataBean getDataBean() {
        if (baseBean == null || baseBean.getData() == null || baseBean.getData().size() <= 0) {
            return null;
        }
        ArrayMap<String, Integer> xqmap = getMainXqId();
        if (xqmap == null || xqmap.size() <= 0) {
            return null;
        }
        // The first entry whose xqid and main id match the selected house and whose main type is 2
        // wins; no match gives null.
        for (int i = 0; i < baseBean.getData().size(); i++) {
            if (baseBean.getData().get(i).getXqid() == xqmap.get("xqId")
                    && baseBean.getData().get(i).getMain().getMainId() == xqmap.get("mainId")
                    && baseBean.getData().get(i).getMain().getMainType() == 2) {
                return baseBean.getData().get(i);
            }
        }
        return null;
    }

    private ArrayMap<String, Integer> getMainXqId() {
        // Returns null when there is no login or when position is past the end of params, so every
        // caller checks for null before reading ids.
        if ((NewMainActivity.loginBean == null) || (NewMainActivity.loginBean.getPasscards() == null)
                || NewMainActivity.loginBean.getParams().size() <= position
                || NewMainActivity.loginBean.getParams().get(position) == null) {
            return null;
        }
        // Three keys are filled: xqId, mainId (the house id) and mainType.
        ArrayMap<String, Integer> map = new ArrayMap<>();
        map.put("xqId", NewMainActivity.loginBean.getParams().get(position).getXqid());
        map.put("mainId", NewMainActivity.loginBean.getParams().get(position).getHouseid());
        map.put("mainType", NewMainActivity.loginBean.getParams().get(position).getType());
        return map;
    }

    //初始化Dnake的SDK
    private void initIxdavoSmart() {
        mIotReceiver = new IotReceiver();
        // The receiver is registered before the service starts, so a "jni_action" broadcast sent
        // at service start-up is not missed; onDestroy unregisters it.
        IntentFilter filter = new IntentFilter("jni_action");
        registerReceiver(mIotReceiver, filter);
        openService();
    }

    //获取用户Dnake信息
    private void getIxdavoUserInfo(boolean isFirstGet) {
        // The loading dialog is shown on every call, including calls from bus events, and is
        // hidden whatever the result.
        Tools.showLoadingDialog(context);
        UbiHttpPosts.getInstance().httpGetIxdavoUserInfo(new OnResultListener() {
            @Override
            public void onCall(int type, Object obj) {
                // Hiding is posted to the UI thread; the rest of the callback runs on whichever
                // thread delivers it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Tools.hideLoadingDialog();
                    }
                });
                if (type == 0) {
                    // Overwritten even with null, in which case no service start, re-add or floor
                    // fetch follows.
                    mIxdavoUserInfoBean = (IxdavoUserInfoBean) obj;
                    //存在网关的情况
                    if (mIxdavoUserInfoBean != null && mIxdavoUserInfoBean.getGatewayInfo() != null) {
                        if (isFirstGet) {
                            initIxdavoSmart();//已经有网关了才初始化SDK
                        } else {
                            //调用jni添加网关
                            SmarthomeService.jniAddDev(mIxdavoUserInfoBean.getGatewayInfo().getIotDeviceName());
                        }
                        // Floors are fetched only when a gateway exists, after the SDK start or
                        // re-add has been requested.
                        getFloorInfo();
                    }
                }
            }
        });
    }

    //查询楼层信息
    private void getFloorInfo() {
        UbiHttpPosts.getInstance().httpIxdavoGetFloors(new OnResultListener() {
            @Override
            public void onCall(int type, Object obj) {
                if (type == 0) {
                    // On failure the previous floor info is kept.
                    mIxdavoFloorBean = (IxdavoFloorBean) obj;
                }
            }
        });
    }

    //绑定网关
    private void pairGW() {
        // Precondition: the user info must hold a gateway, as every gateway value below is read
        // from it.
        if (mIxdavoUserInfoBean != null) {
            DeviceManagerTcp deviceManagerTcp = new DeviceManagerTcp(this,
                    mIxdavoUserInfoBean.getIotDeviceName(),
                    mIxdavoUserInfoBean.getGatewayInfo().getIotDeviceName(), getDevStatusListener);
            // The result of the "match" action comes back through getDevStatusListener.
            deviceManagerTcp
                    .getIotAccount(mIxdavoUserInfoBean.getIotProductKey(), mIxdavoUserInfoBean.getIotDeviceName(),
                            mIxdavoUserInfoBean.getGatewayInfo().getUdid(),
                            mIxdavoUserInfoBean.getGatewayInfo().getIotDeviceName(),
                            mIxdavoUserInfoBean.getGatewayInfo().getIotDeviceSecret(),
                            mIxdavoUserInfoBean.getIotDeviceDomain(), mIxdavoUserInfoBean.getIotPort());
        }
    }

    private OnTcpResultListener getDevStatusListener = new OnTcpResultListener() {

        @Override
        public void onSuccessWithAction(String action, String result) {
            super.onSuccessWithAction(action, result);
            if (action.equals("match")) {

            }
        }

        @Override
        public void onError(String action, int code) {
            // Only a failed "match" shows a toast asking the user to pair over the local network;
            // other actions only reach the base class.
            super.onError(action, code);
            if (action.equals("match")) {
                Tools.showToast(IntelligenceDevActivity.this, "网关配对失败，请连接局域网配对！");
            }
        }
    };

    private void openService() {
        // Needs mIxdavoUserInfoBean with gateway info; all nine extras are read from it and from
        // its gateway at start.
        if (serviceIntent == null) {
            serviceIntent = new Intent(this, SmarthomeService.class);
            serviceIntent.putExtra(KeyConfig.DEVICE_NAME, mIxdavoUserInfoBean.getIotDeviceName());
            serviceIntent.putExtra(KeyConfig.GATEWAY_SN, mIxdavoUserInfoBean.getGatewayInfo().getGatewaySn());
            serviceIntent.putExtra(KeyConfig.PRODUCT_KEY, mIxdavoUserInfoBean.getIotProductKey());
            serviceIntent.putExtra(KeyConfig.DEVICE_SECRET, mIxdavoUserInfoBean.getIotDeviceSecret());
            serviceIntent.putExtra(KeyConfig.IOT_DEVICE_NAME, mIxdavoUserInfoBean.getGatewayInfo().getIotDeviceName());
            serviceIntent
                    .putExtra(KeyConfig.IOT_DEVICE_SECRET, mIxdavoUserInfoBean.getGatewayInfo().getIotDeviceSecret());
            serviceIntent
                    .putExtra(KeyConfig.IOT_PRODUCT_KEY, mIxdavoUserInfoBean.getGatewayInfo().getIotProductKey());
            serviceIntent.putExtra(KeyConfig.IOT_URL, mIxdavoUserInfoBean.getIotDeviceDomain());
            serviceIntent.putExtra(KeyConfig.IOT_PORT, mIxdavoUserInfoBean.getIotPort());

            // From Android 8.0 a background start must use startForegroundService, and the service
            // then has to call startForeground within a few seconds.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(serviceIntent);
            } else {
                startService(serviceIntent);
            }
        }
    }

    @Override
    public void initRx() {
        // Bus events are observed on the main thread, so the runOnUiThread wrappers below run
        // their bodies at once.
        Subscription sub = RxBus.getInstance().tObservable(RxForIntelligenceActivity.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<RxForIntelligenceActivity>() {
                    @Override
                    public void call(RxForIntelligenceActivity rx) {
                        // INITSMART and UNBINDGW both refetch user info with false, which re-adds
                        // the gateway through jniAddDev rather than starting the service again,
                        // and then refresh device status.
                        if (rx.getMode() == RxForIntelligenceActivity.IXDAVO_MODE_INITSMART) {
                            //初始化SDK
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    getIxdavoUserInfo(false);
                                    reFleshData();
                                }
                            });
                        } else if (rx.getMode() == RxForIntelligenceActivity.IXDAVO_MODE_INITJNISUCESS) {
                            //初始化SDK成功
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    //绑定网关
                                    pairGW();
                                }
                            });
                        } else if (rx.getMode() == RxForIntelligenceActivity.IXDAVO_MODE_INITJNIFAIL) {
                            //处理网关状态
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // mIxdavoUserInfoBean must already be set when this event
                                    // arrives.
                                    if (mIxdavoUserInfoBean.getGatewayInfo() != null) {
                                        SmarthomeService
                                                .jniAddDev(mIxdavoUserInfoBean.getGatewayInfo().getIotDeviceName());
                                    }
                                }
                            });
                        } else if (rx.getMode() == RxForIntelligenceActivity.IXDAVO_MODE_REFLESH) {
                            //刷新设备状态
                            reFleshData();
                        } else if (rx.getMode() == RxForIntelligenceActivity.IXDAVO_MODE_UNBINDGW) {
                            //网关解绑后刷新楼层设备
                            getIxdavoUserInfo(false);
                            reFleshData();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
        // Stored under the event class so that unSubRx can end it by that key.
        RxBus.getInstance().addSubscription(RxForIntelligenceActivity.class, sub);
    }

    @Override
    public void unSubRx() {
        // Called from onDestroy, ending the subscription made in initRx.
        RxBus.getInstance().unSubscribe(RxForIntelligenceActivity.class);
    }

    class IotReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The action is checked against the registered filter, but no work is done for it
            // here.
            if ("jni_action".equals(action)) {
            }
        }
    }

    //刷新主页设备状态
    private void reFleshData() {
        // Needs loginBean to be set; this screen does not use the response.
        UbiHttpPosts.getInstance().http_128(NewMainActivity.loginBean.getUsername(), new OnResultListener() {
            @Override
            public void onCall(int type, Object obj) {

            }
        });
    }
}
