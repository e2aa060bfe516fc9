/*
 * Lets the user publish a home-making demand. It loads the service categories for the user's first
 * xqid into a three-column grid; the user checks categories and may enter a contact, then the save
 * button posts the demand. A reply with code 200 closes the page, and other codes show a failure
 * message while keeping the entries. The user name from NewMainActivity.loginBean and the stored
 * nickname under "personal_key" fill the sender and contact fields.
 */
package com.ixdavo.ifationcommunity.app.activity.lifeonline.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.UbiApplication;
import com.ixdavo.ifationcommunity.app.activity.BaseActivity;
import com.ixdavo.ifationcommunity.app.activity.NewMainActivity;
import com.ixdavo.ifationcommunity.app.activity.lifeonline.adapter.HomeMakingRequireAdapter;
import com.ixdavo.ifationcommunity.app.activity.lifeonline.bean.HomeMakingSubdivideBean;
import com.ixdavo.ifationcommunity.app.comunication.bean.PersonalBean;
import com.ixdavo.ifationcommunity.app.entity.JBaseBean;
import com.ixdavo.ifationcommunity.util.SharedPreferencesUtil;
import com.ixdavo.ifationcommunity.util.Tools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telbetia.common.utils.T;
import com.util.http.volley.VolleyListenerInterface;
import com.util.http.volley.VolleyUtil;

import java.util.HashMap;
import java.util.List;

/**
 * 家政我的需求页面,可以发布需求
 */
public class HomeMakingMyRequireActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView mRecycleView;
    private HomeMakingRequireAdapter adapter;
    private Button btnSave;
    /**
     * Contact input. Its text is sent as linkmanJyh, or the user's name when it is empty.
     */
    private EditText btnConnectName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_making_my_require);

        initView();
        // initDate runs after initView because the adapter is attached to mRecycleView.
        initDate();
    }

    private void initView() {

        headBack = (LinearLayout)findViewById(R.id.head_back);
        headBacktext = (TextView)findViewById(R.id.head_backtext);
        headRigh = (LinearLayout)findViewById(R.id.head_righ);
        headRightext = (TextView)findViewById(R.id.head_rightext);
        headRighimg = (ImageView)findViewById(R.id.head_righimg);
        headRightext.setText("需求记录");
        headTitle = (TextView)findViewById(R.id.head_title);
        // The right header text would open HomeMakingRequireHisActivity, but it is hidden, so that
        // onClick branch is reachable only if it is shown.
        headRightext.setVisibility(View.GONE);

        headRighimg.setVisibility(View.GONE);
        headBack.setVisibility(View.VISIBLE);
        headBacktext.setText(getString(R.string.app_door_back));
        headTitle.setText("我的需求");
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeMakingMyRequireActivity.this.finish();
            }
        });
        headRightext.setOnClickListener(this);

        btnSave = (Button) findViewById(R.id.btn_go);
        btnConnectName = (EditText) findViewById(R.id.ed_connect_name);
        btnSave.setOnClickListener(this);
        mRecycleView = (RecyclerView) findViewById(R.id.ry_services_list);
        // Categories are laid out three per row, filled top to bottom.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        mRecycleView.setLayoutManager(gridLayoutManager);

    }

    private void initDate() {
        initAdapter();
        getInitDate();
    }

    private void initAdapter() {


        // Item taps need no handling here. saveRequire reads the checked state from
        // adapter.getDate() instead.
        adapter = new HomeMakingRequireAdapter(new HomeMakingRequireAdapter.OnItemClick() {
            @Override
            public void onItemClick() {

            }
        });

        mRecycleView.setAdapter(adapter);
    }

    /**
     * Fetches categories for the xqid of the first login param. On code 200 the list replaces the
     * adapter data. Errors only hide the loading dialog, so on first load the grid stays empty.
     */
    private void getInitDate() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("xqId", "" + NewMainActivity.loginBean.getParams().get(0).getXqid());
        Tools.showLoadingDialog(this);
        VolleyUtil.RequestPost("https://server.example/intellmanagerV2.0/ls/merchant/subdivide", map, new VolleyListenerInterface(HomeMakingMyRequireActivity.this) {
            @Override
            public void onMySuccess(String result) {

                Tools.hideLoadingDialog();
                Gson mGson2 = new Gson();
                JBaseBean<List<HomeMakingSubdivideBean>> jb = mGson2.fromJson(result, new TypeToken<JBaseBean<List<HomeMakingSubdivideBean>>>() {
                }.getType());
                if (jb != null) {
                    if (jb.getCode() == 200) {
                        List<HomeMakingSubdivideBean> data = jb.getData();

                        adapter.setData(data);

                    }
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
        switch (v.getId()) {
            case R.id.head_rightext:
                Intent intent = new Intent(this, HomeMakingRequireHisActivity.class);
                startActivity(intent);

                break;

            case R.id.btn_go:
                // Disabled before sending to block repeated submissions. Any reply or error turns it
                // back on; success finishes the page.
                btnSave.setEnabled(false);
                saveRequire();
                break;
            default:
                break;
        }
    }

    private void saveRequire() {
        // PersonalBean is read from stored preferences under "personal_key". Its nickname is sent
        // as linkmanName only when it is non-null; otherwise the key is left out.
        PersonalBean personalBean = (PersonalBean) SharedPreferencesUtil.readBinary(context, "personal_key");

        HashMap<String, String> map = new HashMap<String, String>();
        // Same xqid as the category fetch, so the genre ids sent come from that list.
        map.put("xqId", "" + NewMainActivity.loginBean.getParams().get(0).getXqid());
        map.put("systemJyh", NewMainActivity.loginBean.getUsername());

        // TextUtils.isEmpty treats null or zero-length text as empty. Text made only of spaces
        // counts as filled and is sent as it is.
        if (TextUtils.isEmpty(btnConnectName.getText())) {
            map.put("linkmanJyh", NewMainActivity.loginBean.getUsername());
        } else {
            map.put("linkmanJyh", btnConnectName.getText().toString());
        }
        if (personalBean.getNickname() != null) {
            map.put("linkmanName", personalBean.getNickname());
        }
        List<HomeMakingSubdivideBean> list = adapter.getDate();
        // The checked categories' genre ids are joined with commas into "subdivides": with genre
        // ids 3 and 7 checked, "3,7" is sent. With none checked, the key is absent.
        for (HomeMakingSubdivideBean data :
                list) {

            if (data.isCheck()) {
                String subdivides = map.get("subdivides");
                map.put("subdivides", (subdivides == null ? "" : subdivides + ",") + data.getGenreId());
            }

        }

        Tools.showLoadingDialog(this);

        VolleyUtil.RequestPost("https://server.example/intellmanagerV2.0/ls/demand/issue", map, new VolleyListenerInterface(HomeMakingMyRequireActivity.this) {
            @Override
            public void onMySuccess(String result) {
                Tools.hideLoadingDialog();
                // The button is turned back on before the reply is parsed, so after a failed reply
                // the user can try again.
                btnSave.setEnabled(true);
                Gson mGson2 = new Gson();
                JBaseBean jb = mGson2.fromJson(result, new TypeToken<JBaseBean>() {
                }.getType());
                if (jb != null) {
                    if (jb.getCode() == 200) {
                        T.showShort(UbiApplication.getContext(), "需求发布成功!");
                        finish();
                    } else {
                        T.showShort(UbiApplication.getContext(), "需求发布失败!");
                    }


                }

            }

            @Override
            public void onMyError(VolleyError error) {
                btnSave.setEnabled(true);
                Tools.hideLoadingDialog();

            }
        });
    }
}
