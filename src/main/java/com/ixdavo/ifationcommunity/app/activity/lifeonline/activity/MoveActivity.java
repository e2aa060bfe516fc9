/*
 * Shows a list of merchants in the moving category, fetched from the server, and lets the user
 * open one or call it. onCreate sets up the header and a vertical RecyclerView in the shared
 * express-list layout, reads the optional xqId extra, then runs initData. initData attaches the
 * adapter before it starts the POST. The response replaces the adapter's data only when it parses
 * to a code of 200. A loading dialog covers the request and is hidden on success and on error.
 * Tapping an item forwards it to MoveDetailActivity, and its call action forwards the number to
 * KeyBoardActivity.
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
 * 搬家
 */
public class MoveActivity extends BaseActivity implements View.OnClickListener{


    private RecyclerView mRecycleView;
    private HomeMakingAdapter adapter;

    private String xqId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_express_main);
        initView();
        try {
            // This is read before initData because getInitData decides from xqId whether to send
            // that parameter. Any exception here leaves xqId null.
            xqId = this.getIntent().getStringExtra("xqId");
        }catch (Exception e){}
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
        headTitle.setText("搬家");

        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mRecycleView = findViewById(R.id.ry_express_main);
        LinearLayoutManager manager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        mRecycleView.setLayoutManager(manager);
    }

    private void initData() {
        // The adapter must be attached before the request, so the success callback has a non-null
        // adapter to fill.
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
                // The whole bean travels as a Serializable under "beanData", the key that
                // MoveDetailActivity.initData reads it back from.
                Intent intent = new Intent(MoveActivity.this, MoveDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("beanData", data);
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void onPhoneCall(String phoneNumber) {
                Intent intent = new Intent(MoveActivity.this, KeyBoardActivity.class).setFlags(1);
                // KeyBoardActivity receives the number under "callNum".
                intent.putExtra("callNum", phoneNumber);
                startActivity(intent);
            }
        });
        mRecycleView.setAdapter(adapter);
    }

    private void getInitData(){
        HashMap<String, String> parameters = new HashMap<>();
        // With no xqId extra the request carries only genreId.
        if (xqId!=null){
            parameters.put("xqId",xqId);
        }
        // This fixed genre value is what separates this list from TradingAreaActivity, which sends
        // "8" to the same endpoint.
        parameters.put("genreId","7");
        Tools.showLoadingDialog(this);
        VolleyUtil.RequestPost("https://www.service.example/intellmanagerV2.0/ls/merchant/list", parameters, new VolleyListenerInterface(this) {

            @Override
            public void onMySuccess(String result) {
                Tools.hideLoadingDialog();
                Gson gson = new Gson();
                JBaseBean<List<HomeMakingBean>> baseBean = gson.fromJson(result,
                        new TypeToken<JBaseBean<List<HomeMakingBean>>>(){}.getType());
                // A null parse result or any code other than 200 leaves the list as it was, with
                // no message to the user.
                if (baseBean!=null&&baseBean.getCode()==200){
                    List<HomeMakingBean> dataList = baseBean.getData();
                    adapter.setData(dataList);
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                // An error only closes the dialog and leaves the list unchanged.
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
