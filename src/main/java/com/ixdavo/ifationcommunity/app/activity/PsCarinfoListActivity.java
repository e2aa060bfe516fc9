/*
 * Shows the user's registered vehicles and lets them add or delete one. The list is fetched from
 * the carGroup endpoint on start, after a successful delete, and when PsCarinfoAddActivity returns
 * RESULT_OK for request 100. A header text button toggles a delete mode that is passed to the
 * adapter through setDelImg. The adapter's OnDelItem callback then sends the delete request for
 * the tapped vehicle.
 */
package com.ixdavo.ifationcommunity.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.VolleyError;
import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.UbiApplication;
import com.ixdavo.ifationcommunity.app.adapter.PsCarinfoListAdapter;
import com.ixdavo.ifationcommunity.app.entity.JBaseBean;
import com.ixdavo.ifationcommunity.app.entity.PropertyCarInfoBean;
import com.ixdavo.ifationcommunity.util.Tools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.util.http.volley.VolleyListenerInterface;
import com.util.http.volley.VolleyUtil;

import java.util.HashMap;
import java.util.List;

/**
 * 车辆信息列表
 */
public class PsCarinfoListActivity extends BaseActivity {
    private ListView listView;
    private PsCarinfoListAdapter listAdapter;
    private List<PropertyCarInfoBean> beans;

    /**
     * Delete-mode flag, flipped by the header text button. It starts false, matching the initial
     * "delete" label.
     */
    private boolean isDel = false;//是否是删除item

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ps_carinfo_list);
        initTitle();
        initView();
        initData();
    }


    private void initTitle() {
        headBack = findViewById(R.id.head_back);                              // 头部返回
        headBacktext = findViewById(R.id.head_backtext);            // 头部返回文字
        headRighimg = findViewById(R.id.head_righimg);
        headRighimg.setImageResource(R.mipmap.app_message);
        headRighimg.setVisibility(View.GONE);
        headRightext = findViewById(R.id.head_rightext);            // 头部删除切换按钮
        headRightext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label names the next action: "取消" while in delete mode and "删除" otherwise.
                if (isDel) {
                    isDel = false;
                    headRightext.setText("删除");
                } else {
                    isDel = true;
                    headRightext.setText("取消");
                }
                // The null check matters only if the button fires before initView has created the
                // adapter.
                if (listAdapter != null) {
                    listAdapter.setDelImg(isDel);
                }
            }
        });
        // The first label comes from a string resource, while later toggles set literal text.
        headRightext.setText(getString(R.string.delete));
        headTitle = findViewById(R.id.head_title);        // 头部标题

        headBack.setVisibility(View.VISIBLE);
        headBacktext.setText(getString(R.string.app_door_back));
        headTitle.setText(getString(R.string.ps_carinfo_clxx));
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        findViewById(R.id.add_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PsCarinfoListActivity.this, PsCarinfoAddActivity.class);
                // Request code 100 is matched in onActivityResult to reload the list after a
                // vehicle is added.
                startActivityForResult(intent, 100);
            }
        });
    }

    private void initView() {
        listView = findViewById(R.id.list_view);
        listAdapter = new PsCarinfoListAdapter(this, new PsCarinfoListAdapter.OnDelItem() {
            @Override
            public void delItem(final PropertyCarInfoBean bean) {//删除车辆信息
                httpDelItem(bean);
            }
        });
        listView.setAdapter(listAdapter);
    }

    //删除车辆信息
    private void httpDelItem(PropertyCarInfoBean bean) {
        HashMap<String, String> params = new HashMap<>();
        params.put("systemJyh", NewMainActivity.loginBean.getUsername());           //登录账号
        // Only the account and the vehicle's carId are sent; the rest of the bean is unused.
        params.put("carId", bean.getCarId());//车辆id
        Tools.showLoadingDialog(this);
        VolleyUtil.RequestPost("https://www.parking-service.example/intellmanagerV2.0/park/delCar", params, new VolleyListenerInterface(this) {
                    @Override
                    public void onMySuccess(String result) {
                        Tools.hideLoadingDialog();
                        JBaseBean bean = JSON.parseObject(result, new TypeReference<JBaseBean>() {
                        });
                        // A successful delete refetches the whole list rather than removing the
                        // row locally. A reply other than 200 shows no message.
                        if (bean != null && bean.getCode() == 200) {//删除车辆成功
                            initData();
                            Tools.showToast(UbiApplication.getContext(), "删除成功!");
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        Tools.hideLoadingDialog();
                        Tools.showToast(UbiApplication.getContext(), "删除失败!");
                    }
                }
        );
    }

    private void initData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("systemJyh", NewMainActivity.loginBean.getUsername());           //登录账号
        Tools.showLoadingDialog(this);
        VolleyUtil.RequestPost("https://www.parking-service.example/intellmanagerV2.0/park/carGroup", params, new VolleyListenerInterface(this) {
                    @Override
                    public void onMySuccess(String result) {
                        Tools.hideLoadingDialog();
                        //将得到的数据转换成一个对象
                        Gson gson = new Gson();
                        // Starts as null so that a swallowed parse exception takes the same
                        // no-update path as a failed code.
                        JBaseBean bean = null;
                        try {
                            bean = gson.fromJson(result, new TypeToken<JBaseBean<List<PropertyCarInfoBean>>>() {
                            }.getType());
                        } catch (Exception e) {

                        }
                        if (bean != null && bean.getCode() == 200) {//获取车辆列表成功
                            // The adapter receives the new list and is then told to redraw.
                            // Failures keep whatever list was shown before.
                            beans = (List<PropertyCarInfoBean>) bean.getData();
                            listAdapter.setList(beans);
                            notifyAdapter();
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        Tools.hideLoadingDialog();
                        Tools.showToast(UbiApplication.getContext(), "获取车辆列表失败!");
                    }
                }
        );
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the add screen triggers a refetch. Backing out leaves the list
        // unchanged.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            initData();
        }
    }

    private void notifyAdapter() {
        listAdapter.notifyDataSetChanged();
    }
}
