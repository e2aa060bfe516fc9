/*
 * Shows the door controllers of the selected housing estate in a two-row grid, lets the user
 * switch estates from a bottom popup, and sends an open-door request as a JSON SIP message. Estate
 * data comes from static fields of NewMainActivity. The `position` field picks the estate and is
 * shared by the grid callback, the popup, the send method and the Rx refresh. A linphone core
 * listener added in onCreate reads replies with CMD 101 and marks the tapped door on success;
 * onDestroy removes it. When opened from the call float window, closing the screen returns to the
 * call screen.
 */
package com.ixdavo.ifationcommunity.app.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.UbiApplication;
import com.ixdavo.ifationcommunity.app.adapter.DoorAdapter;
import com.ixdavo.ifationcommunity.app.comunication.bean.LoginBean;
import com.ixdavo.ifationcommunity.app.comunication.bean.RequestDoorBean;
import com.ixdavo.ifationcommunity.app.comunication.bean.SaveInstanceBean;
import com.ixdavo.ifationcommunity.app.interfaces.OnItemListener;
import com.ixdavo.ifationcommunity.app.message.SendSipMessage;
import com.ixdavo.ifationcommunity.app.rxutil.RxBus;
import com.ixdavo.ifationcommunity.app.rxutil.RxForNewDoorActivity;
import com.ixdavo.ifationcommunity.app.rxutil.RxImpl;
import com.ixdavo.ifationcommunity.util.SharedPreferencesUtil;
import com.ixdavo.ifationcommunity.util.Tools;
import com.ixdavo.ifationcommunity.widget.ChooseVillagePopupWindow;
import com.ixdavo.ifationcommunity.widget.WidgetUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.linphone.UbiInCallActivity;
import org.linphone.UbiIncomingCallActivity;
import org.linphone.UbiLinphoneManager;
import org.linphone.UbiLinphoneService;
import org.linphone.core.ChatMessage;
import org.linphone.core.ChatRoom;
import org.linphone.core.Core;
import org.linphone.core.CoreListenerStub;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/*
 * 新门禁
 */
public class NewDoorActivity extends BaseActivity implements View.OnClickListener, RxImpl {

