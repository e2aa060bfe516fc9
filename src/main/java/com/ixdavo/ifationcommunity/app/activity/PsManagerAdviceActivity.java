/*
 * Lists complaints and suggestions for the first community of the logged-in user, and lets the
 * manager open or reply to each one. onCreate sets up the header and RecyclerView, then initData
 * creates the adapter before starting the load, so the success callback has an adapter to fill. A
 * reply goes through a bottom popup to addManagerReply. On code 200 the bean is marked status 1
 * with the reply text and handed to updateItem, so the row changes without a reload.
 */
package com.ixdavo.ifationcommunity.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.UbiApplication;
import com.ixdavo.ifationcommunity.app.adapter.PsManagerAdviceAdapter;
import com.ixdavo.ifationcommunity.app.dialogfrag.SendMsgPopupWindow;
import com.ixdavo.ifationcommunity.app.entity.JBaseBean;
import com.ixdavo.ifationcommunity.app.entity.PropertyManagerAdviceBean;
import com.ixdavo.ifationcommunity.util.Tools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telbetia.common.utils.T;
import com.util.http.volley.VolleyListenerInterface;
import com.util.http.volley.VolleyUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 投诉建议
 */

public class PsManagerAdviceActivity extends BaseActivity {

    private RecyclerView mRecycleView;
    /**
     * Created in initAdapter, which runs before initItemData, so it already exists when the list
     * response arrives.
     */
    private PsManagerAdviceAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_manager);
        initView();
        initData();
    }

    private void initView() {
        headBack = (LinearLayout) this.findViewById(R.id.head_back);
        headBacktext = (TextView) this.findViewById(R.id.head_backtext);
        headTitle = (TextView) this.findViewById(R.id.head_title);
        headBack.setVisibility(View.VISIBLE);


        headBacktext.setText(getString(R.string.app_door_back));
        headTitle.setText("投诉建议");
        headBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mRecycleView = (RecyclerView) findViewById(R.id.ry_second_manager);
        // Vertical list with default settings; the adapter is attached later in initAdapter.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecycleView.setLayoutManager(linearLayoutManager);
    }

    private void initData() {
        initAdapter();
        initItemData();


    }

    private void initAdapter() {
        // The row's detail action opens PsManagerAdviceDetailActivity with the bean under "bean",
        // and its reply action opens the reply popup.
        mAdapter = new PsManagerAdviceAdapter(this, new PsManagerAdviceAdapter.OnItemClickListener() {
            @Override
            public void gotoDetail(PropertyManagerAdviceBean bean) {
                Intent intent = new Intent(PsManagerAdviceActivity.this, PsManagerAdviceDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("bean", bean);
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void reply(PropertyManagerAdviceBean bean) {
                initSaySomeThingsWindow(bean);
            }
        });
        mRecycleView.setAdapter(mAdapter);
    }

    private void initSaySomeThingsWindow(final PropertyManagerAdviceBean bean) {
        // A new popup is built for each reply so its listener captures the bean that was tapped.
        SendMsgPopupWindow mWindow = new SendMsgPopupWindow(PsManagerAdviceActivity.this, new SendMsgPopupWindow.OnItemClickListener() {
            @Override
            public void onItemClick(String msg) {
                // A null or empty message is ignored and no request is sent.
                if(msg!=null && !msg.isEmpty()){
                    makeReply(msg,bean);
                }

            }
        });
        mWindow.showAtLocation((View) findViewById(R.id.layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Sends the reply with the logged-in username and the bean's adviceId; loginBean is read
     * directly, so a logged-in user is assumed.
     */
    private void makeReply(final String msg, final PropertyManagerAdviceBean bean) {

        Map<String, String> map = new HashMap<>();
        map.put("replyMsg", msg);
        map.put("systemJyh", NewMainActivity.loginBean.getUsername());
        map.put("adviceId", "" + bean.getAdviceId());
        Tools.showLoadingDialog(this);
        VolleyUtil.RequestPost("https://api.example/intellmanagerV2.0/online/addManagerReply", map, new VolleyListenerInterface(this) {
            @Override
            public void onMySuccess(String result) {
                Tools.hideLoadingDialog();
                Gson gson = new Gson();
                JBaseBean jBaseBean = gson.fromJson(result, new TypeToken<JBaseBean>() {
                }.getType());
                // Only code 200 updates the row; other codes just hide the dialog.
                if(jBaseBean != null && jBaseBean.getCode() == 200) {
                    // Changes the same bean object the adapter holds, then updateItem redraws it
                    // with status 1 and the reply text.
                    bean.setStatus(1);
                    bean.setReply(msg);
                    mAdapter.updateItem(bean);
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                T.showShort(UbiApplication.getContext(), "回复失败!");
                Tools.hideLoadingDialog();
            }
        });
    }

    private void initItemData() {
        // Without a logged-in user with a non-empty username, nothing is requested and the list
        // stays empty.
        if(NewMainActivity.loginBean != null && !TextUtils.isEmpty(NewMainActivity.loginBean.getUsername())) {

            Map<String, String> map = new HashMap<>();
            map.put("systemJyh", NewMainActivity.loginBean.getUsername());
            // Uses the xqid of the first entry in params, so the login must carry at least one
            // community.
            map.put("xqId", "" + NewMainActivity.loginBean.getParams().get(0).getXqid());
            Tools.showLoadingDialog(this);
            VolleyUtil.RequestPost("https://api.example/intellmanagerV2.0/online/listManagerAdvice", map, new VolleyListenerInterface(this) {
                @SuppressWarnings("unchecked")
                @Override
                public void onMySuccess(String result) {
                    Tools.hideLoadingDialog();
                    Gson gson = new Gson();
                    // The full generic type lets Gson build PropertyManagerAdviceBean elements, so
                    // the cast below holds.
                    JBaseBean jBaseBean = gson.fromJson(result, new TypeToken<JBaseBean<List<PropertyManagerAdviceBean>>>() {
                    }.getType());
                    if(jBaseBean != null && jBaseBean.getCode() == 200) {
                        List<PropertyManagerAdviceBean> list = (List<PropertyManagerAdviceBean>) jBaseBean.getData();
                        // Replaces the adapter's whole list with the server's records.
                        mAdapter.setList(list);
                    }
                }

                @Override
                public void onMyError(VolleyError error) {
                    T.showShort(UbiApplication.getContext(), "初始化数据失败!");
                    Tools.hideLoadingDialog();
                }
            });
        }
    }

}
