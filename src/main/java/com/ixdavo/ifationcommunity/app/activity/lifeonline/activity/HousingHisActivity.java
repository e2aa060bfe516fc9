/*
 * Lists housing posts fetched for the logged-in user and lets each one be deleted or edited. On
 * create it reads an optional xqId from the Intent, attaches the list adapter, and posts a list
 * request whose result replaces the adapter's data. A delete calls the remove endpoint; on code
 * 200 it drops the item and broadcasts the same "update_mine_page" action the detail screen uses.
 * An edit opens HousingModifyActivity with request code 100 and reloads the whole list when that
 * screen returns RESULT_OK.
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
import com.ixdavo.ifationcommunity.app.activity.NewMainActivity;
import com.ixdavo.ifationcommunity.app.activity.lifeonline.adapter.HousingMainAdapter;
import com.ixdavo.ifationcommunity.app.activity.lifeonline.bean.HousingMainBean;
import com.ixdavo.ifationcommunity.app.dialogfrag.SendMsgPopupWindow;
import com.ixdavo.ifationcommunity.app.entity.JBaseBean;
import com.ixdavo.ifationcommunity.util.Tools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.util.http.volley.VolleyListenerInterface;
import com.util.http.volley.VolleyUtil;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

public class HousingHisActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private HousingMainAdapter adapter;
    /**
     * Optional; when present it is sent as the houseId filter of the list request.
     */
    private String xqId;

    private SendMsgPopupWindow window;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_housing_main);

        initView();
        initData();
    }

    private void initView() {

        headBack = (LinearLayout) findViewById(R.id.head_back);
        headBacktext = (TextView) findViewById(R.id.head_backtext);
        headTitle = (TextView) findViewById(R.id.head_title);

        headBack.setVisibility(View.VISIBLE);
        headBacktext.setText(getString(R.string.app_door_back));
        headTitle.setText("发布历史");

        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.ry_housing_main);
    }

    private void initData() {

        xqId = getIntent().getStringExtra("xqId");

        // The adapter must exist before the request is sent, because the success callback writes
        // into it.
        initAdapter();
        getInitData();
    }

    private void initAdapter() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);

        recyclerView.setLayoutManager(layoutManager);

        // Only delItem and modifyItem act on this screen; the like, comment and item-click
        // callbacks do nothing.
        adapter = new HousingMainAdapter(1, this, new HousingMainAdapter.OnViewClick() {
            @Override
            public void addLike(HousingMainBean bean, int position) {

            }

            @Override
            public void comment(HousingMainBean bean, int position) {

            }

            @Override
            public void delItem(HousingMainBean bean, int position) {
                deleteItem(bean, position);
            }

            @Override
            public void modifyItem(HousingMainBean bean, int position) {
                Intent intent = new Intent(HousingHisActivity.this, HousingModifyActivity.class);
                Bundle bundle = new Bundle();
                // The post is handed over as a Serializable extra under "data", the same key the
                // detail screen reads.
                bundle.putSerializable("data", bean);
                intent.putExtras(bundle);
                // Request code 100 is the value onActivityResult checks before reloading.
                startActivityForResult(intent, 100);
            }

            @Override
            public void onItemClick(HousingMainBean bean, int position) {
            }
        });

        recyclerView.setAdapter(adapter);
    }

    private void getInitData() {
        HashMap<String, String> params = new HashMap<>();
        // houseId is added only when xqId was supplied; sysJyh and the fixed type "2" are always
        // sent.
        if (xqId != null) {
            params.put("houseId", xqId);
        }
        params.put("sysJyh", NewMainActivity.loginBean.getUsername());
        params.put("type", "2");

        Tools.showLoadingDialog(this);
        String preUrl = "https://www.housing-service.example/intellmanagerV2.0/pm/house/sell/list";
        VolleyUtil.RequestPost(preUrl, params, new VolleyListenerInterface(this) {
            @Override
            public void onMySuccess(String result) {
                Tools.hideLoadingDialog();

                Type type = new TypeToken<JBaseBean<List<HousingMainBean>>>() {
                }.getType();
                JBaseBean<List<HousingMainBean>> jBaseBean = new Gson().fromJson(result, type);

                if (jBaseBean == null) {
                    return;
                }

                if (jBaseBean.getCode() == 200) {
                    List<HousingMainBean> list = jBaseBean.getData();
                    // The fetched list replaces the adapter's current contents, so a reload after
                    // an edit shows fresh data.
                    adapter.setData(list);
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                Tools.hideLoadingDialog();
            }
        });

    }

    /**
     * Removes one post by its pkId for the logged-in user. The adapter entry is removed by bean on
     * code 200; a null or non-200 response leaves the list as it is.
     */
    private void deleteItem(HousingMainBean bean, int position) {
        HashMap<String, String> params = new HashMap<>();
        params.put("pkId", String.valueOf(bean.getPkId()));
        params.put("sysJyh", NewMainActivity.loginBean.getUsername());

        String preUrl = "https://www.housing-service.example/intellmanagerV2.0/pm/house/sell/remove";
        VolleyUtil.RequestPost(preUrl, params, new VolleyListenerInterface(this) {
            @Override
            public void onMySuccess(String result) {
                Tools.hideLoadingDialog();

                Type type = new TypeToken<JBaseBean>() {
                }.getType();
                JBaseBean jBaseBean = new Gson().fromJson(result, type);

                if (jBaseBean == null) {
                    return;
                }

                if (jBaseBean.getCode() == 200) {
                    adapter.delItem(bean);
                    // Sends the same refresh broadcast as the detail screen, so a listener for
                    // "update_mine_page" also picks up deletions made here.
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a return from the edit screen with RESULT_OK triggers a full refetch; a cancelled
        // edit leaves the list unchanged.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            getInitData();
        }
    }
}
