/*
 * Lists the service shops. It reads an optional xqId from the intent and posts it, with a fixed
 * genreId, to the merchant list endpoint, then hands the returned list to HomeMakingAdapter.
 * Tapping a row opens HomeMakingDetailActivity with the bean as the serializable "beanData" extra.
 * Tapping a phone opens KeyBoardActivity with the number as callNum.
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
import java.util.Map;

//家政服务
public class HomeMakingActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView mRecycleView;

    private HomeMakingAdapter adapter;
    /**
     * Null when the intent has no "xqId" extra; in that case the key is left out of the request.
     */
    private String xqId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_making);
        initView();
        // Any exception from reading the extra is swallowed, which leaves xqId null.
        try{
            xqId = getIntent().getStringExtra("xqId");
        }catch (Exception e){
        }
        // Runs after xqId is read, because getInitData puts it into the request.
        initDate();
    }

    private void initView() {
        headBack = (LinearLayout) findViewById(R.id.head_back);
        headBacktext = (TextView) findViewById(R.id.head_backtext);
        headRigh = (LinearLayout) findViewById(R.id.head_righ);
        headRightext = (TextView) findViewById(R.id.head_rightext);
        headRighimg = (ImageView) findViewById(R.id.head_righimg);
        // The right header text is set here but hidden at the end of initView, so it does not show
        // on this screen.
        headRightext.setText("我的需求");
        headTitle = (TextView) findViewById(R.id.head_title);
        headRighimg.setVisibility(View.GONE);

        headBack.setVisibility(View.VISIBLE);
        headBacktext.setText(getString(R.string.app_door_back));
        headTitle.setText("家政服务");
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        headRightext.setOnClickListener(this);
        mRecycleView = (RecyclerView) findViewById(R.id.ry_home_making);
        LinearLayoutManager mLayoutManage = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecycleView.setLayoutManager(mLayoutManage);
        headRightext.setVisibility(View.GONE);
    }

    private void initDate() {
        // The adapter must exist before the request starts, because the success callback calls
        // adapter.setData.
        initAdapter();
        getInitData();
    }

    private void initAdapter() {
        adapter = new HomeMakingAdapter(this, new HomeMakingAdapter.OnItemClick() {
            @Override
            public void onPhoneCall(String phone) {
                Intent i = new Intent(HomeMakingActivity.this, KeyBoardActivity.class)
                        .setFlags(1);
                i.putExtra("callNum", phone);
                startActivity(i);
            }

            @Override
            public void onItemClick(HomeMakingBean bean) {
                Intent i = new Intent(HomeMakingActivity.this, HomeMakingDetailActivity.class);
                Bundle bundle = new Bundle();
                // The key "beanData" must match the key the detail screen reads with
                // getSerializableExtra.
                bundle.putSerializable("beanData",bean);
                i.putExtras(bundle);
                startActivity(i);
            }

        });
        mRecycleView.setAdapter(adapter);
    }

    private void getInitData() {
        Map<String, String> map = new HashMap<>();
        if (xqId!=null) {
            map.put("xqId", xqId);
        }
        // genreId is the same fixed string on every request from this screen.
        map.put("genreId","4");
        Tools.showLoadingDialog(this);
        VolleyUtil.RequestPost("https://www.community-app.example/intellmanagerV2.0/ls/merchant/list", map, new VolleyListenerInterface(this) {
            @Override
            public void onMySuccess(String result) {
                Tools.hideLoadingDialog();
                JBaseBean<List<HomeMakingBean>> backData = new Gson().fromJson(result,
                        new TypeToken<JBaseBean<List<HomeMakingBean>>>() {
                }.getType());
                // Only code 200 replaces the adapter's list; other codes and network errors just
                // hide the loading dialog and keep the current rows.
                if (backData != null && backData.getCode()==200) {
                    List<HomeMakingBean> shopList = backData.getData();
                    adapter.setData(shopList);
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
        // Handles only the right header text, whose listener is registered in initView.
        switch (v.getId()){
            case R.id.head_rightext:
                startActivity(new Intent(HomeMakingActivity.this, HomeMakingMyRequireActivity.class));
                break;
        }
    }
}
