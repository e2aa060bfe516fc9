/*
 * Lets the user write a community post, attach up to five pictures or videos, pick who can see it,
 * and send it to the server. Tapping the trailing add cell opens the Matisse picker. Each pick
 * replaces the whole selection and starts an upload at once, and the upload callback stores the
 * returned picture string in urlString. Choosing a range from CommunityDynamicRangeActivity sets
 * rangeId and isRange. The release button then calls submitDate, which sends whatever urlString,
 * rangeId and isRange hold at that moment. On a 200 response it returns RESULT_OK to the caller
 * and closes.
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
import com.ixdavo.ifationcommunity.app.comunication.bean.LoginBean;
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

/**
 * 发布动态
 *
 */


public class CommunityDynamicAddActivity extends BaseActivity implements View.OnClickListener {

    private RepairApplyAdapter applyAdapter;
    private MyGridView gridView;
    /**
     * Picked media URIs plus one trailing null that the adapter shows as the add cell; the whole
     * list, null included, is also what upFile passes to the upload.
     */
    private List<Uri> mSelected;
    private String urlString = null;//上传返回的url字符串

    private EditText mDetail;
    private TextView mRelease;
    private TextView mReleaseStatus;
    private LinearLayout mReleaseRange;
    /**
     * Range chosen on the range screen; when set it wins over xqId as the houseId sent with the
     * post.
     */
    private String rangeId;
    /**
     * Read from the launching intent's "xqId" extra; used as houseId only when no range was
     * chosen.
     */
    private String xqId;
    /**
     * "0" means public and "1" means a chosen range, as set in onActivityResult; sent unchanged as
     * isRange.
     */
    private String isRange = "0";


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_dynamic_add);

        initView();
        initData();
    }


    /**
     * 初始化view
     */
    private void initView() {
        headBack = (LinearLayout) findViewById(R.id.head_back);
        headBacktext = (TextView) findViewById(R.id.head_backtext);
        headTitle = (TextView) findViewById(R.id.head_title);
        headBack.setVisibility(View.VISIBLE);
        headBacktext.setText(getString(R.string.app_door_back));
        headTitle.setText("发布动态");


        mDetail = (EditText) findViewById(R.id.ed_detail);
        mRelease = (TextView) findViewById(R.id.btn_release);
        mReleaseStatus = (TextView) findViewById(R.id.tv_release_status);
        mReleaseRange = (LinearLayout) findViewById(R.id.release_range);

        mRelease.setOnClickListener(this);
        mReleaseRange.setOnClickListener(this);

        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        gridView = (MyGridView) findViewById(R.id.gv_add_picture);
        // Starting with a lone null makes the grid show only the add cell, so position 0 of a
        // one-item list opens the picker.
        mSelected = new ArrayList<>();
        mSelected.add(null);
        applyAdapter = new RepairApplyAdapter(this, mSelected);
        gridView.setAdapter(applyAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position,
                                    long id) {
                // The add cell is always last, e.g. with two pictures the list has size 3 and only
                // position 2 opens the picker.
                if (position == mSelected.size() - 1) {
                    //加号的位置是最后一个
                    Matisse.from(CommunityDynamicAddActivity.this)
                            .choose(MimeType.allOf())
                            .countable(true)
                            .maxSelectable(5)
                            .capture(true)
                            .captureStrategy(new CaptureStrategy(true, "com.ixdavo.ifationcommunity.fileprovider"))
                            .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.image_thumbnail_size))
                            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                            .thumbnailScale(0.85f)
                            .theme(R.style.MatisseStyle)
                            .imageEngine(new GlideEngine())
                            .forResult(2);

                }
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {

        xqId = getIntent().getStringExtra("xqId");

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2 && resultCode == RESULT_OK) {
            // The new result replaces the earlier selection rather than adding to it.
            mSelected = Matisse.obtainResult(data);
            Log.d("Matisse", "mSelected: " + mSelected);

            // An empty or missing result still gets a list, so the add cell can be appended below.
            if (mSelected == null || mSelected.size() <= 0) {
                mSelected = new ArrayList<>();
            }
            // The placeholder must be appended again because the list from Matisse does not
            // contain it.
            mSelected.add(null);
            applyAdapter.setList(mSelected);

            // Upload starts as soon as media is picked; a later pick overwrites urlString with the
            // new result.
            upFile();
        }

        // The range screen answers with result code 100, not RESULT_OK, so only that pair is
        // handled here.
        if (requestCode == 101 && resultCode == 100) {
            if (data.getStringExtra("data") != null) {
                // "1" means a specific range with its id in "xqId"; any other non-null value
                // switches back to public.
                if (data.getStringExtra("data").equals("1")) {
                    rangeId = data.getStringExtra("xqId");
                    String name = data.getStringExtra("name");
                    if (name != null) {
                        mReleaseStatus.setText(name);
                    } else {
                        mReleaseStatus.setText("选定范围");
                    }

                    isRange = "1";
                } else {
                    mReleaseStatus.setText("公开");
                    isRange = "0";
                }
            }
        }


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_release:
                // Only an empty field is rejected; text made only of spaces passes here and is
                // sent trimmed.
                if (TextUtils.isEmpty(mDetail.getText())) {
                    T.showShort(UbiApplication.getContext(), "内容不能为空!");
                    return;
                }
                // Disabled so a second tap can't post twice while the request runs. A failed
                // request enables it again.
                mRelease.setEnabled(false);
                submitDate();

                break;

            case R.id.release_range:
                startActivityForResult(new Intent(this, CommunityDynamicRangeActivity.class), 101);
                break;

            default:
                break;
        }
    }

    /**
     * 提交数据
     */
    private void submitDate() {

        HashMap<String, String> params = new HashMap<>();
        params.put("sysJyh", NewMainActivity.loginBean.getUsername());
        // houseId comes from the first available of rangeId, xqId, then the first entry of the
        // login params, e.g. with no range and no intent extra it is the first param's xqid.
        if (rangeId != null) {
            params.put("houseId", rangeId);
        } else {
            if (xqId != null) {
                params.put("houseId", xqId);
            } else {
                List<LoginBean.ParamsBean> params1 = NewMainActivity.loginBean.getParams();
                params.put("houseId", "" + params1.get(0).getXqid());
            }
        }

        params.put("descDetail", mDetail.getText().toString().trim());

        // With no successful upload yet, the picture key is left out entirely.
        if (urlString != null) {
            params.put("picture", urlString);
        }

        params.put("isRange", isRange);

        // The creation time sent is the phone's current time in this pattern.
        params.put("gmtCreate", DateUtil.getCurrentTime("yyyy-MM-dd HH:mm:ss"));

        Tools.showLoadingDialog(CommunityDynamicAddActivity.this);
        VolleyUtil.RequestPost("https://www.server.example/intellmanagerV2.0/cd/info/save", params, new VolleyListenerInterface(this) {
            @Override
            public void onMySuccess(String result) {
                Tools.hideLoadingDialog();

                Gson gson = new Gson();
                // Only the response code is used; the parsed list in data is not read.
                JBaseBean<List<CommunityDynamicBean>> javaBean = gson.fromJson(result, new TypeToken<JBaseBean<List<CommunityDynamicBean>>>() {
                }.getType());
                if (null == javaBean) {
                    mRelease.setEnabled(true);
                    T.showShort(UbiApplication.getContext(), "发布失败!");
                    return;
                }

                //成功
                if (javaBean.getCode() == 200) {
                    T.showShort(UbiApplication.getContext(), "发布成功!");
                    // RESULT_OK lets the opening screen know a post was made.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    mRelease.setEnabled(true);
                    T.showShort(UbiApplication.getContext(), "发布失败!");
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                mRelease.setEnabled(true);
                T.showShort(UbiApplication.getContext(), "发布失败!");
                Tools.hideLoadingDialog();
            }
        });
    }

    /**
     * 文件上传
     */
    private void upFile() {
        HashMap<String, String> param = new HashMap<>();
        param.put("imgType", "olAppPath");

        Tools.showLoadingDialog(CommunityDynamicAddActivity.this);

        VolleyUtil.uploadRequest(this, "https://www.server.example/intellmanagerV2.0/upload/file", mSelected, "imgFile", param, new VolleyListenerInterface(this) {

            @Override
            public void onMySuccess(String result) {
                Tools.hideLoadingDialog();
                Gson gson = new Gson();
                JBaseBean<String> javaBean = gson.fromJson(result, new TypeToken<JBaseBean<String>>() {
                }.getType());
                // An unparsable or empty response returns without a message and leaves urlString
                // as it was.
                if (null == javaBean) {
                    return;
                }

                //成功
                if (javaBean.getCode() == 200) {
                    // The server's data string is kept as the picture value for the next
                    // submitDate.
                    urlString = javaBean.getData();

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
