/*
 * Lets a logged-in resident file a complaint or advice entry for one of their houses, with up to
 * five attached media files. On create it fills the header, builds the form and the picture grid,
 * asks the server for the property contact number and prepares a house chooser from the static
 * login data held by NewMainActivity. Shared state ties the steps together: mSelected feeds both
 * the grid adapter and the upload, xqId follows the house chooser, and mPhoneNum is filled
 * asynchronously for the call button. Submitting validates the title, posts a multipart upload,
 * and on success broadcasts a refresh and closes the screen.
 */
package com.ixdavo.ifationcommunity.app.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.adapter.RepairApplyAdapter;
import com.ixdavo.ifationcommunity.app.comunication.bean.LoginBean;
import com.ixdavo.ifationcommunity.app.entity.JBaseBean;
import com.ixdavo.ifationcommunity.app.view.MyGridView;
import com.ixdavo.ifationcommunity.util.Tools;
import com.ixdavo.ifationcommunity.widget.ChooseVillagePopupWindow;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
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

public class PsComplaintAdviceActivity extends BaseActivity implements View.OnClickListener {
    private TextView houseName;

    private TextView etTitle;
    private TextView etDetail;
    private TextView tvCall;
    private TextView btnSubmit;
    private MyGridView gridView;
    private RepairApplyAdapter applyAdapter;
    /**
     * Picked media URIs, always ending with a null entry after initView and after each picker
     * result, so the grid shows one extra slot.
     */
    private List<Uri> mSelected;

    private ChooseVillagePopupWindow popupWindow;
    /**
     * Community id sent with the advice; taken from the first login entry, then replaced by each
     * popup choice, and left at 0 when there are no login entries.
     */
    private int xqId;

