/*
 * Shows the current user's tribe messages and lets the user delete one message after a long press
 * and confirmation, or clear them all with the header's right text. The list is loaded by posting
 * the login username. Both deletions post a stringified list of pkIds to the remove endpoint. Each
 * successful reply is parsed as a message list that replaces the adapter's contents, so the remove
 * reply is treated as the remaining messages. dataList holds the list last stored by loading or
 * single deletion, and clear-all reads its ids from it.
 */
package com.ixdavo.ifationcommunity.app.activity.interesttribe.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.UbiApplication;
import com.ixdavo.ifationcommunity.app.activity.BaseActivity;
import com.ixdavo.ifationcommunity.app.activity.NewMainActivity;
import com.ixdavo.ifationcommunity.app.activity.interesttribe.adapter.InterestTribeMsgAdapter;
import com.ixdavo.ifationcommunity.app.activity.interesttribe.bean.InterestTribeMsgBean;
import com.ixdavo.ifationcommunity.app.dialogfrag.TwoBtnDialogFrag;
import com.ixdavo.ifationcommunity.app.entity.JBaseBean;
import com.ixdavo.ifationcommunity.app.interfaces.OnResultListener;
import com.ixdavo.ifationcommunity.util.Tools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telbetia.common.utils.T;
import com.util.http.volley.VolleyListenerInterface;
import com.util.http.volley.VolleyUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @Description 所有消息列表
 */
