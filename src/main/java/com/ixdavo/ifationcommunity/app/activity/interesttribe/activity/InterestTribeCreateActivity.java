/*
 * Creates an interest tribe from a title, a description, a visibility range and an avatar image.
 * Choosing the avatar opens the Matisse picker with request code 2. onActivityResult stores the
 * picked Uri list in pathString, and upFile uploads it at once, keeping the returned server path
 * in urlString. Submit checks the two text fields, disables the button and calls submitData, which
 * also needs xqId from the intent and a non-null urlString before it posts the form. A 200 reply
 * broadcasts "update_mine_page" and closes the screen.
 */
package com.ixdavo.ifationcommunity.app.activity.interesttribe.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.UbiApplication;
import com.ixdavo.ifationcommunity.app.activity.BaseActivity;
import com.ixdavo.ifationcommunity.app.activity.NewMainActivity;
import com.ixdavo.ifationcommunity.app.entity.JBaseBean;
import com.ixdavo.ifationcommunity.util.DateUtil;
import com.ixdavo.ifationcommunity.util.Tools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telbetia.common.dialog.BottomNumberPickerDialog;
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
 * 兴趣部落-创建部落
 */

public class InterestTribeCreateActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_range;
    private ImageView iv_choose_head;
    private EditText ed_title_name;
    private TextView btn_submit;
    /**
     * Uris returned by the picker; upFile sends the whole list and its success callback previews
     * the first element, so the list must be non-empty when upFile runs.
     */
    private List<Uri> pathString;
    /**
     * Server path of the avatar from the last upload that answered code 200; stays null until
     * then, and submitData will not post while it is null.
     */
    private String urlString;
    /**
     * Community id from the "xqId" extra, sent as houseId; a null value blocks submission.
     */
    private String xqId;
    private EditText ed_describe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interest_tribe_create);
        initView();
        initData();
    }

    private void initView() {
        headBack = findViewById(R.id.head_back);
        headBacktext = findViewById(R.id.head_backtext);
        headRighimg = findViewById(R.id.head_righimg);
        headTitle = findViewById(R.id.head_title);
        headBack.setVisibility(View.VISIBLE);
        headBacktext.setText(getString(R.string.app_door_back));
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        headTitle.setText("创建部落");

        iv_choose_head = findViewById(R.id.iv_choose_head);

        ed_title_name = findViewById(R.id.ed_title_name);
        ed_describe = findViewById(R.id.ed_describe);
        tv_range = findViewById(R.id.tv_range);

        btn_submit = findViewById(R.id.btn_submit);

        iv_choose_head.setOnClickListener(this);
        tv_range.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
    }

    private void initData() {
        xqId = getIntent().getStringExtra("xqId");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_choose_head:
                chooseHeadImg();
                break;
            case R.id.tv_range:
                showPickDialog();
                break;
            case R.id.btn_submit:
                // Both fields are trimmed before the emptiness check, so whitespace-only input
                // counts as missing; submitData also sends the trimmed text.
                if (TextUtils.isEmpty(ed_title_name.getText().toString().trim())) {
                    T.showShort(UbiApplication.getContext(), "请先填写标题!");
                    return;
                }
                if (TextUtils.isEmpty(ed_describe.getText().toString().trim())) {
                    T.showShort(UbiApplication.getContext(), "请先填写部落描述!");
                    return;
                }
                // Disabling here blocks a second tap while the request runs; each path through
                // submitData and its callbacks turns the button back on.
                btn_submit.setEnabled(false);
                submitData();
                break;
            default:
                break;
        }
    }

    private void chooseHeadImg() {
        // maxSelectable(1) limits the result to one image, capture(true) with the file-provider
        // strategy also allows taking a photo, and the request code 2 given to forResult is the
        // one onActivityResult checks.
        Matisse.from(InterestTribeCreateActivity.this)
                .choose(MimeType.ofImage())
                .countable(true)
                .maxSelectable(1)
                .capture(true)
                .captureStrategy(
                        new CaptureStrategy(true, "com.ixdavo.ifationcommunity.fileprovider"))
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.image_thumbnail_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .theme(R.style.MatisseStyle)
                .imageEngine(new GlideEngine())
                .forResult(2);
    }

    private void showPickDialog() {
        // Without login parameters the picker never opens, so tv_range keeps whatever text it
        // already has.
        if (NewMainActivity.loginParams == null || NewMainActivity.loginParams.size() <= 0) {
            return;
        }
        BottomNumberPickerDialog pd = new BottomNumberPickerDialog(this);
        List<String> list = new ArrayList<>();
        list.add("全公开");
        list.add("当前小区");
        pd.setDisplayedValues(list);
        pd.setOnPickerListener(new BottomNumberPickerDialog.OnPickerListener() {
            @Override
            public void onConfirmClick(DialogInterface dialog, int which, String value) {
                // The chosen label itself is stored; submitData later compares this text, not an
                // index.
                tv_range.setText(value);
            }

            @Override
            public void onCancelClick(DialogInterface dialog) {

            }
        });
        pd.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or any other request code leaves pathString and urlString unchanged.
        if (requestCode == 2 && resultCode == RESULT_OK) {
            pathString = Matisse.obtainResult(data);
            // The upload starts as soon as an image is picked, so the avatar URL is usually ready
            // before submit; the preview shows once it succeeds.
            if (pathString != null && pathString.size() > 0) {
                upFile();
            }
        }
    }

    private void upFile() {
        HashMap<String, String> params = new HashMap<>();
        Tools.showLoadingDialog(this);
        VolleyUtil.uploadRequest(InterestTribeCreateActivity.this, "https://www.community.example/intellmanagerV2.0/upload/file", pathString, "imgFile", params, new VolleyListenerInterface(InterestTribeCreateActivity.this) {

            @Override
            public void onMySuccess(String result) {
                Tools.hideLoadingDialog();
                Gson gson = new Gson();
                // Temp is null when the reply body is empty, as Gson returns for empty input, and
                // that case falls through to the failure message.
                JBaseBean<String> Temp = gson.fromJson(result, new TypeToken<JBaseBean<String>>() {
                }.getType());
                if (Temp != null && Temp.getCode() == 200) {
                    // Only a code-200 reply sets urlString, so a failed upload leaves any earlier
                    // value in place.
                    urlString = Temp.getData();
                    iv_choose_head.setImageURI(pathString.get(0));
                } else {
                    T.showShort(UbiApplication.getContext(), "图片上传失败!");
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                Tools.hideLoadingDialog();
                T.showShort(UbiApplication.getContext(), "图片上传失败!");
            }
        });
    }

    private void submitData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("sysJyh", NewMainActivity.loginBean.getUsername());
        if (xqId == null) {
            btn_submit.setEnabled(true);
            T.showShort(UbiApplication.getContext(), "数据错误!");
            return;
        }
        params.put("houseId", xqId);
        // Range mapping: text exactly equal to 全公开 sends isRange "0"; any other text, including
        // 当前小区 or an untouched label, sends "1".
        if (tv_range.getText().toString().trim().equals("全公开")) {
            params.put("isRange", "0");
        } else {
            params.put("isRange", "1");
        }
        params.put("itName", ed_title_name.getText().toString().trim());
        params.put("descDetail", ed_describe.getText().toString().trim());
        if (urlString == null) {
            btn_submit.setEnabled(true);
            T.showShort(UbiApplication.getContext(), "头像选择错误!");
            return;
        }
        params.put("headImage", urlString);
        // Creation time comes from the device clock in the pattern year-month-day
        // hour:minute:second.
        params.put("gmtCreate", DateUtil.getCurrentTime("yyyy-MM-dd HH:mm:ss"));
        Tools.showLoadingDialog(InterestTribeCreateActivity.this);
        VolleyUtil.RequestPost("https://www.community.example/intellmanagerV2.0/tribe/save", params, new VolleyListenerInterface(InterestTribeCreateActivity.this) {
            @Override
            public void onMySuccess(String result) {
                Tools.hideLoadingDialog();
                // The button is re-enabled before the code is checked, so a non-200 reply lets the
                // user retry with no message shown.
                btn_submit.setEnabled(true);
                Gson gson = new Gson();
                JBaseBean temp = gson.fromJson(result, new TypeToken<JBaseBean>() {
                }.getType());
                if (temp != null && temp.getCode() == 200) {
                    T.showShort(UbiApplication.getContext(), "创建成功!");
                    Intent intent = new Intent();
                    // The broadcast carries no extras; only its action string identifies it.
                    intent.setAction("update_mine_page");
                    sendBroadcast(intent);
                    finish();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                // A transport error re-enables submit and closes the loading dialog without
                // showing any message.
                btn_submit.setEnabled(true);
                Tools.hideLoadingDialog();
            }
        });
    }
}
