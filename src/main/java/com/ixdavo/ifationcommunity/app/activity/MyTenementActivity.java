/*
 * Lists the logged-in user's properties with their registered residents, and lets the user delete
 * a resident or deregister from a property. httpPost fetches the list and getData rebuilds
 * listParams and hands it to MyTenementAdapter. The adapter's item callback routes type 1 to
 * delFolk, and any other type, once TwoBtnDialogFrag confirms, to editFolk. Successful replies
 * reload the list through httpPost, which also runs on an RxForMyTenementActivity event from RxBus
 * and on an activity result with request code 1. A linphone core listener handles SIP replies, and
 * onDestroy removes it, drops the RxBus subscription and unregisters from EventBus.
 */
package com.ixdavo.ifationcommunity.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.adapter.MyTenementAdapter;
import com.ixdavo.ifationcommunity.app.comunication.bean.AllFolkResponseBean;
import com.ixdavo.ifationcommunity.app.comunication.bean.CancelPassBean;
import com.ixdavo.ifationcommunity.app.comunication.bean.UpdateMainBean;
import com.ixdavo.ifationcommunity.app.dialogfrag.TwoBtnDialogFrag;
import com.ixdavo.ifationcommunity.app.httppost.UbiHttpPosts;
import com.ixdavo.ifationcommunity.app.interfaces.OnItemListener;
import com.ixdavo.ifationcommunity.app.interfaces.OnResultListener;
import com.ixdavo.ifationcommunity.app.message.SendSipMessage;
import com.ixdavo.ifationcommunity.app.rxutil.RxBus;
import com.ixdavo.ifationcommunity.app.rxutil.RxForMyTenementActivity;
import com.ixdavo.ifationcommunity.app.rxutil.RxImpl;
import com.ixdavo.ifationcommunity.util.GsonUtil;
import com.ixdavo.ifationcommunity.util.Tools;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.util.http.HttpClientUtil;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;
import org.linphone.UbiLinphoneManager;
import org.linphone.core.ChatMessage;
import org.linphone.core.ChatRoom;
import org.linphone.core.Core;
import org.linphone.core.CoreListenerStub;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 注册住户
 */
public class MyTenementActivity extends BaseActivity implements RxImpl {
    private PullToRefreshListView refreshListview;

    /**
     * Last parsed list response; replaced on each successful parse.
     */
    private AllFolkResponseBean folkBean;
    /**
     * Rows currently given to the adapter. editFolk indexes it with the adapter's position, so it
     * must match what is on screen.
     */
    private List<AllFolkResponseBean.AllFolkParams> listParams;

    private MyTenementAdapter adapter;

    /**
     * Property row of the resident chosen in delFolk. recallPass reads it, so delFolk must run
     * first or it is null.
     */
    private AllFolkResponseBean.AllFolkParams folkParams = null;

    /**
     * Resident chosen in delFolk; sent as the client id by recallPass.
     */
    private String username = null;

    /**
     * Pass card of the chosen resident; stays 0 until delFolk sets it.
     */
    private int passcardid = 0;

