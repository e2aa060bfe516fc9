/*
 * Lists the signed-in user's repair requests, fetched with type "1". Each request is routed to a
 * detail screen, and the header action opens a new application screen; all of them are started
 * with REQUEST_CODE. dataList holds the last successful result and is read by both click paths, so
 * row positions must line up with it. The list is loaded on creation and reloaded on every
 * "update_mine_page" broadcast, and the receiver is released in onDestroy.
 */
package com.ixdavo.ifationcommunity.app.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.Property.fragment.MyPullToRefreshLV;
import com.ixdavo.ifationcommunity.app.adapter.RepairAdapter;
import com.ixdavo.ifationcommunity.app.entity.JBaseBean;
import com.ixdavo.ifationcommunity.app.entity.PsCommonRepairBean;
import com.ixdavo.ifationcommunity.app.interfaces.OnItemListener;
import com.ixdavo.ifationcommunity.util.Tools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.util.http.volley.VolleyListenerInterface;
import com.util.http.volley.VolleyUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RepairActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The request code used for every screen started from here.
     */
    public static final int REQUEST_CODE = 5;
    private MyPullToRefreshLV listview;
    private RepairAdapter repairAdapter;
    /**
     * Null until the first successful load, and never null afterwards, because a null data field
     * is swapped for an empty list.
     */
    private List<PsCommonRepairBean> dataList = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repair);
        initTitle();
        initListview();
        httpRepairList();
        registerBroadcastReceiver();
    }

    private void initTitle() {
        headBack = (LinearLayout) findViewById(R.id.head_back);
        headBacktext = (TextView) findViewById(R.id.head_backtext);
        headRighimg = (ImageView) findViewById(R.id.head_righimg);
        headRightext = (TextView) findViewById(R.id.head_rightext);
        headRighimg.setVisibility(View.GONE);
        headRightext.setOnClickListener(this);
        headRightext.setText("申请");
        headTitle = (TextView) findViewById(R.id.head_title);

        headBack.setVisibility(View.VISIBLE);
        headBacktext.setText(getString(R.string.app_door_back));
        headTitle.setText(getString(R.string.repair_title));
        headBack.setOnClickListener(this);
    }

    private void initListview() {
        listview = (MyPullToRefreshLV) findViewById(R.id.repair_lv);
        // The adapter reports a map holding "type" and "position". The type is forwarded
        // unchanged, and the entity is attached only when dataList has rows.
        repairAdapter = new RepairAdapter(context, new OnItemListener() {
            @Override
            public void call(Object obj) {
                ArrayMap<String, Integer> map = (ArrayMap<String, Integer>) obj;
                int type = map.get("type");
                int pos = map.get("position");

                Intent intent = new Intent(RepairActivity.this, PsRepairDetailActivity.class);
                if (null != dataList && dataList.size() > 0) {
                    intent.putExtra("entity", (Serializable) dataList.get(pos));
                }
                intent.putExtra("type", type);
                startActivityForResult(intent, REQUEST_CODE);
            }
        });
        listview.setAdapter(repairAdapter);
        // Positions are shifted down by one to index dataList, so the first data row is expected
        // at list position 1.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PsCommonRepairBean rorder = dataList.get(position - 1);
                // Requests with status 2 and assessment 0 open the detail with type 2, and every
                // other request opens it with type 1. For example, status 2 with assessment 1
                // opens with type 1, and status 1 with assessment 0 also opens with type 1.
                if (rorder.getStatus() == 2 && rorder.getAssessment() == 0) {
                    Intent intent3 = new Intent(RepairActivity.this, PsRepairDetailActivity.class);
                    intent3.putExtra("entity", rorder);
                    intent3.putExtra("type", 2);
                    startActivityForResult(intent3, REQUEST_CODE);
                } else {
                    Intent intent2 = new Intent(RepairActivity.this, PsRepairDetailActivity.class);
                    intent2.putExtra("entity", rorder);
                    intent2.putExtra("type", 1);
                    startActivityForResult(intent2, REQUEST_CODE);
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_back:
                finish();
                break;
            case R.id.head_rightext:    //申请报修
                Intent intent = new Intent(RepairActivity.this, PsRepairApplyActivity.class);
                startActivityForResult(intent, REQUEST_CODE);
                break;
        }
    }


    /**
     * Posts the username with type "1"; with no logged-in user or an empty username, nothing is
     * sent and no dialog appears. A non-200 reply leaves both dataList and the shown rows as they
     * were.
     */
    private void httpRepairList() {
        if (null != NewMainActivity.loginBean && !TextUtils.isEmpty(NewMainActivity.loginBean.getUsername())) {
            Map<String, String> map = new HashMap<>();
            map.put("systemJyh", NewMainActivity.loginBean.getUsername());
            map.put("type", "1");
            Tools.showLoadingDialog(this);
            VolleyUtil.RequestPost("https://www.community-service.example/intellmanagerV2.0/repair/getDetail", map, new VolleyListenerInterface(this) {
                @Override
                public void onMySuccess(String result) {
                    Tools.hideLoadingDialog();
                    Gson gson = new Gson();
                    JBaseBean<List<PsCommonRepairBean>> data = gson.fromJson(result, new TypeToken<JBaseBean<List<PsCommonRepairBean>>>() {
                    }.getType());
                    if (null != data && 200 == data.getCode()) {
                        // dataList is replaced whenever code is 200, with a null result kept as
                        // an empty list.
                        dataList = data.getData();
                        if (null == dataList) {
                            dataList = new ArrayList<>();
                        }
                        // The list is always pushed to the adapter, so its rows match dataList.
                        repairAdapter.setList(dataList);
                    }

                }

                // On a network error the dialog is closed and a toast is shown, and the previous
                // dataList stays in place.
                @Override
                public void onMyError(VolleyError error) {
                    Tools.hideLoadingDialog();
                    Tools.showToast(RepairActivity.this, "请求异常...");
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
     * Reloads through httpRepairList whenever the "update_mine_page" action arrives.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("update_mine_page")) {
                httpRepairList();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registerReceiver call made in onCreate, so the receiver does not outlive
        // the screen.
        unregisterReceiver(mBroadcastReceiver);
    }
}
