/*
 * Lists the current user's express requests from the server in ExpressMainAdapter and handles the
 * adapter's callbacks. Item taps open ExpressDetailActivity. Delete posts to the delete endpoint
 * and drops the row locally. Modify posts to the cancel endpoint and replaces the whole list with
 * the response. The header's right text opens ExpressApplyActivity. Both child screens start with
 * request code 100, and either one finishing with RESULT_OK triggers a full reload through
 * getInitData.
 */
package com.ixdavo.ifationcommunity.app.activity.lifeonline.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.activity.BaseActivity;
import com.ixdavo.ifationcommunity.app.activity.NewMainActivity;
import com.ixdavo.ifationcommunity.app.activity.lifeonline.adapter.ExpressMainAdapter;
import com.ixdavo.ifationcommunity.app.activity.lifeonline.bean.ExpressMainBean;
import com.ixdavo.ifationcommunity.app.entity.JBaseBean;
import com.ixdavo.ifationcommunity.util.Tools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.util.http.volley.VolleyListenerInterface;
import com.util.http.volley.VolleyUtil;

import java.util.HashMap;
import java.util.List;

public class ExpressMainActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView mRecycleView;
    private ExpressMainAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_express_main);
        initView();
        initData();
    }


    private void initView() {
        headBack = (LinearLayout) findViewById(R.id.head_back);
        headBacktext = (TextView) findViewById(R.id.head_backtext);
        // The right header slot is used as a text action: its label is set here and its image is
        // hidden below.
        headRigh = (LinearLayout) findViewById(R.id.head_righ);
        headRightext = (TextView) findViewById(R.id.head_rightext);
        headRighimg = (ImageView) findViewById(R.id.head_righimg);
        headRightext.setText("申请");
        headTitle = (TextView) findViewById(R.id.head_title);
        headRighimg.setVisibility(View.GONE);
        headBack.setVisibility(View.VISIBLE);
        headBacktext.setText(getString(R.string.app_door_back));
        headTitle.setText("小件速送");
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        headRightext.setOnClickListener(this);
        mRecycleView = (RecyclerView) findViewById(R.id.ry_express_main);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecycleView.setLayoutManager(layoutManager);
    }

    private void initData() {
        // The adapter is attached before the request goes out, so the response callback always has
        // an adapter to fill.
        initAdapter();
        getInitData();
    }

    private void initAdapter() {
        adapter = new ExpressMainAdapter(this, new ExpressMainAdapter.OnItemClick() {
            @Override
            public void onItemClick(ExpressMainBean bean) {
                Intent intent = new Intent(ExpressMainActivity.this, ExpressDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("bean", bean);
                intent.putExtras(bundle);
                // Request code 100 is shared with the apply screen. onActivityResult does not tell
                // them apart, and either child's RESULT_OK reloads the list.
                startActivityForResult(intent, 100);
            }

            @Override
            public void modifyItem(ExpressMainBean bean) {
                modifyApply(bean);
            }

            @Override
            public void delItem(ExpressMainBean bean) {
                delApply(bean);
            }
        });
        mRecycleView.setAdapter(adapter);
    }

    /**
     * bean is final so the success callback can remove that exact object from the adapter.
     */
    private void delApply(final ExpressMainBean bean) {
        HashMap<String, String> param = new HashMap<>();
        param.put("systemJyh", NewMainActivity.loginBean.getUsername());
        param.put("expressId", bean.getExpressId() + "");
        Tools.showLoadingDialog(ExpressMainActivity.this);
        VolleyUtil.RequestPost("https://server.example/intellmanagerV2.0/ls/express/delete", param, new VolleyListenerInterface(ExpressMainActivity.this) {
            @Override
            public void onMySuccess(String result) {
                Tools.hideLoadingDialog();
                JBaseBean<Object> jBaseBean = new Gson().fromJson(result, new TypeToken<JBaseBean<Object>>() {
                }.getType());
                if (jBaseBean != null && jBaseBean.getCode() == 200) {
                    // On code 200 the row is removed locally and no refetch happens. On any other
                    // code or a network error, the row stays.
                    adapter.delItem(bean);
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                Tools.hideLoadingDialog();
            }
        });
    }

    /**
     * Sends the same user and expressId parameters as delApply, but to the cancel endpoint. On
     * code 200 the data list in the response replaces the adapter's contents wholesale.
     */
    private void modifyApply(ExpressMainBean bean) {
        HashMap<String, String> param = new HashMap<>();
        param.put("systemJyh", NewMainActivity.loginBean.getUsername());
        param.put("expressId", bean.getExpressId() + "");
        Tools.showLoadingDialog(ExpressMainActivity.this);
        VolleyUtil.RequestPost("https://server.example/intellmanagerV2.0/ls/express/cancel", param, new VolleyListenerInterface(ExpressMainActivity.this) {
            @Override
            public void onMySuccess(String result) {
                Tools.hideLoadingDialog();
                JBaseBean<List<ExpressMainBean>> jBaseBean = new Gson().fromJson(result, new TypeToken<JBaseBean<List<ExpressMainBean>>>() {
                }.getType());
                if (jBaseBean != null && jBaseBean.getCode() == 200) {
                    List<ExpressMainBean> data = jBaseBean.getData();
                    adapter.setData(data);
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                Tools.hideLoadingDialog();
            }
        });
    }

    /**
     * Fetches the user's full request list. It runs once from initData and again whenever a child
     * screen returns RESULT_OK.
     */
    private void getInitData() {
        HashMap<String, String> param = new HashMap<>();
        param.put("systemJyh", NewMainActivity.loginBean.getUsername());
        Tools.showLoadingDialog(ExpressMainActivity.this);
        VolleyUtil.RequestPost("https://server.example/intellmanagerV2.0/ls/express/data", param, new VolleyListenerInterface(ExpressMainActivity.this) {
            @Override
            public void onMySuccess(String result) {
                Tools.hideLoadingDialog();
                JBaseBean<List<ExpressMainBean>> jBaseBean = new Gson().fromJson(result, new TypeToken<JBaseBean<List<ExpressMainBean>>>() {
                }.getType());
                // A code other than 200 keeps the list the adapter already shows. On first load
                // that is its initial contents.
                if (jBaseBean != null && jBaseBean.getCode() == 200) {
                    List<ExpressMainBean> data = jBaseBean.getData();
                    adapter.setData(data);
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                Tools.hideLoadingDialog();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // head_rightext is the only view registered with this listener.
            case R.id.head_rightext:
                Intent intent = new Intent(ExpressMainActivity.this, ExpressApplyActivity.class);
                startActivityForResult(intent, 100);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child closed by back or without RESULT_OK returns a different result code, so no
        // reload happens then.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            getInitData();
        }
    }
}