    /**
     * Kept so onDestroy can remove the same listener instance that listenerBase added to the core.
     */
    private CoreListenerStub mCorlistener = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_mytenement);

        listenerBase();
        initTitle();
        // initList must run before httpPost, because getData passes the parsed list to adapter,
        // which initList creates.
        initList();

        httpPost();

        initRx();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

        // The core may already be gone when the screen closes, in which case there is nothing to
        // remove.
        Core core = UbiLinphoneManager.getLcIfManagerNotDestroyedOrNull();
        if (core != null && mCorlistener != null) {
            core.removeListener(mCorlistener);
        }

        unSubRx();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void initRx() {
        // Events are delivered on the main thread because httpPost shows a dialog. The error
        // action is empty, so an error ends the stream without any message.
        Subscription mSubscription = RxBus.getInstance().tObservable(RxForMyTenementActivity.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<RxForMyTenementActivity>() {
                    @Override
                    public void call(RxForMyTenementActivity rxForMyTenementActivity) {
                        // The event's contents are ignored; every RxForMyTenementActivity event
                        // reloads the list.
                        httpPost();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });

        // Stored under the event class so unSubRx can cancel it with the same key.
        RxBus.getInstance().addSubscription(RxForMyTenementActivity.class, mSubscription);
    }

    @Override
    public void unSubRx() {
        RxBus.getInstance().unSubscribe(RxForMyTenementActivity.class);
    }

    private void initTitle() {
        headBack = (LinearLayout) findViewById(R.id.head_back);
        headBacktext = (TextView) findViewById(R.id.head_backtext);
        headTitle = (TextView) findViewById(R.id.head_title);

        headBack.setVisibility(View.VISIBLE);
        headBacktext.setText(getString(R.string.app_door_back));
        headTitle.setText("我的物业");

        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initList() {
        refreshListview = (PullToRefreshListView) findViewById(R.id.refresh_listview);
        // Only pull-down from the top is enabled for this list.
        refreshListview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshListview.getLoadingLayoutProxy(false, true).setPullLabel("setPullLabel");
        refreshListview.getLoadingLayoutProxy(false, true).setRefreshingLabel("setRefreshingLabel");
        refreshListview.getLoadingLayoutProxy(false, true).setReleaseLabel("setReleaseLabel");

        adapter = new MyTenementAdapter(this, new OnItemListener() {
            @Override
            public void call(final Object eventInfo) {
                // The adapter passes a Map holding an Integer "type" and an Integer "position".
                // delFolk also reads the row's AllFolkParams from "data".
                final Map map = (Map) eventInfo;
                int type = (Integer) map.get("type");
                if (type == 1)
                    delFolk(map);
                else {
                    // editFolk is called only when the dialog reports code 0; any other code
                    // leaves everything unchanged.
                    new TwoBtnDialogFrag(MyTenementActivity.this, R.mipmap.exithome, new OnResultListener() {
                        @Override
                        public void onCall(int HttpPostCode, Object returnObj) {
                            if (HttpPostCode == 0) {
                                editFolk((Integer) map.get("position"));
                            }
                        }
                    }).showDialog();
                }
            }
        });

        refreshListview.setAdapter(adapter);
        refreshListview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
    }

    private void httpPost() {
        RequestParams params = new RequestParams();
        // Every request in this class starts with PV 1, SEQ 1001 and a CMD value. The reply to CMD
        // 158 is parsed by getData as an AllFolkResponseBean.
        params.put("PV", 1);
        params.put("SEQ", 1001);
        params.put("CMD", 158);
        params.put("jyhid", NewMainActivity.loginBean.getUsername());

        // Both callbacks hide the dialog, so it closes on success and on failure.
        Tools.showLoadingDialog(this);

        HttpClientUtil.post("https://server.example:8443/interface.php", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Tools.hideLoadingDialog();

                String str = null;
                try {
                    // If decoding fails, str stays null and is still passed to getData.
                    str = new String(responseBody, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                System.out.println(str);

                // getData runs in the success callback, so the list changes only after a reply
                // arrives.
                getData(str);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Tools.hideLoadingDialog();

                Tools.showToast(MyTenementActivity.this, "请求失败！");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the request code is checked; a cancelled child activity still triggers a reload.
        if (requestCode == 1) {
            httpPost();
        }
    }

    private void getData(String source) {
        folkBean = GsonUtil.GsonToBean(source, AllFolkResponseBean.class);
        if (folkBean == null)
            return;

        // The previous list is emptied only after parsing succeeds. If parsing returns null,
        // listParams is left as it was and the adapter is not given a new list.
        if (listParams != null && listParams.size() > 0) {
            listParams.clear();
            listParams = null;
        }

        // A new list is always passed to the adapter, so a reply whose params are null or empty
        // clears every row.
        listParams = new ArrayList<AllFolkResponseBean.AllFolkParams>();

        if (folkBean.getParams() != null && folkBean.getParams().size() > 0) {
            for (AllFolkResponseBean.AllFolkParams params : folkBean.getParams()) {
                listParams.add(params);
            }
        }

        adapter.setList(listParams);
    }

    private void delFolk(final Map<String, Object> mapd) {
        // position indexes the users inside this row's AllFolkParams, not listParams. For example,
        // position 1 picks the second user of that property.
        final int position = (Integer) mapd.get("position");
        folkParams = (AllFolkResponseBean.AllFolkParams) mapd.get("data");

        // username and passcardid are saved in fields so recallPass can reuse them.
        username = folkParams.getUsers().get(position).getUsername();

        passcardid = folkParams.getUsers().get(position).getPasscardid();

        RequestParams params = new RequestParams();
        params.put("PV", 1);
        params.put("SEQ", 1001);
        // CMD 138 with type 2 names the property by xqid and houseid, the owner by jyhidhost and
        // the resident by jyhidclient. sendHttpMessage expects CMD 139 in the reply.
        params.put("CMD", 138);
        params.put("type", 2);
        params.put("xqid", folkParams.getXqid());
        params.put("houseid", folkParams.getHouseid());
        params.put("jyhidhost", NewMainActivity.loginBean.getUsername());
        params.put("jyhidclient", username);

        sendHttpMessage(params, position);
    }

    /**
     * Dispatches on the reply's CMD. 139 reports the delete result and reloads the list on
     * success. 141 reports the exit result without reloading. Any other CMD is ignored without a
     * message.
     */
    private void sendHttpMessage(final RequestParams params, final int position) {
        Tools.showLoadingDialog(this);
        String url = "https://server.example:8443/interface.php";
        HttpClientUtil.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Tools.hideLoadingDialog();

                System.out.println("ActivityAddFolk:onSuccess:" + new String(responseBody));

                String str = new String(responseBody);
                try {
                    JSONObject mJSONObject = new JSONObject(str);
                    int cmd = mJSONObject.getInt("CMD");
                    // A reply without "CMD" or "result" throws JSONException and lands in the
                    // catch block below.
                    if (cmd == 139) { // 删除

                        int result = mJSONObject.getInt("result");
                        if (result == 0) {
                            Tools.showToast(MyTenementActivity.this, "删除成功");
                            httpPost();
                        } else
                            Tools.showToast(MyTenementActivity.this, "删除失败");
                    } else if (cmd == 141) { // 退出
                        int result = mJSONObject.getInt("result");
                        if (result == 0) {
                            Tools.showToast(MyTenementActivity.this, "退出成功");
                        } else
                            Tools.showToast(MyTenementActivity.this, "退出失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Unreadable replies are reported as failures, and the list is reloaded to
                    // show the server's current state.
                    Tools.showToast(MyTenementActivity.this, "请求失败！");
                    httpPost();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                System.out.println("ActivityAddFolk:onFailure:" + responseBody);

                // A failed request only closes the dialog; no message is shown.
                Tools.hideLoadingDialog();
            }
        });
    }

    /**
     * Sends a CancelPassBean with CMD 120 as JSON over SIP rather than HTTP. The only SIP reply
     * this screen handles is CMD 121, in mCorlistener, which hides the dialog shown here.
     */
    private void recallPass(int position) {
        CancelPassBean.CancelParamsInfo info = new CancelPassBean.CancelParamsInfo();
        info.setHouseid(folkParams.getHouseid());
        info.setJyhidclient(username);
        info.setJyhidhost(NewMainActivity.loginBean.getUsername());
        info.setPasscardid(passcardid);
        info.setXqid(Integer.valueOf(folkParams.getXqid()));
        info.setType(2);

        CancelPassBean bean = new CancelPassBean();
        bean.setCMD(120);
        bean.setFROM(NewMainActivity.loginBean.getUsername());
        bean.setPV(1);
        bean.setSEQ(1001);
        // Here position indexes loginBean.getParams(), the account's own list. setAccsID turns
        // that entry's accssipid into the SIP recipient.
        bean.setTO(NewMainActivity.setAccsID(NewMainActivity.loginBean.getParams().get(position).getAccssipid()));
        bean.setParams(info);

        Gson gson = new Gson();
        String source = gson.toJson(bean);

        System.out.println(source);
        // The dialog stays up until a SIP message arrives, because only onMessageReceived hides
        // it.
        Tools.showLoadingDialog(this);
        SendSipMessage.getInstance(this).sendMessage(source);
    }

    private void listenerBase() {
        mCorlistener = new CoreListenerStub() {
            @Override
            public void onMessageReceived(Core core, ChatRoom cr, ChatMessage message) {
                // Every incoming message closes the dialog, even one that is not a reply to this
                // screen. Only CMD 121 is acted on, and a success reloads the list.
                Tools.hideLoadingDialog();

                String msg = message.getTextContent();
                System.out.println("addfolk is >>>" + msg);

                try {
                    JSONObject json = new JSONObject(msg);
                    int cmd = json.getInt("CMD");
                    if (cmd == 121) {
                        int result = json.getInt("result");
                        if (result == 0) {
                            Tools.showToast(MyTenementActivity.this, "删除成功！");
                            httpPost();
                        } else
                            Tools.showToast(MyTenementActivity.this, "删除失败！");
                    }
                } catch (JSONException e) {
                    // Non-JSON messages are only logged.
                    e.printStackTrace();
                }
            }
        };

        // If the core does not exist yet, no listener is attached and this screen never sees SIP
        // replies.
        Core mCore = UbiLinphoneManager.getLcIfManagerNotDestroyedOrNull();

        if (mCore != null) {
            mCore.addListener(mCorlistener);
        }
    }

    private void editFolk(final int position) {
        // position indexes listParams, so the row must still be at the same index as when it was
        // shown.
        final int xqid = listParams.get(position).getXqid();
        final int houseid = listParams.get(position).getHouseid();

        RequestParams params = new RequestParams();
        params.put("PV", 1);
        params.put("SEQ", 1001);
        // CMD 140 names the property by xqid and houseid, with the logged-in user as jyhidhost.
        params.put("CMD", 140);
        params.put("xqid", xqid);
        params.put("houseid", houseid);
        params.put("jyhidhost", NewMainActivity.loginBean.getUsername());

        Tools.showLoadingDialog(this);

        HttpClientUtil.post("https://server.example:8443/interface.php", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Tools.hideLoadingDialog();

                try {
                    String str = new String(responseBody, "utf-8");
                    JSONObject mJSONObject = new JSONObject(str);
                    int result = mJSONObject.getInt("result");
                    if (result == 0) {
                        Tools.showToast(MyTenementActivity.this, "注销成功！");

                        // After a 500 ms delay, reloads the list and then calls isOwner.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                httpPost();
                                isOwner();
                            }
                        }, 500);
                    } else {
                        Tools.showToast(MyTenementActivity.this, "注销失败！");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Tools.showToast(MyTenementActivity.this, "注销失败！");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Tools.hideLoadingDialog();

                Tools.showToast(MyTenementActivity.this, "注销失败！");
            }
        });
    }

    /**
     * Calls http_128 for the current user and ignores its result code. It then posts
     * RxForMyTenementActivity(false), which this screen's own subscription turns into another
     * httpPost, so the list loads twice after a deregistration.
     */
    private void isOwner() {
        String jyhid = NewMainActivity.loginBean.getUsername();
        UbiHttpPosts.getInstance().http_128(jyhid, new OnResultListener() {
            @Override
            public void onCall(int HttpPostCode, Object returnObj) {
                RxBus.getInstance().post(new RxForMyTenementActivity(false));

                // UpdateMainBean(true) is posted on EventBus only while NewMainActivity exists.
                if (NewMainActivity.isInstanciated())
                    EventBus.getDefault().post(new UpdateMainBean(true));
            }
        });
    }
}