    /**
     * Stays null until the contact request returns code 200, so the call screen can receive a null
     * number if tapped early.
     */
    private String mPhoneNum = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ps_comlaint_advice);
        initTitle();
        // initView must run before initPopup, because initPopup writes into houseName.
        initView();
        initPhoneNum();
        initPopup();
    }

    private void initTitle() {
        headBack = (LinearLayout) findViewById(R.id.head_back);
        headBacktext = (TextView) findViewById(R.id.head_backtext);
        headRightext = (TextView) findViewById(R.id.head_rightext);
        headRighimg = (ImageView) findViewById(R.id.head_righimg);
        // The right side of the header shows only a text link to the advice history, so its image
        // is hidden.
        headRighimg.setVisibility(View.GONE);
        headRightext.setText(getString(R.string.ps_ca_history));
        headRightext.setOnClickListener(this);
        headTitle = (TextView) findViewById(R.id.head_title);
        headBack.setVisibility(View.VISIBLE);
        headBacktext.setText(getString(R.string.app_door_back));
        headTitle.setText(getString(R.string.ps_ca_title));
        headBack.setOnClickListener(this);
    }


    private void initView() {
        houseName = findViewById(R.id.house_name);
        etTitle = findViewById(R.id.et_title);
        etDetail = findViewById(R.id.et_detail);
        tvCall = findViewById(R.id.tv_call);
        btnSubmit = findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(this);
        tvCall.setOnClickListener(this);
        houseName.setOnClickListener(this);

        gridView = findViewById(R.id.grid_view);
        mSelected = new ArrayList<>();
        // Trailing null entry is the "add picture" slot
        mSelected.add(null);
        applyAdapter = new RepairApplyAdapter(this, mSelected);
        gridView.setAdapter(applyAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the last cell, the null slot, opens the picker; e.g. with three pictures
                // the list size is 4 and only position 3 reacts, while taps on picked images do
                // nothing.
                if (position == mSelected.size() - 1) {
                    // Request code 2 is what onActivityResult matches, and a new selection
                    // replaces the previous one rather than adding to it.
                    Matisse.from(PsComplaintAdviceActivity.this)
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

    private void initPhoneNum() {
        Map<String, String> params = new HashMap<>();
        // Reads the first entry of the login params, so this needs loginBean set and at least one
        // entry, or it throws.
        params.put("xqId", "" + NewMainActivity.loginBean.getParams().get(0).getXqid());
        Tools.showLoadingDialog(this);
        // Both callbacks hide the loading dialog; a failure just leaves mPhoneNum null.
        VolleyUtil.RequestPost("https://community.example/intellmanagerV2.0/ps/getPropertyContact", params, new VolleyListenerInterface(this) {
            @Override
            public void onMySuccess(String response) {
                Tools.hideLoadingDialog();
                Gson gson = new Gson();
                JBaseBean<String> bean = gson.fromJson(response, new TypeToken<JBaseBean<String>>() {
                }.getType());
                // Any other code, or an unparsable body giving null, keeps the current number.
                if (bean != null && bean.getCode() == 200) {
                    mPhoneNum = bean.getData();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                Tools.hideLoadingDialog();
            }
        });
    }

    private void initPopup() {
        // With no login entries the label keeps its layout text, xqId stays 0 and popupWindow
        // stays null, so tapping the house name does nothing.
        if (NewMainActivity.loginParams != null && NewMainActivity.loginParams.size() > 0) {
            houseName.setText(NewMainActivity.loginParams.get(0).getXqname() + "-" +
                    NewMainActivity.loginParams.get(0).getHousename());
            xqId = NewMainActivity.loginParams.get(0).getXqid();
            // One map per login entry with the key name, in the same order as loginParams, so a
            // popup position indexes loginParams directly.
            List<Map<String, String>> map = new ArrayList<>();
            for (int i = 0; i < NewMainActivity.loginParams.size(); i++) {
                Map<String, String> children = new HashMap<>();
                children.put("name", NewMainActivity.loginParams.get(i).getXqname() + "-"
                        + NewMainActivity.loginParams.get(i).getHousename());
                map.add(children);
            }
            popupWindow = new ChooseVillagePopupWindow(PsComplaintAdviceActivity.this, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Rebuilds the same community-house label used in the list and updates xqId,
                    // so the next submit uses the chosen community.
                    String name = NewMainActivity.loginParams.get(position).getXqname() + "-" +
                            NewMainActivity.loginParams.get(position).getHousename();
                    houseName.setText(name);
                    xqId = NewMainActivity.loginParams.get(position).getXqid();
                    // Dismissal is guarded so a tap arriving after the popup has closed does not
                    // fail.
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                }
            }, map, false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_back: {
                finish();
                break;
            }
            case R.id.head_rightext: {
                Intent intent = new Intent(this, PsAdviceHistoryActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.house_name: {
                // The popup exists only when login entries were present.
                if (popupWindow != null) {
                    popupWindow.showAtLocation(findViewById(R.id.layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
                break;
            }
            case R.id.tv_call: {
                Intent intent = new Intent(this, KeyBoardActivity.class).setFlags(1);
                // Hands over whatever number has arrived so far, possibly null.
                intent.putExtra("callNum", mPhoneNum);
                startActivity(intent);
                break;
            }
            case R.id.btn_submit: {
                // Disabled to block double submission; every early return and failure path enables
                // it again, while success closes the activity instead.
                btnSubmit.setEnabled(false);
                httpAdviceSubmit();
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2 && resultCode == RESULT_OK) {
            // The field now points to a new list; the grid click listener reads the field, so its
            // last-slot check follows the new size, and the adapter gets it through setList.
            mSelected = Matisse.obtainResult(data);
            Log.d("Matisse", "mSelected: " + mSelected);
            // An empty or missing result becomes a fresh list so the null slot can still be
            // appended.
            if (mSelected == null || mSelected.size() <= 0) {
                mSelected = new ArrayList<>();
            }
            // Restores the trailing add slot, e.g. two picks give a list of three.
            mSelected.add(null);
            applyAdapter.setList(mSelected);
        }
    }

    private void httpAdviceSubmit() {
        LoginBean bean = NewMainActivity.loginBean;
        // Without a user name or login params it returns silently, with no message, after enabling
        // the button again.
        if (bean == null || TextUtils.isEmpty(bean.getUsername()) || NewMainActivity.loginParams == null) {
            btnSubmit.setEnabled(true);
            return;
        }

        String title = etTitle.getText().toString().trim();
        // The title is required, but the detail may be empty and is sent as an empty string.
        if (TextUtils.isEmpty(title)) {
            Tools.showToast(this, "请输入建议内容!!!");
            btnSubmit.setEnabled(true);
            return;
        }
        String detail = etDetail.getText().toString().trim();
        Map<String, String> params = new HashMap<>();
        // The user name is sent under the key systemJyh, and xqId is the current popup choice or
        // the default.
        params.put("systemJyh", bean.getUsername());
        params.put("xqId", "" + xqId);
        params.put("title", title);
        params.put("desc", detail);

        Tools.showLoadingDialog(PsComplaintAdviceActivity.this);
        // The whole mSelected list, trailing null slot included, is passed as is to the upload
        // under the part name file.
        VolleyUtil.uploadRequest(this, "https://community.example/intellmanagerV2.0/online/advice",
                mSelected, "file", params, new VolleyListenerInterface(this) {
                    @Override
                    public void onMySuccess(String response) {
                        Tools.hideLoadingDialog();
                        // Only the code of the raw bean is checked; the data field is not used.
                        JBaseBean baseBean = JSON.parseObject(response, JBaseBean.class);
                        if (baseBean != null && baseBean.getCode() == 200) {
                            Tools.showToast(PsComplaintAdviceActivity.this,
                                    "建议提交成功！！！");
                            Intent intent = new Intent();
                            // Tells any receiver listening for this action to refresh its page
                            // before this screen closes.
                            intent.setAction("update_mine_page");
                            PsComplaintAdviceActivity.this.sendBroadcast(intent);
                            finish();
                            return;
                        }
                        // A non-200 code or a null parse result shows the failure toast and lets
                        // the user try again.
                        btnSubmit.setEnabled(true);
                        Tools.showToast(PsComplaintAdviceActivity.this, "建议提交失败！！！");
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        // A network error also hides the dialog and enables the button so the form
                        // can be resent unchanged.
                        Tools.hideLoadingDialog();
                        Tools.showToast(PsComplaintAdviceActivity.this, "建议提交失败！！！");
                        btnSubmit.setEnabled(true);
                    }
                });
    }
}
