/*
 * Lists the repair and maintenance records for the logged-in manager and opens a detail screen for
 * the tapped record. The list is fetched with one POST request that sends the account name from
 * NewMainActivity's static login and a fixed type of "3". The parsed list is handed to the
 * adapter, and the adapter's click callback starts PsManagerRepairDetailActivity with the record
 * as a serializable extra.
 */
package com.ixdavo.ifationcommunity.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.UbiApplication;
import com.ixdavo.ifationcommunity.app.adapter.PsManagerRepairAdapter;
import com.ixdavo.ifationcommunity.app.entity.JBaseBean;
import com.ixdavo.ifationcommunity.app.entity.PsCommonRepairBean;
import com.ixdavo.ifationcommunity.util.Tools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telbetia.common.utils.T;
import com.util.http.volley.VolleyListenerInterface;
import com.util.http.volley.VolleyUtil;

import java.util.HashMap;
import java.util.List;

public class PsManagerRepairActivity extends BaseActivity {
    private RecyclerView mRecycleView;
    private PsManagerRepairAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_manager);
        initView();
        initData();
    }

    private void initView() {
        headBack = (LinearLayout) findViewById(R.id.head_back);
        headBacktext = (TextView) findViewById(R.id.head_backtext);
        headTitle = (TextView) findViewById(R.id.head_title);
        headBack.setVisibility(View.VISIBLE);
        headBacktext.setText(getString(R.string.app_door_back));
        headTitle.setText("报修保养");

        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mRecycleView = (RecyclerView)findViewById(R.id.ry_second_manager);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRecycleView.setLayoutManager(mLayoutManager);
    }

    private void initData() {
        // The adapter is created and attached first, because the request's success callback calls
        // mAdapter.setData.
        initAdapter();
        initListData();
    }

    private void initListData() {
        // Without a login or a username no request is sent, and the list stays empty.
        if ((NewMainActivity.loginBean == null) || (TextUtils.isEmpty(NewMainActivity.loginBean.getUsername()))) {
            return;
        }

        String url = "https://www.community-cloud.example/intellmanagerV2.0/repair/getDetail";
        HashMap<String, String> params = new HashMap<>();
        params.put("systemJyh", NewMainActivity.loginBean.getUsername());
        params.put("type", "3");

        Tools.showLoadingDialog(this);
        VolleyUtil.RequestPost(url, params, new VolleyListenerInterface(this) {
            @Override
            public void onMySuccess(String result) {
                Tools.hideLoadingDialog();
                Gson gson = new Gson();

                // The TypeToken keeps the list's element type, so Gson builds PsCommonRepairBean
                // objects as the list items.
                JBaseBean<List<PsCommonRepairBean>> json = gson.fromJson(result,
                        new TypeToken<JBaseBean<List<PsCommonRepairBean>>>() {}.getType());
                // Only code 200 replaces the adapter data. Any other code keeps the current list
                // and shows no message, while a network error shows the failure toast.
                if ((json != null) && (json.getCode() == 200)) {
                    List<PsCommonRepairBean> list = json.getData();
                    mAdapter.setData(list);
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                T.showShort(UbiApplication.getContext(), "获取数据失败!");
                Tools.hideLoadingDialog();
            }
        });
    }

    private void initAdapter() {
        // The tapped record is sent under the key "bean", the same key the detail activities above
        // read with getSerializableExtra.
        mAdapter = new PsManagerRepairAdapter(new PsManagerRepairAdapter.OnItemClick() {
            @Override
            public void onItemClick(PsCommonRepairBean bean) {
                Intent intent = new Intent(PsManagerRepairActivity.this, PsManagerRepairDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("bean", bean);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        mRecycleView.setAdapter(mAdapter);
    }
}
