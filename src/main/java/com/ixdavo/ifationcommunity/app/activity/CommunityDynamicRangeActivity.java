/*
 * Lets the user choose where a community post is published: everyone, "my property", or one
 * community drawn from the login data. The community rows are built once in initData from
 * NewMainActivity.loginParams. onClick switches the two header ticks and the adapter's check mode
 * together. The right header button returns the first checked community to the caller with result
 * code 100 and closes the screen.
 */
package com.ixdavo.ifationcommunity.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.adapter.CommunityDynamicRangeAdapter;
import com.ixdavo.ifationcommunity.app.comunication.bean.LoginBean;
import com.ixdavo.ifationcommunity.app.entity.CommunityDynamicRangBean;

import java.util.ArrayList;
import java.util.List;

public class CommunityDynamicRangeActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout mRangeAll;
    private TextView mMyPs;
    private LinearLayout mRangeProperty;
    private ImageView mImagePs;
    private RecyclerView mCommunityRange;
    private ImageView mImageAll;
    private CommunityDynamicRangeAdapter rangeAdapter;
    private CommunityDynamicRangBean resultBean = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_dynamic_range);

        initView();
        initData();
    }


    private void initView() {
        headBack = (LinearLayout) findViewById(R.id.head_back);
        headBacktext = (TextView) findViewById(R.id.head_backtext);
        headRightext = (TextView) findViewById(R.id.head_rightext);
        headRighimg = (ImageView) findViewById(R.id.head_righimg);
        headRightext.setText("完成");
        headRighimg.setVisibility(View.GONE);
        headBack.setVisibility(View.VISIBLE);
        headTitle = (TextView) findViewById(R.id.head_title);
        headBacktext.setText(getString(R.string.app_door_back));
        headTitle.setText("发布范围");
        headBack.setOnClickListener(this);
        headRightext.setOnClickListener(this);

        mRangeAll = (LinearLayout) findViewById(R.id.ly_range_all);
        mMyPs = (TextView) findViewById(R.id.tv_my_ps);
        mImagePs = (ImageView) findViewById(R.id.iv_my_ps);
        mImageAll = (ImageView) findViewById(R.id.iv_all);
        mRangeAll.setOnClickListener(this);
        mMyPs.setOnClickListener(this);
        mRangeProperty = (LinearLayout) findViewById(R.id.ly_range_my_property);
        mCommunityRange = (RecyclerView) findViewById(R.id.ry_community_range);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mCommunityRange.setLayoutManager(mLayoutManager);
        rangeAdapter = new CommunityDynamicRangeAdapter(this, new CommunityDynamicRangeAdapter.OnItemClick() {
            @Override
            public void onItemClick(CommunityDynamicRangBean bean) {
                // Picking a community row clears the "all" tick; the value returned later is read
                // from the rows' check flags.
                mImageAll.setVisibility(View.GONE);
                resultBean = bean;
            }
        });
        mCommunityRange.setAdapter(rangeAdapter);
    }

    private void initData() {
        List<CommunityDynamicRangBean> beanList = new ArrayList<>();
        // NewMainActivity.loginParams must be non-null here; each entry becomes one row, with
        // xqname used as both name and address and xqid as the unit id.
        for (LoginBean.ParamsBean bean : NewMainActivity.loginParams) {
            CommunityDynamicRangBean communityDynamicRangBean = new CommunityDynamicRangBean();
            communityDynamicRangBean.setUnitName(bean.getXqname());
            communityDynamicRangBean.setUnitAddress(bean.getXqname());
            communityDynamicRangBean.setUnitId(bean.getXqid());
            beanList.add(communityDynamicRangBean);
        }
        rangeAdapter.setData(beanList);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ly_range_all:
                mImagePs.setVisibility(View.GONE);
                mImageAll.setVisibility(View.VISIBLE);
                // Shows only the "all" tick and passes false to the adapter's setCheck; tv_my_ps
                // does the opposite and passes true.
                rangeAdapter.setCheck(false);
                break;
            case R.id.tv_my_ps:
                mImageAll.setVisibility(View.GONE);
                mImagePs.setVisibility(View.VISIBLE);
                rangeAdapter.setCheck(true);
                break;
            case R.id.head_back:
                finish();
                break;
            case R.id.head_rightext:
                // If the adapter returns no list, the tap does nothing and the screen stays open.
                if (rangeAdapter.getBean() != null) {
                    Intent intent = new Intent();
                    List<CommunityDynamicRangBean> beans = rangeAdapter.getBean();
                    for (CommunityDynamicRangBean bean : beans) {
                        // Only the first checked row is returned because the loop breaks once the
                        // extras are filled; "" + turns the id and name into strings, giving
                        // "null" for a null name.
                        if (bean.isCheck()) {
                            intent.putExtra("data", "1");
                            intent.putExtra("xqId", "" + bean.getUnitId());
                            intent.putExtra("name", "" + bean.getUnitName());
                            break;
                        }
                    }
                    // When no row is checked, the intent goes back with no extras but still with
                    // code 100, so the caller has to check for "data".
                    setResult(100, intent);
                    finish();
                }
                break;
        }
    }
}
