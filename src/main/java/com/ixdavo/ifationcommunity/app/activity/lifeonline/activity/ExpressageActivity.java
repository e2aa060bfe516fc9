/*
 * Lists merchants from the merchant list endpoint with HomeMakingAdapter. Results are filtered by
 * a fixed genreId and, when the caller supplied one, by the "xqId" extra. Tapping a merchant opens
 * ExpressageDetailActivity with the HomeMakingBean as "beanData". The phone callback opens
 * KeyBoardActivity with the number as "callNum". The screen reuses the activity_express_main
 * layout and its ry_express_main list.
 */
package com.ixdavo.ifationcommunity.app.activity.lifeonline.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.activity.BaseActivity;
import com.ixdavo.ifationcommunity.app.activity.KeyBoardActivity;
import com.ixdavo.ifationcommunity.app.activity.lifeonline.adapter.HomeMakingAdapter;
import com.ixdavo.ifationcommunity.app.activity.lifeonline.bean.HomeMakingBean;
import com.ixdavo.ifationcommunity.app.entity.JBaseBean;
import com.ixdavo.ifationcommunity.util.Tools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.util.http.volley.VolleyListenerInterface;
import com.util.http.volley.VolleyUtil;

import java.util.HashMap;
import java.util.List;

public class ExpressageActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView mRecycleView;
    private HomeMakingAdapter adapter;
    /**
     * Null unless the launching intent carried an "xqId" string extra.
     */
    private String xqId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_express_main);
        initView();
        // xqId is read before initData so that getInitData, which initData calls, can see it.
        try {
            xqId = getIntent().getStringExtra("xqId");
        }catch (Exception e){

        }
        initData();
    }

    private void initView() {
        headBack = (LinearLayout) findViewById(R.id.head_back);
        headBacktext = (TextView) findViewById(R.id.head_backtext);
        headTitle = (TextView) findViewById(R.id.head_title);
        headBack.setVisibility(View.VISIBLE);
        headBacktext.setText(getString(R.string.app_door_back));
        headTitle.setText("快递");
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mRecycleView = (RecyclerView) findViewById(R.id.ry_express_main);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecycleView.setLayoutManager(layoutManager);
    }

    private void initData() {
        initAdapter();
        getInitData();
    }

    private void initAdapter() {
        adapter = new HomeMakingAdapter(this, new HomeMakingAdapter.OnItemClick() {
            @Override
            public void onItemClick(HomeMakingBean bean) {
                // Started with startActivity, not for a result, so the list is not refreshed when
                // the detail screen closes.
                Intent intent =new Intent(ExpressageActivity.this,ExpressageDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("beanData", bean);
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void onPhoneCall(String phone) {
                // Dialing is delegated to KeyBoardActivity, which receives the number under
                // "callNum".
                Intent intent = new Intent( ExpressageActivity.this,KeyBoardActivity.class).setFlags(1);
                intent.putExtra("callNum",phone);
                startActivity(intent);
            }
        });
        // The adapter is attached before getInitData sends its request, so the success callback
        // has a target.
        mRecycleView.setAdapter(adapter);
    }

    private void getInitData() {
        HashMap<String, String> param = new HashMap<>();
        // When xqId is null the key is left out entirely, not sent empty, and the server decides
        // which merchants to return.
        if(xqId!=null){
            param.put("xqId", xqId);
        }
        // genreId is sent with the same fixed value on every request, regardless of xqId.
        param.put("genreId", "6");
        Tools.showLoadingDialog(ExpressageActivity.this);
        VolleyUtil.RequestPost("https://server.example/intellmanagerV2.0/ls/merchant/list", param, new VolleyListenerInterface(ExpressageActivity.this) {
            @Override
            public void onMySuccess(String result) {
                Tools.hideLoadingDialog();
                JBaseBean<List<HomeMakingBean>> jBaseBean = new Gson().fromJson(result, new TypeToken<JBaseBean<List<HomeMakingBean>>>() {
                }.getType());
                // A code other than 200 leaves the adapter's current list in place, and a network
                // error only hides the dialog.
                if (jBaseBean != null && jBaseBean.getCode() == 200) {
                    List<HomeMakingBean> data = jBaseBean.getData();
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
            default:
                break;
        }
    }
}
