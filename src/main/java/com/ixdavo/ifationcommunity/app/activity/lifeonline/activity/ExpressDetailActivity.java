/*
 * Shows one express request passed in as a serialized ExpressMainBean under "bean": its status,
 * intro, address, minimum delivery price and a three-column grid of its pictures. The phone icon
 * opens KeyBoardActivity with the shop phone under "callNum". The cancel text, shown only while
 * status is 0, posts the request's id to the server. A 200 reply sets RESULT_OK and closes the
 * screen, and ExpressMainActivity, which starts this screen for a result, then reloads its list.
 */
package com.ixdavo.ifationcommunity.app.activity.lifeonline.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.activity.BaseActivity;
import com.ixdavo.ifationcommunity.app.activity.KeyBoardActivity;
import com.ixdavo.ifationcommunity.app.activity.NewMainActivity;
import com.ixdavo.ifationcommunity.app.activity.lifeonline.bean.ExpressMainBean;
import com.ixdavo.ifationcommunity.app.adapter.ImageAdapter;
import com.ixdavo.ifationcommunity.app.entity.JBaseBean;
import com.ixdavo.ifationcommunity.util.Tools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.util.http.volley.VolleyListenerInterface;
import com.util.http.volley.VolleyUtil;

import java.util.HashMap;

public class ExpressDetailActivity extends BaseActivity implements View.OnClickListener {
    private TextView mStatus;
    private ImageView mPhone;
    private TextView mContent;
    private RecyclerView mRecycleView;
    private TextView mAddress;
    private TextView mLimite;
    /**
     * Set once in initData from the launching intent. When no "bean" extra was supplied it stays
     * null, and the text views keep their layout values.
     */
    private ExpressMainBean bean = null;
    private TextView mCancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_express_detail);
        initView();
        initData();
    }

    private void initView() {
        headBack = (LinearLayout) findViewById(R.id.head_back);
        headBacktext = (TextView) findViewById(R.id.head_backtext);
        headTitle = (TextView) findViewById(R.id.head_title);
        headBack.setVisibility(View.VISIBLE);
        headBacktext.setText(getString(R.string.app_door_back));
        headTitle.setText("详细信息");
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mStatus = (TextView) findViewById(R.id.tv_status);
        mPhone = (ImageView) findViewById(R.id.iv_make_phone);
        mContent = (TextView) findViewById(R.id.tv_content);
        mRecycleView = (RecyclerView) findViewById(R.id.ry_services_list);
        mAddress = (TextView) findViewById(R.id.tv_unit_address);
        mLimite = (TextView) findViewById(R.id.tv_apply_low_money);
        mCancel = (TextView) findViewById(R.id.tv_cancel_apply);
        mCancel.setOnClickListener(this);
        mPhone.setOnClickListener(this);
    }

    private void initData() {
        bean = (ExpressMainBean) getIntent().getSerializableExtra("bean");
        if (bean != null) {
            // Status codes 0 to 3 each map to a fixed label. Only 0 also reveals the cancel
            // button, so an accepted, finished or cancelled request cannot be cancelled here. Any
            // other value leaves the status text and button as the layout defines them.
            if (bean.getStatus() == 0) {
                mStatus.setText("申请中");
                mCancel.setVisibility(View.VISIBLE);
            } else if (bean.getStatus() == 1) {
                mStatus.setText("已接单");
            } else if (bean.getStatus() == 2) {
                mStatus.setText("已完成");
            } else if (bean.getStatus() == 3) {
                mStatus.setText("已取消");
            }
            mContent.setText(bean.getIntro());
            mAddress.setText(bean.getAddress());
            // deliveryMoney is concatenated as-is after the prefix and yuan sign, so a value of 15
            // shows as ￥15.
            mLimite.setText("最低起送价￥" + bean.getDeliveryMoney());
        }
        // The grid is configured only when the picture string is non-empty. Otherwise the
        // RecyclerView gets no layout manager or adapter and shows nothing.
        if (bean != null && bean.getPicture() != null && !bean.getPicture().isEmpty()) {
            GridLayoutManager gl = new GridLayoutManager(ExpressDetailActivity.this, 3);
            mRecycleView.setLayoutManager(gl);
            // picture holds a comma-separated list of image urls
            String[] urls = bean.getPicture().split(",");
            // For example, "a.jpg,b.jpg" yields two urls, which fill two of the three cells in the
            // first grid row.
            ImageAdapter imageAdapter = new ImageAdapter(ExpressDetailActivity.this);
            imageAdapter.setData(urls);
            mRecycleView.setAdapter(imageAdapter);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_make_phone:
                // The shop number is handed to KeyBoardActivity under "callNum", and this screen
                // does no dialing itself.
                Intent intent = new Intent(ExpressDetailActivity.this, KeyBoardActivity.class).setFlags(1);
                intent.putExtra("callNum", bean.getShopPhone());
                startActivity(intent);
                break;
            case R.id.tv_cancel_apply:
                cancelApply();
                break;
        }
    }

    private void cancelApply() {
        HashMap<String, String> param = new HashMap<>();
        // The user is identified by the username in the static NewMainActivity.loginBean, so this
        // screen expects login to have completed.
        param.put("systemJyh", NewMainActivity.loginBean.getUsername());
        param.put("expressId", bean.getExpressId() + "");
        Tools.showLoadingDialog(ExpressDetailActivity.this);
        // The loading dialog shown just before is hidden in both callbacks, so it closes whether
        // the request succeeds or fails.
        VolleyUtil.RequestPost("https://server.example/intellmanagerV2.0/ls/express/cancel", param, new VolleyListenerInterface(ExpressDetailActivity.this) {
            @Override
            public void onMySuccess(String result) {
                Tools.hideLoadingDialog();
                JBaseBean<Object> jBaseBean = new Gson().fromJson(result, new TypeToken<JBaseBean<Object>>() {
                }.getType());
                // If parsing yields null or the code is anything other than 200, the screen stays
                // open with no message and no result set.
                if (jBaseBean != null && jBaseBean.getCode() == 200) {
                    setResult(RESULT_OK);
                    finish();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                Tools.hideLoadingDialog();
            }
        });
    }
}
