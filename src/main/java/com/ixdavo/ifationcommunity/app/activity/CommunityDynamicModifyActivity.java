/*
 * Edits an existing community post. The text is prefilled from a CommunityDynamicBean passed as
 * the "bean" extra, images picked with Matisse are uploaded as soon as they are chosen, and the
 * range screen sets whether the post is public. A successful upload stores the returned address in
 * urlString, which submitDate later sends along with the text, the range and the first community
 * of the logged-in account. A code 200 reply sets RESULT_OK and closes the screen, and the
 * add-post layout is reused with its title changed.
 */
package com.ixdavo.ifationcommunity.app.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.UbiApplication;
import com.ixdavo.ifationcommunity.app.adapter.RepairApplyAdapter;
import com.ixdavo.ifationcommunity.app.entity.CommunityDynamicBean;
import com.ixdavo.ifationcommunity.app.entity.JBaseBean;
import com.ixdavo.ifationcommunity.app.view.MyGridView;
import com.ixdavo.ifationcommunity.util.DateUtil;
import com.ixdavo.ifationcommunity.util.Tools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telbetia.common.utils.T;
import com.util.http.volley.VolleyListenerInterface;
import com.util.http.volley.VolleyUtil;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommunityDynamicModifyActivity extends BaseActivity implements View.OnClickListener {
    private CommunityDynamicBean bean;
    private TextView mRelease;
    private TextView mReleaseStatus;
    private EditText mDetail;
    //定义图片选择
    private MyGridView gridView;
    /**
     * Picked image URIs followed by one null entry, which the grid shows as the add button; each
     * assignment in this class ends the list with that null.
     */
    private List<android.net.Uri> mSelected;
    private RepairApplyAdapter applyAdapter;
    /**
     * Address from the last successful upload, or null when there was none or the last upload
     * failed; only a non-null value is sent as prcture.
     */
    private String urlString = null;

    /**
     * Range flag sent as isRange. It starts as "0" and changes only when the range screen replies.
     */
    private String mRange = "0"; //0公开连接 1  选定连接
    private LinearLayout mReleaseRange;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_dynamic_add);

        initView();
        initData();
    }

    private void initView() {
        headBack = findViewById(R.id.head_back);
        headBacktext = findViewById(R.id.head_backtext);
        headTitle = findViewById(R.id.head_title);

        headBack.setVisibility(View.VISIBLE);
        headBacktext.setText(getString(R.string.app_door_back));

        headTitle.setText("修改动态");

        mDetail = findViewById(R.id.ed_detail);
        mRelease = findViewById(R.id.btn_release);
        mReleaseStatus = findViewById(R.id.tv_release_status);
        mReleaseRange = findViewById(R.id.release_range);
        mRelease.setOnClickListener(this);
        mReleaseRange.setOnClickListener(this);

        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        gridView = findViewById(R.id.gv_add_picture);
        mSelected = new ArrayList<>();   //最后一个为添加按钮
        mSelected.add(null);
        applyAdapter = new RepairApplyAdapter(this, mSelected);
        gridView.setAdapter(applyAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the last cell, the null add button, opens the picker; taps on images
                // already picked do nothing here.
                if (position == mSelected.size() - 1) {
                    // The picker returns to onActivityResult with request code 2, allows at most 5
                    // items and allows camera capture saved through the app's file provider
                    // authority.
                    Matisse.from(CommunityDynamicModifyActivity.this)
                            .choose(MimeType.allOf())
                            .countable(true)
                            .maxSelectable(5)
                            .capture(true)              //开启拍照
                            .captureStrategy(new CaptureStrategy(true, "com.ixdavo.ifationcommunity.fileprovider"))
                            .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.image_thumbnail_size))
                            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                            .thumbnailScale(0.85f)
                            .theme(R.style.MatisseStyle)
                            .imageEngine(new GlideEngine())
                            .forResult(2);//这里特别注意requestCode>0
                }
            }
        });
    }

    private void initData() {
        // A missing "bean" extra leaves the text empty and bean null, and the save request then
        // has no pkId.
        bean = (CommunityDynamicBean) getIntent().getSerializableExtra("bean");
        if (bean != null){
            mDetail.setText(bean.getDescDetail());
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2 && resultCode == RESULT_OK) {
            // A new pick replaces all earlier picks instead of adding to them. The null add button
            // is then appended again, and the upload starts at once, before Save is pressed.
            mSelected = Matisse.obtainResult(data);
            Log.d("Matisse", "mSelected: " + mSelected);
            if (mSelected == null || mSelected.size() <= 0) {
                mSelected = new ArrayList<>();   //最后一个为添加按钮
            }
            mSelected.add(null);
            applyAdapter.setList(mSelected);
            upFile();
        }
        // Request 101 comes from the range screen, which must reply with result code 100. A "data"
        // extra of "1" selects range mode, any other non-null value selects public, and a missing
        // one changes nothing.
        if (requestCode == 101 && resultCode == 100) {
            if (data.getStringExtra("data") != null) {
                if (data.getStringExtra("data").equals("1")) {
                    mReleaseStatus.setText("选定范围");
                    mRange = "1";
                } else {
                    mReleaseStatus.setText("公开");
                    mRange = "0";
                }
            }
        }

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_release:  //保存
                // Empty text stops the save with a toast. Whitespace-only text passes this check
                // and is sent trimmed.
                if (TextUtils.isEmpty(mDetail.getText())) {
                    T.showShort(UbiApplication.getContext(), "内容不能为空!");
                    return;
                }
                //走网络上传
                submitDate();
                break;
            case R.id.release_range:
                startActivityForResult(new Intent(CommunityDynamicModifyActivity.this, CommunityDynamicRangeActivity.class), 101);
                break;
        }
    }

    /**
     * 修改动态
     */
    private void submitDate() {
        Map<String, String> params = new HashMap<>();
        params.put("sysJyh", NewMainActivity.loginBean.getUsername());
        // pkId names the post the server changes; without the "bean" extra there is none to send.
        if (bean != null) {
            params.put("pkId", "" + bean.getPkId());
        }
        // houseId and houseName always come from index 0 of the login params, whatever community
        // the edited post had.
        params.put("houseId", "" + NewMainActivity.loginBean.getParams().get(0).getXqid());
        params.put("houseName", NewMainActivity.loginBean.getParams().get(0).getXqname());
        params.put("descDetail", mDetail.getText().toString().trim());
        // When no upload has succeeded, the request leaves out prcture entirely.
        if (urlString != null) {
            params.put("prcture", urlString);//上传地址
        }
        params.put("isRange", mRange);//0：公开 1：选定范围
        params.put("gmtCreate", DateUtil.getCurrentTime("yyyy-MM-dd HH:mm:ss"));

        Tools.showLoadingDialog(this);
        String url = "https://www.community-app.example/intellmanagerV2.0/cd/info/save";
        VolleyUtil.RequestPost(url, params, new VolleyListenerInterface(this) {
            @Override
            public void onMySuccess(String result) {
                Tools.hideLoadingDialog();
                Gson gson = new Gson();
                JBaseBean<List<CommunityDynamicBean>> baseBean = gson.fromJson(result, new TypeToken<JBaseBean<List<CommunityDynamicBean>>>() {
                }.getType());
                if (baseBean != null && baseBean.getCode() == 200) {
                    T.showShort(UbiApplication.getContext(), "发布成功!");
                    // RESULT_OK tells a caller that opened this screen for result that the save
                    // went through.
                    setResult(RESULT_OK);  //给上一页返回结果
                    finish();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                Tools.hideLoadingDialog();
            }
        });
    }

    /**
     * 上传图片或者文件  单个或者多个
     */
    private void upFile() {
        // Sends every entry of mSelected under the form field "imgFile" with no other parameters,
        // and both callbacks close the loading dialog.
        Map<String, String> params = new HashMap<>();
        Tools.showLoadingDialog(this);
        //上传图片
        VolleyUtil.uploadRequest(this, "https://www.community-app.example/intellmanagerV2.0/upload/file", mSelected,   //传递文件
                "imgFile", params, new VolleyListenerInterface(this) {

                    @Override
                    public void onMySuccess(String result) {
                        Tools.hideLoadingDialog();
                        Gson gson = new Gson();
                        JBaseBean<String> baseBean = gson.fromJson(result, new TypeToken<JBaseBean<String>>() {
                        }.getType());
                        if (baseBean != null && baseBean.getCode() == 200) {
                            // The reply's data string becomes urlString, and each later upload
                            // overwrites it. A failure clears it, so an address from an earlier
                            // upload is not sent.
                            urlString = baseBean.getData();
                        } else {
                            urlString = null;
                            T.showShort(UbiApplication.getContext(), "图片上传失败!");
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        Tools.hideLoadingDialog();
                        urlString = null;
                        T.showShort(UbiApplication.getContext(), "图片上传失败!");
                    }
                });
    }
}