public class InterestTribeMsgActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView recycler_view;
    private ImageView iv_add_release;
    private InterestTribeMsgAdapter msgAdapter;
    /**
     * Starts empty, so clearMsg returns early before the first load. initMsgData and deleteOneMsg
     * replace it with the server's list rather than merging, and it can become null if the reply
     * carries no data.
     */
    private List<InterestTribeMsgBean> dataList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This reuses the community dynamic layout; its add button is hidden below, so the screen
        // is read-and-delete only.
        setContentView(R.layout.activity_community_dynamic);
        initView();
        initData();
    }

    private void initView() {
        headBack = findViewById(R.id.head_back);
        headBacktext = findViewById(R.id.head_backtext);
        headTitle = findViewById(R.id.head_title);
        headRightext = findViewById(R.id.head_rightext);
        // The header's right image is hidden, leaving the "清空" text as the only action on the
        // right.
        headBackimg = findViewById(R.id.head_righimg);
        headBack.setVisibility(View.VISIBLE);
        headBackimg.setVisibility(View.GONE);
        headBacktext.setText(getString(R.string.app_door_back));
        headTitle.setText("所有消息");
        headRightext.setText("清空");

        headTitle.setOnClickListener(this);
        headBack.setOnClickListener(this);
        headRightext.setOnClickListener(this);

        recycler_view = findViewById(R.id.recycler_view);
        iv_add_release = findViewById(R.id.iv_add_release);
        iv_add_release.setVisibility(View.GONE);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recycler_view.setLayoutManager(linearLayoutManager);

    }

    private void initData() {
        // The adapter is created and attached before the request, so msgAdapter is non-null when
        // the load callback calls setData.
        initAdapter();
        initMsgData();
    }

    private void initAdapter() {
        msgAdapter = new InterestTribeMsgAdapter(this, new InterestTribeMsgAdapter.OnItemClick() {
            @Override
            public void onLongClick(InterestTribeMsgBean bean) {
                new TwoBtnDialogFrag(InterestTribeMsgActivity.this, R.mipmap.emptydialog_bg, getResources().getString(R.string.delete_confirm), Gravity.CENTER, new OnResultListener() {
                    @Override
                    public void onCall(int pos, Object object) {
                        // Only pos 0 is treated as confirmation; any other button closes the
                        // dialog without deleting.
                        if (pos == 0) deleteOneMsg(bean);
                    }
                }).showDialog();
            }
        });
        recycler_view.setAdapter(msgAdapter);
    }

    private void deleteOneMsg(InterestTribeMsgBean bean) {
        HashMap<String, String> hashMap = new HashMap<>();
        List<Integer> ids = new ArrayList<>();
        ids.add(bean.getPkId());
        // The ids are sent as List.toString text, so a single pkId of 15 becomes "[15]".
        hashMap.put("ids", ids + "");
        Tools.showLoadingDialog(this);
        VolleyUtil.RequestPost("https://www.tribe-service.example/intellmanagerV2.0/tribe/post/message/remove",
                hashMap, new VolleyListenerInterface(this) {
                    @Override
                    public void onMySuccess(String result) {
                        Tools.hideLoadingDialog();
                        Gson gson = new Gson();
                        JBaseBean<List<InterestTribeMsgBean>> jBaseBean = gson.fromJson(result,
                                new TypeToken<JBaseBean<List<InterestTribeMsgBean>>>() {
                                }.getType());

                        if (jBaseBean != null && jBaseBean.getCode() == 200) {
                            // The reply's list replaces both dataList and the adapter contents, so
                            // later clear-all uses this new list.
                            dataList = jBaseBean.getData();
                            msgAdapter.setData(dataList);
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        T.showShort(UbiApplication.getContext(), "获取数据失败!");
                        Tools.hideLoadingDialog();
                    }
                });
    }

    // 获取发布的相关消息
    private void initMsgData() {
        HashMap<String, String> hashMap = new HashMap<>();
        // This needs NewMainActivity.loginBean to be set; the username is sent as sysJyh to select
        // this user's messages.
        hashMap.put("sysJyh", NewMainActivity.loginBean.getUsername());
        Tools.showLoadingDialog(this);
        VolleyUtil.RequestPost("https://www.tribe-service.example/intellmanagerV2.0/tribe/post/message/list",
                hashMap, new VolleyListenerInterface(this) {
                    @Override
                    public void onMySuccess(String result) {
                        Tools.hideLoadingDialog();
                        Gson gson = new Gson();
                        JBaseBean<List<InterestTribeMsgBean>> jBaseBean = gson.fromJson(result, new TypeToken<JBaseBean<List<InterestTribeMsgBean>>>() {
                        }.getType());

                        if (jBaseBean != null && jBaseBean.getCode() == 200) {
                            dataList = jBaseBean.getData();
                            msgAdapter.setData(dataList);
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        T.showShort(UbiApplication.getContext(), "获取数据失败!");
                        Tools.hideLoadingDialog();
                    }
                });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_back:
                finish();
                break;
            case R.id.head_rightext:
                clearMsg();
                break;
        }
    }

    // 清空所有与当前用户相关的消息记录
    private void clearMsg() {
        HashMap<String, String> hashMap = new HashMap<>();
        List<Integer> ids = new ArrayList<>();
        // With no loaded messages, no request is sent and no dialog is shown.
        if (dataList == null || dataList.size() < 1) {
            return;
        } else {
            for (InterestTribeMsgBean tribeMsgBean : dataList) {
                ids.add(tribeMsgBean.getPkId());
            }
        }
        // Same format as the single delete; for example, ids 3, 7 and 9 become "[3, 7, 9]".
        hashMap.put("ids", ids + "");
        Tools.showLoadingDialog(this);
        VolleyUtil.RequestPost("https://www.tribe-service.example/intellmanagerV2.0/tribe/post/message/remove",
                hashMap, new VolleyListenerInterface(this) {
                    @Override
                    public void onMySuccess(String result) {
                        Tools.hideLoadingDialog();
                        Gson gson = new Gson();
                        JBaseBean<List<InterestTribeMsgBean>> jBaseBean = gson.fromJson(result, new TypeToken<JBaseBean<List<InterestTribeMsgBean>>>() {
                        }.getType());

                        if (jBaseBean != null && jBaseBean.getCode() == 200) {
                            List<InterestTribeMsgBean> data2 = jBaseBean.getData();
                            // The returned list goes to the adapter only; dataList keeps the ids
                            // sent in this request.
                            msgAdapter.setData(data2);
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        T.showShort(UbiApplication.getContext(), "获取数据失败!");
                        Tools.hideLoadingDialog();
                    }
                });
    }
}