    private LinearLayout ll_choose;
    private GridView mGridView;
    private DoorAdapter doorAdapter;
    private ChooseVillagePopupWindow popupWindow;
    private TextView tv_name;
    /**
     * One entry per housing estate, indexed by `position`; each entry holds that estate's door
     * list (getDetail), its ids and its access SIP id.
     */
    private List<LoginBean.ParamsBean> loginBean = null;
    /**
     * Picker rows, one map per estate name under key "name", in the same order as
     * houseingEstateNames, so a popup index is used directly as a loginBean index.
     */
    private List<Map<String, String>> list = null;
    private String mSipAccount;
    private ChatRoom chatRoom;
    private CoreListenerStub mListener;
    /**
     * Index of the most recently tapped door in the current estate's detail list; the reply
     * listener marks this index, so a second tap before the reply arrives moves the mark to the
     * later door.
     */
    private int doorid;
    private int position;    // 记录当前选中小区的position

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_door_new);
        // initView must run first, because it loads loginBean and mSipAccount, which initGrid,
        // listenerBase and later sends read.
        initView();
        initGrid();
        initPopup();  // 列表弹窗
        listenerBase();
        initRx();
    }

    // 顶部工具栏
    private void initView() {
        mSipAccount = UbiApplication.getInstance().getMySipAccount();
        loginBean = NewMainActivity.loginParams;
        ll_choose = (LinearLayout) findViewById(R.id.ll_choose);
        headBack = (LinearLayout) findViewById(R.id.head_back);
        headTitle = (TextView) findViewById(R.id.head_title);
        tv_name = (TextView) findViewById(R.id.tv_name);
        mGridView = (GridView) findViewById(R.id.gridView);

        headBacktext = (TextView) findViewById(R.id.head_backtext);
        headBack.setVisibility(View.VISIBLE);
        headBacktext.setText(getString(R.string.app_door_back));
        headTitle.setText(getString(R.string.app_home));

        ll_choose.setOnClickListener(this);
        headBack.setOnClickListener(this);
    }

    private void initGrid() {
        mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        doorAdapter = new DoorAdapter(this, new OnItemListener() {
            @Override
            public void call(Object obj) {
                // The adapter passes the tapped item's index, which selects the door in the
                // current estate and supplies its device id for the request.
                doorid = (int) obj;
                sendOpendoorMessage(loginBean.get(position).getDetail().get(doorid).getDevid());
            }
        });

        // Without login data the adapter keeps no list and the grid stays empty.
        if(loginBean != null && loginBean.size() > 0) {
            doorAdapter.setList(loginBean.get(position).getDetail());
        }
        // `position` starts at 0, so the title shows the first estate name to match the grid.
        if(NewMainActivity.houseingEstateNames != null && NewMainActivity.houseingEstateNames.length > 0){
            tv_name.setText(NewMainActivity.houseingEstateNames[0]);
        }
        mGridView.setAdapter(doorAdapter);
        // Height of one item times two, e.g. a 150 px item gives a 300 px grid; rows beyond the
        // second fall outside that height.
        int gridViewItemHight = WidgetUtils.getGridViewItemHight(doorAdapter, mGridView);
        ViewGroup.LayoutParams layoutParams = mGridView.getLayoutParams();
        layoutParams.height = gridViewItemHight*2; // 按两行高度手动设置
        mGridView.setLayoutParams(layoutParams);
    }

    private void initPopup() {
        list = new ArrayList<Map<String, String>>();
        if(NewMainActivity.houseingEstateNames != null && NewMainActivity.houseingEstateNames.length > 0){
           for(int i=0; i<NewMainActivity.houseingEstateNames.length; i++) {
               Map<String, String> map = new HashMap<>();
               map.put("name", NewMainActivity.houseingEstateNames[i]);
               list.add(map);
           }
        }
        popupWindow = new ChooseVillagePopupWindow(NewDoorActivity.this, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The callback's own `position` parameter shadows the field, so the field is
                // qualified explicitly before the grid and title are switched.
                NewDoorActivity.this.position = position;
                doorAdapter.setList(loginBean.get(NewDoorActivity.this.position).getDetail());
                tv_name.setText(list.get(NewDoorActivity.this.position).get("name"));
                if(popupWindow != null && popupWindow.isShowing()) popupWindow.dismiss();
            }
        }, list, false);
    }

    private void listenerBase() {
        Core lc = UbiLinphoneManager.getLcIfManagerNotDestroyedOrNull();
        if(lc != null) {
            // setAccsID turns the estate's access SIP id into an address; when it yields an empty
            // string no chat room is looked up.
            String setCharID = NewMainActivity.setAccsID(loginBean.get(position).getAccssipid());
            if (!TextUtils.isEmpty(setCharID)) {
                chatRoom = lc.getChatRoomFromUri(setCharID);
                chatRoom.markAsRead();
            }
        }

        mListener = new CoreListenerStub() {
            @Override
            public void onMessageReceived(Core lc, final ChatRoom room, ChatMessage message) {
                Log.i("messageReceived", String.valueOf(message.getTextContent()));
                // The loading dialog is hidden for any incoming message, even one that is not a
                // door reply or is not JSON.
                Tools.hideLoadingDialog();
                String messageText = message.getTextContent();
                // Messages without text content are ignored.
                if (messageText == null) return;
                try {
                    JSONObject msgJO = new JSONObject(messageText);
                    // A message without an integer "CMD" throws JSONException, which is caught and
                    // printed below.
                    int command = msgJO.getInt("CMD");
                    // The request goes out with CMD 100; only replies with CMD 101 are handled
                    // here.
                    if(command==101) {    // 101代表开门的SIP消息
                        String code = msgJO.getString("resultNote");
                        // Only the exact resultNote "Success" sets the state of door `doorid`; any
                        // other value, including an empty one, shows the failure toast.
                        if(code != null && code.equals("Success")) {
                            doorAdapter.setState(doorid, true);
                            Tools.showToast(NewDoorActivity.this, "开门成功！");
                        } else {
                            Tools.showToast(NewDoorActivity.this, "开门失败！");
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            /*
             * 输入状态
             */
            @Override
            public void onIsComposingReceived(Core lc, ChatRoom cr) {
                if (cr != null) {
                    cr.getPeerAddress().asStringUriOnly().equals(cr.getPeerAddress().asStringUriOnly());
                }
            }
        };

        // The listener is added only if the core exists at creation; it is not added again later.
        if(lc != null) {
            lc.addListener(mListener);
        }
    }

    /**
     * Builds the request from the current estate: the door id, the logged-in username as jyhid,
     * opertype 1, and the estate's xqid and houseid. These are wrapped with CMD 100, PV 1, a fixed
     * SEQ 1001, FROM this device's SIP account, and TO the estate's access SIP address. The result
     * is serialised with Gson and sent. The loading dialog shown here stays up until any message
     * arrives.
     */
    private void sendOpendoorMessage(int id) {
        Log.i("###mSipAccount", mSipAccount);
        RequestDoorBean.OpenDoorParams params = new RequestDoorBean.OpenDoorParams();
        params.setDoorid(id);
        params.setJyhid(NewMainActivity.loginBean.getUsername());
        params.setOpertype(1);
        params.setXqid(loginBean.get(position).getXqid());
        params.setHouseid(loginBean.get(position).getHouseid());

        RequestDoorBean doorBean = new RequestDoorBean();
        doorBean.setCMD(100);
        doorBean.setFROM(mSipAccount);
        doorBean.setPV(1);
        doorBean.setSEQ(1001);
        doorBean.setTO(NewMainActivity.setAccsID(loginBean.get(position).getAccssipid()));
        doorBean.setParams(params);
        String json = new Gson().toJson(doorBean);
        System.out.println("DoorFragment:" + json);  // 控制台打印json
        Tools.showLoadingDialog(NewDoorActivity.this);
        SendSipMessage.getInstance(NewDoorActivity.this).sendMessage(json);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_back:  // 返回
                finish();
                break;
            case R.id.ll_choose:
                if(popupWindow!=null) {
                    // Anchors the estate picker at the bottom centre of the root layout.
                    popupWindow.showAtLocation(findViewById(R.id.layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
                break;
        }
    }

    // 从通话悬浮窗进入时，关闭后回到通话界面
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the listener so later messages no longer reach this destroyed screen's grid and
        // toasts.
        Core lc = UbiLinphoneManager.getLcIfManagerNotDestroyedOrNull();
        if (lc != null && mListener != null) lc.removeListener(mListener);
        unSubRx();
        // Clears the service flag on every exit, whether or not a call is active.
        UbiLinphoneService.isOpenDoorWhenCall = false;
        // Only when the "isfloat" extra is set: the call state stored under "call_key" picks the
        // screen. An outgoing call opens the in-call screen, and so does an answered incoming
        // call; an unanswered incoming call reopens the incoming-call screen.
        if(getIntent().getBooleanExtra("isfloat", false)) {
            SaveInstanceBean saveInstanceBean = (SaveInstanceBean) SharedPreferencesUtil.readBinary(getApplicationContext(), "call_key");
            Intent intent = null;
            if (saveInstanceBean.isOutGoingCall()) {
                intent = new Intent(NewDoorActivity.this, UbiInCallActivity.class);
            } else {
                if (!UbiLinphoneService.isAnswerImcommingCall) {
                    intent = new Intent(NewDoorActivity.this, UbiIncomingCallActivity.class);
                } else {
                    intent = new Intent(NewDoorActivity.this, UbiInCallActivity.class);
                }
            }
            intent.putExtra("float", "float");
            // Started as a new task with the "float" extra, since this activity is already being
            // destroyed.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            // Reset together with the navigation back to the call screen.
            UbiLinphoneService.isAdded = false;
        }
    }

    @Override
    public void initRx() {
        // Bus events for this screen: type 0 reloads login data and rebuilds the picker, type 1
        // closes the activity. Errors are logged.
        Subscription subscription = RxBus.getInstance().tObservable(RxForNewDoorActivity.class).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<RxForNewDoorActivity>() {
                    @Override
                    public void call(RxForNewDoorActivity rxMsg) {
                        try {
                            if(rxMsg.getRxType() == RxForNewDoorActivity.refresh) {
                                loginBean = NewMainActivity.loginParams;
                                // position is kept across the reload while still in range, otherwise the first estate is used.
                                if(loginBean == null || position >= loginBean.size()) position = 0;
                                // With no login data the grid gets an empty list, not a stale one.
                                if(doorAdapter != null) doorAdapter.setList(loginBean != null && loginBean.size() > 0 ? loginBean.get(position).getDetail() : new ArrayList<LoginBean.DoorBean>());
                                // The title is changed only when the names array reaches
                                // `position`; otherwise the old name stays.
                                if(NewMainActivity.houseingEstateNames != null && position < NewMainActivity.houseingEstateNames.length) tv_name.setText(NewMainActivity.houseingEstateNames[position]);
                                // Dropped and rebuilt so the picker shows the refreshed names.
                                popupWindow = null;
                                initPopup();
                            } else if(rxMsg.getRxType() == RxForNewDoorActivity.killself) {
                                finish();
                            }
                        } catch (RuntimeException e) {
                            Log.e("NewDoorActivity", "rx event failed", e);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        Log.e("NewDoorActivity", "rx error", e);
                    }
                });
        // Stored under the event class, so unSubRx can drop it by the same key.
        RxBus.getInstance().addSubscription(RxForNewDoorActivity.class, subscription);
    }

    @Override
    public void unSubRx() {
        // Called from onDestroy, so bus events stop reaching this screen once it is destroyed.
        RxBus.getInstance().unSubscribe(RxForNewDoorActivity.class);
    }
}
