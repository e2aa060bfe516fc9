/*
 * Lists tribe posts fetched from the server and lets the user open, edit or delete each one.
 * onCreate builds the header and the list adapter, reads the house id and user id from the intent,
 * loads the list, and then registers a receiver for the "update_mine_page" action. A successful
 * delete removes the row locally and broadcasts that action, and the detail screen sends the same
 * action after likes and comments. The receiver answers each such broadcast by reloading the whole
 * list from the server. The receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.ixdavo.ifationcommunity.app.activity.interesttribe.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.UbiApplication;
import com.ixdavo.ifationcommunity.app.activity.BaseActivity;
import com.ixdavo.ifationcommunity.app.activity.NewMainActivity;
import com.ixdavo.ifationcommunity.app.activity.interesttribe.adapter.InterestTribeDetailAdapter;
import com.ixdavo.ifationcommunity.app.activity.interesttribe.bean.InterestTribeDetailBean;
import com.ixdavo.ifationcommunity.app.entity.JBaseBean;
import com.ixdavo.ifationcommunity.util.Tools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.util.http.volley.VolleyListenerInterface;
import com.util.http.volley.VolleyUtil;

import java.util.HashMap;
import java.util.List;

/**
 * 兴趣部落，我发布的
 */
public class InterestTribeMyPostsActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView mRecyclerView;
    private InterestTribeDetailAdapter adapter;
    /**
     * Optional house id and user id from the launching intent; either may be null, and
     * initListData builds its request differently when they are.
     */
    private String xqId;
    private String sysJyh;

    /**
     * Reloads the list from the server for every matching broadcast, including the one this screen
     * sends after its own delete.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter registers only this action, so the check matches every intent that
            // reaches this receiver.
            if(intent.getAction().equals("update_mine_page")){
                initListData();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_interest_tribe_my_posts);

        // initView must run first: it creates the adapter that the list request fills when the
        // request succeeds.
        initView();

        initData();

        registerBroadcastReceiver();
    }

    private void initView() {
        headBack = (LinearLayout) findViewById(R.id.head_back);
        headBacktext = (TextView) findViewById(R.id.head_backtext);
        headRighimg = (ImageView) findViewById(R.id.head_righimg);
        headTitle = (TextView) findViewById(R.id.head_title);
        headBack.setVisibility(View.VISIBLE);
        headBacktext.setText(getString(R.string.app_door_back));
        headTitle.setText("我发布的");

        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InterestTribeMyPostsActivity.this.finish();
            }
        });

        headRighimg = (ImageView) findViewById(R.id.head_righimg);
        headRighimg.setImageResource(R.mipmap.jy_dongtai_dt_sy_2);
        headRighimg.setOnClickListener(this);

        mRecyclerView = (RecyclerView) findViewById(R.id.rv_my_posts);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);

        initAdapter();
    }

    private void initAdapter() {
        // Opening a post passes isJoin 1, so the detail screen keeps its call and comment buttons
        // visible; it hides them when isJoin is 0. Like and comment taps do nothing on this
        // screen.
        adapter = new InterestTribeDetailAdapter(this, new InterestTribeDetailAdapter.OnClick() {
            @Override
            public void onDetailClick(InterestTribeDetailBean bean, int position) {
                Intent intent = new Intent(InterestTribeMyPostsActivity.this, InterestTribePostsDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("bean", bean);
                intent.putExtras(bundle);
                intent.putExtra("isJoin", 1);
                startActivity(intent);
            }

            @Override
            public void modifyItem(InterestTribeDetailBean bean, int position) {
                // The edit screen gets the same serialized post bean that the detail screen
                // receives.
                Intent intent = new Intent(InterestTribeMyPostsActivity.this, InterestTribePostsModifyActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("bean", bean);
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void addLike(InterestTribeDetailBean bean, int position) {

            }

            @Override
            public void comment(InterestTribeDetailBean bean, int position) {

            }

            @Override
            public void delItem(InterestTribeDetailBean bean, int position) {
                deleteItem(bean);
            }
        });
        //设置为默认为发布的类型
        adapter.setType("1");
        mRecyclerView.setAdapter(adapter);
    }

    private void initData() {
        xqId = getIntent().getStringExtra("xqId");
        sysJyh = getIntent().getStringExtra("sysJyh");

        initListData();
    }

    /**
     * Picks the request parameters. houseId is sent only when xqId is set. If the given sysJyh
     * matches the logged-in username, type is "2"; if it is some other user, type is "1". With no
     * sysJyh, the logged-in username is sent with type "2".
     */
    private void initListData() {
        HashMap<String, String> params = new HashMap<>();

        if (xqId != null) {
            params.put("houseId", xqId);
        }

        if (sysJyh != null) {
            params.put("sysJyh", sysJyh);
            //判断自己的所发的帖
            if (sysJyh.equals(NewMainActivity.loginBean.getUsername())) {
                params.put("type", "2");
            } else {
                params.put("type", "1");
            }
        } else {
            params.put("sysJyh", NewMainActivity.loginBean.getUsername());
            params.put("type", "2");
        }

        // The loading dialog is hidden in both the success callback and the error callback.
        Tools.showLoadingDialog(InterestTribeMyPostsActivity.this);

        VolleyUtil.RequestPost("https://www.community-server.example/intellmanagerV2.0/tribe/post/list", params, new VolleyListenerInterface(this) {
            @Override
            public void onMySuccess(String result) {
                Tools.hideLoadingDialog();
                Gson gson = new Gson();
                JBaseBean<List<InterestTribeDetailBean>> bean = gson.fromJson(result, new TypeToken<JBaseBean<List<InterestTribeDetailBean>>>() {
                }.getType());
                // The adapter is replaced only on code 200 with a non-empty list. An empty, failed
                // or unparsable reply leaves the rows already shown.
                if (bean != null && bean.getCode() == 200 && bean.getData() != null && bean.getData().size() > 0) {
                    adapter.setData(bean.getData());
                }

            }

            @Override
            public void onMyError(VolleyError error) {
                Tools.hideLoadingDialog();
            }
        });
    }

    /**
     * Sends the logged-in username and the post's pkId, converted to a string by concatenation, to
     * the remove endpoint.
     */
    private void deleteItem(final InterestTribeDetailBean bean) {
        HashMap<String, String> params = new HashMap<>();
        params.put("sysJyh", NewMainActivity.loginBean.getUsername());
        params.put("pkId", bean.getPkId() + "");
        Tools.showLoadingDialog(InterestTribeMyPostsActivity.this);
        VolleyUtil.RequestPost("https://www.community-server.example/intellmanagerV2.0/tribe/post/remove", params, new VolleyListenerInterface(this) {
            @Override
            public void onMySuccess(String result) {
                Tools.hideLoadingDialog();

                Gson gson = new Gson();
                JBaseBean bean1 = gson.fromJson(result, new TypeToken<JBaseBean>() {
                }.getType());
                if (bean1 != null && bean1.getCode() == 200) {
                    Toast.makeText(UbiApplication.getContext(), "删除成功!", Toast.LENGTH_SHORT).show();

                    // Drops the row at once. The broadcast then makes this screen's own receiver,
                    // and any other listener, reload from the server.
                    adapter.delItem(bean);
                    Intent intent = new Intent();
                    intent.setAction("update_mine_page");
                    sendBroadcast(intent);
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                Tools.hideLoadingDialog();
            }
        });

    }

    /**
     * Paired with unregisterReceiver in onDestroy; registering again without unregistering would
     * add a second registration.
     */
    public void registerBroadcastReceiver(){
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("update_mine_page");
        //注册广播
        registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mBroadcastReceiver!=null){
            unregisterReceiver(mBroadcastReceiver);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the header's right image is handled here. It opens the message screen for the same
        // house id.
        switch (v.getId()) {
            case R.id.head_righimg:
                Intent intent = new Intent(InterestTribeMyPostsActivity.this, InterestTribeMsgActivity.class);
                intent.putExtra("xqId", xqId);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
