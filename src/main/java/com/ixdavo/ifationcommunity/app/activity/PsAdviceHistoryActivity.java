/*
 * Loads the logged-in user's complaint and suggestion records from the server and lists them in a
 * pull-to-refresh list. onCreate builds the header and the list, then sends one request, and a
 * valid reply replaces the adapter's list. Tapping a row passes that record as the serializable
 * extra "bean" to the detail screen, which reads it back under the same key.
 */
package com.ixdavo.ifationcommunity.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.Property.fragment.MyPullToRefreshLV;
import com.ixdavo.ifationcommunity.app.UbiApplication;
import com.ixdavo.ifationcommunity.app.adapter.PsAdviceHistoryAdapter;
import com.ixdavo.ifationcommunity.app.entity.JBaseBean;
import com.ixdavo.ifationcommunity.app.entity.PropertyAdviceRecordBean;
import com.ixdavo.ifationcommunity.util.Tools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.util.http.volley.VolleyListenerInterface;
import com.util.http.volley.VolleyUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 投诉建议历史管理
 */

public class PsAdviceHistoryActivity extends BaseActivity {

    private MyPullToRefreshLV pullToRefreshLV;
    private PsAdviceHistoryAdapter historyAdapter;//历史记录适配器
    /**
     * Holds the last list received; each successful load replaces it whole rather than appending
     * to it.
     */
    private List<PropertyAdviceRecordBean> dataList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ps_advice_history);
        initTitle();
        initList();
        //请求数据
        httpAdviceRecord();
    }

    private void initTitle() {
        headBack = (LinearLayout) findViewById(R.id.head_back);
        headBacktext = (TextView) findViewById(R.id.head_backtext);
        headRighimg = (ImageView) findViewById(R.id.head_righimg);
        headRighimg.setImageResource(R.mipmap.app_message);
        headRighimg.setVisibility(View.GONE);
        headTitle = (TextView) findViewById(R.id.head_title);
        headBack.setVisibility(View.VISIBLE);
        headBacktext.setText(getString(R.string.app_door_back));
        headTitle.setText(getString(R.string.ps_ca_history));
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initList() {
        pullToRefreshLV = (MyPullToRefreshLV) findViewById(R.id.history_list);
        // The adapter reports the tapped row's record through this callback.
        historyAdapter = new PsAdviceHistoryAdapter(this, new PsAdviceHistoryAdapter.OnItemClick() {
            @Override
            public void onItemClick(PropertyAdviceRecordBean item) {
                //跳转到详情
                Intent intent = new Intent(PsAdviceHistoryActivity.this, PsAdviceDetailActivity.class);
                Bundle bundle = new Bundle();
                // This key must match the one the detail screen reads.
                bundle.putSerializable("bean", item);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        pullToRefreshLV.setAdapter(historyAdapter);
    }

    /**
     * 物业的投诉和建议的记录列表
     */
    private void httpAdviceRecord() {
        // Without a logged-in user or a username the method returns before showing the dialog, so
        // no request is sent and the list stays empty.
        if (NewMainActivity.loginBean == null || TextUtils.isEmpty(NewMainActivity.loginBean.getUsername()))
            return;
        String systemJyh = NewMainActivity.loginBean.getUsername();
        // The server identifies the user by the system number, which is taken from the login
        // username.
        HashMap params = new HashMap<>();
        params.put("systemJyh", systemJyh);
        Tools.showLoadingDialog(this);
        VolleyUtil.RequestPost("https://www.service.example/intellmanagerV2.0/online/getAdviceList", params, new VolleyListenerInterface(PsAdviceHistoryActivity.this) {
            @Override
            public void onMySuccess(String result) {
                // The dialog is hidden before parsing, so it closes even when the reply is
                // rejected or parsing throws.
                Tools.hideLoadingDialog();
                Gson gson = new Gson();
                // The TypeToken keeps the generic list type, so Gson builds
                // PropertyAdviceRecordBean items instead of plain maps.
                JBaseBean<List<PropertyAdviceRecordBean>> jBaseBean = gson.fromJson(result, new TypeToken<JBaseBean<List<PropertyAdviceRecordBean>>>() {
                }.getType());
                // A reply counts as valid only when it parses, its code is 200 and its data list
                // has at least one item. An empty list shows the same failure toast as a bad
                // reply.
                if (jBaseBean == null || jBaseBean.getCode() != 200 || jBaseBean.getData() == null || jBaseBean.getData().size() <= 0) {
                    Tools.showToast(UbiApplication.getContext(), "获取数据失败!");
                } else {
                    dataList = jBaseBean.getData();
                    historyAdapter.setList(dataList);
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                // On a network error only the dialog is closed. No message is shown, and the list
                // keeps its previous contents.
                Tools.hideLoadingDialog();
            }
        });
    }
}
