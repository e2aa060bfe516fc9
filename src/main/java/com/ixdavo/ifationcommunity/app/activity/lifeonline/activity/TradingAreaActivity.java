/*
 * Lists merchants in the trading-area category and lets the user open one or call it, using the
 * same layout, adapter and endpoint as the moving list. onCreate sets up the header and a vertical
 * RecyclerView, then initData reads the optional xqId extra, attaches the adapter and POSTs the
 * request. A response that parses to a code of 200 replaces the adapter's data. A loading dialog
 * covers the request and is hidden on either outcome. An item tap opens TradingAreaDetailActivity
 * with the bean, and the call action hands the number to KeyBoardActivity.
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

/**
 * 商圈
 */
public class TradingAreaActivity extends BaseActivity implements View.OnClickListener{

    private RecyclerView mRecycleView;
    private HomeMakingAdapter adapter;

    /**
     * This is null when the launching intent carries no "xqId" extra, and then the parameter is
     * left out of the request.
     */
    private String xqId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_express_main);
        initView();
        initData();
    }

    /**
     * 控件初始化
     */
    private void initView() {
        headBack = (LinearLayout) findViewById(R.id.head_back);
        headBacktext = (TextView) findViewById(R.id.head_backtext);
        headTitle = (TextView) findViewById(R.id.head_title);

        headBack.setVisibility(View.VISIBLE);
        headBacktext.setText(getString(R.string.app_door_back));
        headTitle.setText("商圈");

        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mRecycleView = findViewById(R.id.ry_express_main);
        LinearLayoutManager manager = new LinearLayoutManager(this,RecyclerView.VERTICAL,false);
        mRecycleView.setLayoutManager(manager);
    }

    private void initData() {
        try {
            // xqId has to be read before getInitData builds its parameters. Any exception leaves
            // it null.
            xqId = this.getIntent().getStringExtra("xqId");
        }catch (Exception e){}

        // Attaching the adapter first ensures the success callback has an adapter to fill.
        initAdapter();
        getInitData();
    }

    /**
     * 适配器初始化
     */
    private void initAdapter() {
        adapter = new HomeMakingAdapter(this, new HomeMakingAdapter.OnItemClick() {
            @Override
            public void onItemClick(HomeMakingBean data) {
                Intent intent = new Intent(TradingAreaActivity.this, TradingAreaDetailActivity.class);
                Bundle bundle = new Bundle();
                // The bean is passed as a Serializable under "beanData" for the detail screen to
                // read.
                bundle.putSerializable("beanData", data);
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void onPhoneCall(String phoneNumber) {
                Intent intent = new Intent(TradingAreaActivity.this, KeyBoardActivity.class).setFlags(1);
                // The number goes to KeyBoardActivity under "callNum".
                intent.putExtra("callNum", phoneNumber);
                startActivity(intent);
            }
        });
        mRecycleView.setAdapter(adapter);
    }

    private void getInitData(){
        HashMap<String, String> parameters = new HashMap<>();
        if (xqId!=null){
            parameters.put("xqId",xqId);
        }
        // This fixed genre value is the only parameter that differs from MoveActivity, which sends
        // "7" to the same endpoint.
        parameters.put("genreId","8");
        Tools.showLoadingDialog(this);
        VolleyUtil.RequestPost("https://www.service.example/intellmanagerV2.0/ls/merchant/list", parameters, new VolleyListenerInterface(this) {

            @Override
            public void onMySuccess(String result) {
                Tools.hideLoadingDialog();
                Gson gson = new Gson();
                JBaseBean<List<HomeMakingBean>> baseBean = gson.fromJson(result,
                        new TypeToken<JBaseBean<List<HomeMakingBean>>>(){}.getType());
                // A null parse or any code other than 200 leaves the current list untouched and
                // shows nothing to the user.
                if (baseBean!=null&&baseBean.getCode()==200){
                    List<HomeMakingBean> dataList = baseBean.getData();
                    adapter.setData(dataList);
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                // An error only hides the dialog; the list is not changed.
                Tools.hideLoadingDialog();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
           default:
               break;
        }
    }
}
