/*
 * Collects a licence plate number and up to five media files, then passes both to
 * VolleyUtil.uploadRequest. The grid's list mSelected ends with a null placeholder that the
 * adapter gets as its last item. Tapping that last cell opens the Matisse picker, whose result
 * replaces the list before the placeholder is appended again. Submit disables itself until the
 * server answers. A 200 reply returns RESULT_OK to the caller, which PsCarinfoListActivity uses to
 * reload its list.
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
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.VolleyError;
import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.adapter.RepairApplyAdapter;
import com.ixdavo.ifationcommunity.app.entity.JBaseBean;
import com.ixdavo.ifationcommunity.app.view.MyGridView;
import com.ixdavo.ifationcommunity.util.Tools;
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
 * 车辆信息录入
 */
public class PsCarinfoAddActivity extends BaseActivity implements View.OnClickListener {

    private EditText mCarNumber;            //车牌号
    private TextView mSubmit;               //保存
    private MyGridView gridView;
    private RepairApplyAdapter applyAdapter;
    private List<Uri> mSelected;
    /**
     * Request code for the picker. onActivityResult ignores results that carry any other code, as
     * well as cancelled picks.
     */
    public static final int REQUEST_CODE_CHOOSE = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ps_carinfo_add);
        initTitle();
        initGrid();
    }

    private void initTitle() {
        headBack = findViewById(R.id.head_back);                    // 头部返回图标
        headBacktext = findViewById(R.id.head_backtext);            // 头部返回文字
        mCarNumber = findViewById(R.id.et_car_number);              // 车牌号编辑框
        mSubmit = findViewById(R.id.btn_submit);                    // 保存
        headRighimg = findViewById(R.id.head_righimg);
        headRighimg.setVisibility(View.GONE);
        headTitle = findViewById(R.id.head_title);        // 头部标题

        headBack.setVisibility(View.VISIBLE);
        headBacktext.setText(getString(R.string.app_door_back));
        headTitle.setText(getString(R.string.ps_carinfo_clxxlr));       //车辆信息录入
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mSubmit.setOnClickListener(this);
    }

    //初始化九宫格
    private void initGrid() {
        gridView = findViewById(R.id.grid_view);
        mSelected = new ArrayList<>();
        // The null entry is the add-photo placeholder and is kept as the last element.
        mSelected.add(null);
        applyAdapter = new RepairApplyAdapter(this, mSelected);
        gridView.setAdapter(applyAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the last cell, the placeholder, opens the picker. Taps on already chosen
                // images do nothing.
                if (position == mSelected.size() - 1) {
                    Matisse.from(PsCarinfoAddActivity.this)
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
                            .forResult(REQUEST_CODE_CHOOSE);
                }
            }
        });
    }

    //选图片回掉
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
            // A new pick replaces earlier choices rather than adding to them, and the cap of five
            // applies per pick.
            mSelected = Matisse.obtainResult(data);
            Log.d("Matisse", "mSelected: " + mSelected);
            // A null or empty result falls back to a fresh list, so the placeholder can still be
            // appended.
            if (mSelected != null && mSelected.size() > 0) {
            } else {
                mSelected = new ArrayList<>();
            }
            mSelected.add(null);
            // The adapter must be handed the list again because mSelected now refers to a
            // different object than the one given to its constructor.
            applyAdapter.setList(mSelected);
        }

    }

    //添加车辆信息
    private void httpAddCarInfo() {
        HashMap<String, String> params = new HashMap<>();
        params.put("systemJyh", NewMainActivity.loginBean.getUsername());
        params.put("carNumber", mCarNumber.getText().toString());
        Tools.showLoadingDialog(this);
        // mSelected is passed as it stands, trailing placeholder included, with the field name
        // "file".
        VolleyUtil.uploadRequest(this,
                "https://www.parking-service.example/intellmanagerV2.0/park/car",
                mSelected,
                "file",
                params,
                new VolleyListenerInterface(this) {
                    @Override
                    public void onMySuccess(String result) {
                        Tools.hideLoadingDialog();
                        JBaseBean bean = JSON.parseObject(result, new TypeReference<JBaseBean>() {
                        });
                        // On success the screen closes with RESULT_OK so the list screen
                        // refetches. Any other reply shows a failure toast and re-enables submit
                        // for another try.
                        if (bean != null && bean.getCode() == 200) {
                            T.showLong(getApplication(), getResources().getString(R.string.add_car_success));
                            Intent intent = new Intent();
                            setResult(RESULT_OK, intent);
                            finish();
                        }else{
                            T.showLong(getApplication(), getResources().getString(R.string.add_car_false));
                            mSubmit.setEnabled(true);
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        Tools.hideLoadingDialog();
                        // A network error only re-enables submit; no message is shown.
                        mSubmit.setEnabled(true);
                    }
                });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                // Only emptiness is checked, and the plate text is sent untrimmed.
                if (!TextUtils.isEmpty(mCarNumber.getText())){
                    // Disabling the button here blocks repeat taps while the upload is pending.
                    // Every response path except success turns it back on.
                    mSubmit.setEnabled(false);
                    httpAddCarInfo();
                }else{
                    T.showShort(getApplication(),getResources().getString(R.string.put_car_msg));
                }
                break;
        }
    }
}
