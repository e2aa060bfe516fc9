/*
 * Shows the signed-in user's repair work orders in a vertical list, where each row can be opened
 * for detail or marked done. onCreate registers a broadcast receiver, builds the header and list,
 * and then installs the adapter before the first load, because initListData pushes results into
 * mAdapter. Both network calls post the username from the static NewMainActivity.loginBean. A
 * successful confirm and any "update_mine_page" broadcast each refetch the whole list rather than
 * editing rows locally. The receiver is released in onDestroy.
 */
package com.ixdavo.ifationcommunity.app.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.UbiApplication;
import com.ixdavo.ifationcommunity.app.adapter.PsWorkOrderMainAdapter;
import com.ixdavo.ifationcommunity.app.entity.JBaseBean;
import com.ixdavo.ifationcommunity.app.entity.PsCommonRepairBean;
import com.ixdavo.ifationcommunity.util.Tools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telbetia.common.utils.T;
import com.util.http.volley.VolleyListenerInterface;
import com.util.http.volley.VolleyUtil;

import java.util.HashMap;
import java.util.List;

/***
 * 物业报修工单处理界面
 */
public class PsWorkOrderMainActivity extends BaseActivity {

    /**
     * Found in initView, which must run before initAdapter attaches the adapter to it.
     */
    private RecyclerView mRecycleView;
    /**
     * Created in initAdapter; the list request's success callback replaces its data, so it must
     * exist before initListData runs.
     */
    private PsWorkOrderMainAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_manager);
        // Registered first so refresh broadcasts are received for the whole lifetime of the
        // screen; this is paired with the unregister call in onDestroy.
        registerBroadcastReceiver();
        initView();
        // initData must follow initView because initAdapter calls setAdapter on mRecycleView.
        initData();
    }

    private void initView() {
        headBack = (LinearLayout) findViewById(R.id.head_back);
        headBacktext = (TextView) findViewById(R.id.head_backtext);
        headTitle = (TextView) findViewById(R.id.head_title);

        headBack.setVisibility(View.VISIBLE);
        headBacktext.setText(getString(R.string.app_door_back));
        headTitle.setText("工单处理");

        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PsWorkOrderMainActivity.this.finish();
            }
        });

        mRecycleView = findViewById(R.id.ry_second_manager);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecycleView.setLayoutManager(manager);

    }


    private void initData() {
        initAdapter();
        initListData();
    }

    private void initAdapter() {
        // A row tap opens the detail screen with the row's bean as a Serializable extra under
        // "bean"; the done button instead posts a confirm for that order.
        mAdapter = new PsWorkOrderMainAdapter(new PsWorkOrderMainAdapter.OnItemClick() {
            @Override
            public void onItemClick(PsCommonRepairBean itemBean) {
                Intent intent = new Intent(PsWorkOrderMainActivity.this, PsWorkOrderDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("bean", itemBean);
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void onDoneClick(PsCommonRepairBean itemBean) {
                makeDone(itemBean);
            }
        });
        mRecycleView.setAdapter(mAdapter);
    }

    /**
     * Posts the username and the row's order id to the confirm endpoint. A reply that parses with
     * code 200 reloads the whole list rather than changing the row in place. Any other code leaves
     * the list untouched and shows no message, and a network error shows a short failure notice.
     */
    private void makeDone(PsCommonRepairBean itemBean) {
        // With no logged-in user or an empty username, nothing is sent and no loading dialog
        // appears.
        if (null != NewMainActivity.loginBean && !TextUtils.isEmpty(NewMainActivity.loginBean.getUsername())) {
            HashMap<String, String> map = new HashMap<>();
            map.put("systemJyh", NewMainActivity.loginBean.getUsername());
            map.put("repairId", itemBean.getOrderId());
            // The dialog is shown only once a request is really sent, and both callbacks hide it.
            Tools.showLoadingDialog(this);
            VolleyUtil.RequestPost("https://www.community-service.example/intellmanagerV2.0/repair/confirm", map, new VolleyListenerInterface(this) {
                @Override
                public void onMySuccess(String result) {
                    Tools.hideLoadingDialog();
                    Gson gson = new Gson();
                    JBaseBean data = gson.fromJson(result, new TypeToken<JBaseBean>() {
                    }.getType());
                    if (null != data && 200 == data.getCode()) {
                        initListData();
                    }

                }

                @Override
                public void onMyError(VolleyError error) {
                    T.showShort(UbiApplication.getContext(), "数据更新失败!");
                    Tools.hideLoadingDialog();
                }
            });
        }
    }

    /**
     * Requests the user's repair records with type "2" and hands the parsed list to the adapter
     * when the code is 200. A null data field is passed through to setData as null, and a non-200
     * reply keeps the current rows.
     */
    private void initListData() {
        if (null != NewMainActivity.loginBean && !TextUtils.isEmpty(NewMainActivity.loginBean.getUsername())) {
            HashMap<String, String> map = new HashMap<>();
            map.put("systemJyh", NewMainActivity.loginBean.getUsername());
            map.put("type", "2");
            Tools.showLoadingDialog(this);
            VolleyUtil.RequestPost("https://www.community-service.example/intellmanagerV2.0/repair/getDetail", map, new VolleyListenerInterface(this) {
                @Override
                public void onMySuccess(String result) {
                    Tools.hideLoadingDialog();
                    Gson gson = new Gson();
                    // The TypeToken carries the generic list type, so Gson builds
                    // PsCommonRepairBean elements instead of generic maps.
                    JBaseBean<List<PsCommonRepairBean>> data = gson.fromJson(result, new TypeToken<JBaseBean<List<PsCommonRepairBean>>>() {
                    }.getType());
                    if (null != data && 200 == data.getCode()) {
                        List<PsCommonRepairBean> dataList = data.getData();
                        mAdapter.setData(dataList);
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


    public void registerBroadcastReceiver() {
        IntentFilter mAction = new IntentFilter();
        mAction.addAction("update_mine_page");
        registerReceiver(mBroadcastReceiver, mAction);
    }

    /**
     * Only the "update_mine_page" action triggers a reload, which goes through the same path as
     * after a confirm.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("update_mine_page")) {
                initListData();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration made in onCreate; leaving a receiver registered after destroy
        // leaks it.
        unregisterReceiver(mBroadcastReceiver);
    }
}
