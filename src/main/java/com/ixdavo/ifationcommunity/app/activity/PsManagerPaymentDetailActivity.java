/*
 * Shows the full details of one payment reminder passed in through the Intent. The item's status
 * decides which fragment goes into the fragment_payment container: status 2 uses the property-fee
 * fragment and every other status uses the repair fragment. A POST request then fetches the
 * details. The same status test picks the type that Gson parses the reply into, and the parsed
 * data goes to the fragment's initData.
 */
package com.ixdavo.ifationcommunity.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.UbiApplication;
import com.ixdavo.ifationcommunity.app.entity.JBaseBean;
import com.ixdavo.ifationcommunity.app.entity.PropertyManagerForPropertyBean;
import com.ixdavo.ifationcommunity.app.entity.PropertyManagerPaymentBean;
import com.ixdavo.ifationcommunity.app.entity.PsCommonRepairBean;
import com.ixdavo.ifationcommunity.app.fragment.PsManagerPayForPSFragment;
import com.ixdavo.ifationcommunity.app.fragment.PsManagerPayForRepairFragment;
import com.ixdavo.ifationcommunity.util.Tools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telbetia.common.utils.T;
import com.util.http.volley.VolleyListenerInterface;
import com.util.http.volley.VolleyUtil;

import java.util.HashMap;

public class PsManagerPaymentDetailActivity extends BaseActivity{
    /**
     * Only one of these two fragments is created for a given screen. The success callback repeats
     * the same status test, so it only touches the fragment that was actually created.
     */
    private PsManagerPayForPSFragment psFragment;
    private PsManagerPayForRepairFragment payFragment;
    private PropertyManagerPaymentBean bean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manager_payment_detail);
        initView();
        initData();
    }

    private void initView() {
        headBack = (LinearLayout) findViewById(R.id.head_back);
        headBacktext = (TextView) findViewById(R.id.head_backtext);
        headTitle = (TextView) findViewById(R.id.head_title);
        headBack.setVisibility(View.VISIBLE);
        headBacktext.setText(getString(R.string.app_door_back));
        headTitle.setText("费用催缴详情");

        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData() {
        bean = (PropertyManagerPaymentBean) getIntent().getSerializableExtra("bean");

        // With no bean, no fragment is added and no request is made, so the content area stays
        // blank.
        if(bean == null) {
            return;
        }

        // Status 2 pairs PsManagerPayForPSFragment with PropertyManagerForPropertyBean. Any other
        // status, for example 1, pairs PsManagerPayForRepairFragment with PsCommonRepairBean.
        if (bean.getStatus() == 2) {
            psFragment = new PsManagerPayForPSFragment();
            switchContent(null, psFragment, R.id.fragment_payment);
        } else {
            payFragment = new PsManagerPayForRepairFragment();
            switchContent(null, payFragment, R.id.fragment_payment);
        }
        // Runs after the fragment is created, so the success callback has a fragment to pass data
        // to.
        initItemData();
    }

    private void initItemData() {
        if(bean == null) {
            return;
        }

        String url = "https://www.community-cloud.example/intellmanagerV2.0/pay/getPaymentDetail";
        HashMap<String, String> params = new HashMap<>();
        // This is the same status and pkId pair that the list screen sends when it pushes a
        // reminder.
        params.put("status", "" + bean.getStatus());
        params.put("pkId", "" + bean.getPkId());

        Tools.showLoadingDialog(this);
        VolleyUtil.RequestPost(url, params, new VolleyListenerInterface(this) {
            @Override
            public void onMySuccess(String result) {
                Tools.hideLoadingDialog();
                Gson gson = new Gson();

                // The anonymous TypeToken subclass keeps the full generic type at runtime, so Gson
                // builds the right data class. A reply whose code is not 200 is ignored without
                // any message.
                if (bean.getStatus() == 2) {
                    JBaseBean<PropertyManagerForPropertyBean> json = gson.fromJson(result,
                            new TypeToken<JBaseBean<PropertyManagerForPropertyBean>>() {}.getType());
                    if ((json != null) && (json.getCode() == 200)) {
                        psFragment.initData(json.getData());
                    }
                } else {
                    JBaseBean<PsCommonRepairBean> json = gson.fromJson(result,
                            new TypeToken<JBaseBean<PsCommonRepairBean>>() {}.getType());
                    if ((json != null) && (json.getCode() == 200)) {
                        payFragment.initData(json.getData());
                    }
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                T.showShort(UbiApplication.getContext(), "获取数据失败!");
                Tools.hideLoadingDialog();
            }
        });
    }
}
