/*
 * Edits an existing tribe's name, description, visibility range and head image. The form is
 * prefilled from a serialized bean and a pkId passed in the launching Intent. Tapping the image
 * opens the Matisse picker, and its result in onActivityResult starts an upload at once; the
 * returned URL is kept in urlString. Submit checks the trimmed title and description, then posts
 * every field in one form request, and it adds headImage only when an upload in this session
 * returned code 200. On a 200 reply it broadcasts "update_mine_page", sets RESULT_OK and closes.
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
import com.bumptech.glide.Glide;
import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.UbiApplication;
import com.ixdavo.ifationcommunity.app.activity.BaseActivity;
import com.ixdavo.ifationcommunity.app.activity.NewMainActivity;
import com.ixdavo.ifationcommunity.app.activity.interesttribe.bean.InterestTribeInfoBean;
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
 * @Description 修改部落信息
 */
public class InterestTribeInfoModifyActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_choose_head;
    /**
     * Uris returned by the picker. They are set in onActivityResult, sent by upFile, and the first
     * one is read again in the upload callback to show the preview.
     */
    private List<Uri> pathString;
    private EditText ed_title_name;
    private EditText ed_describe;
    private TextView tv_range;
    private TextView btn_submit;
    /**
     * Server URL of the uploaded head image. It stays null until an upload returns code 200, and
     * while it is null submitData sends no headImage field.
     */
    private String urlString;
    private InterestTribeInfoBean bean;
    /**
     * Identifier of the tribe being edited, taken from the Intent extra and sent unchanged as
     * pkId.
     */
    private String pkId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This reuses the creation layout, and initData relabels the submit button so the same
        // screen serves editing.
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
        headTitle.setText("修改部落信息");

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
        // Both extras may be absent. A null bean leaves the fields empty, and a null pkId is still
        // put into the request map.
        bean = (InterestTribeInfoBean) getIntent().getSerializableExtra("bean");
        pkId = getIntent().getStringExtra("pkId");
        if (bean != null) {
            if (bean.getItName() != null) ed_title_name.setText(bean.getItName());
            if (bean.getDescDetail() != null) ed_describe.setText(bean.getDescDetail());
            // isRange 0 shows "全公开" and 1 shows "当前小区"; any other value keeps the layout's default
            // text. submitData maps the label text back to the number, so these strings must match
            // the picker list.
            if (bean.getIsRange() == 0) tv_range.setText("全公开");
            else if (bean.getIsRange() == 1) tv_range.setText("当前小区");
            if (bean.getHeadImage() != null) Glide.with(this).load(bean.getHeadImage()).placeholder(R.mipmap.jy_xb_cj_2).into(iv_choose_head);
        }
        btn_submit.setText("修改");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_choose_head:
                chooseHeadImg();
                break;
            case R.id.tv_range:
                showPickDialog();
                break;
            case R.id.btn_submit:
                // These checks see the same trimmed text that submitData sends, so whitespace-only
                // input is rejected here.
                if (TextUtils.isEmpty(ed_title_name.getText().toString().trim())) {
                    T.showShort(UbiApplication.getContext(), "请先填写标题!");
                    return;
                }
                if (TextUtils.isEmpty(ed_describe.getText().toString().trim())) {
                    T.showShort(UbiApplication.getContext(), "请先填写部落描述!");
                    return;
                }
                submitData();
                break;
        }
    }

    // 点击选择头像图片
    private void chooseHeadImg() {
        // Picks one image with camera capture through the app's file provider. The
        // result returns to onActivityResult under request code 2.
        Matisse.from(this)
                .choose(MimeType.ofImage())//加载图片
                .countable(true)
                .maxSelectable(1)//最多选择多少张
                .capture(true) // 是否提供拍照功能
                .captureStrategy(new CaptureStrategy(true, "com.ixdavo.ifationcommunity.fileprovider"))
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.image_thumbnail_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) //不限制屏幕方向
                .thumbnailScale(0.85f)//缩放比例
                .theme(R.style.MatisseStyle)
                .imageEngine(new GlideEngine())//图片加载的引擎
                .forResult(2);
    }

    // 选择范围
    private void showPickDialog() {
        // The range picker opens only when login parameters are present; otherwise the tap does
        // nothing.
        if (NewMainActivity.loginParams != null && NewMainActivity.loginParams.size() > 0) {
            BottomNumberPickerDialog numberPickerDialog = new BottomNumberPickerDialog(this);
            List<String> list = new ArrayList<>();
            list.add("全公开");
            list.add("当前小区");
            numberPickerDialog.setDisplayedValues(list);
            numberPickerDialog.setOnPickerListener(new BottomNumberPickerDialog.OnPickerListener() {
                @Override
                public void onConfirmClick(DialogInterface dialog, int newVal, String numberValue) {
                    // The chosen label is written straight into tv_range, and submitData later
                    // derives isRange from this text.
                    tv_range.setText(numberValue);
                }

                @Override
                public void onCancelClick(DialogInterface dialog) {

                }
            });
            numberPickerDialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 matches forResult(2) in chooseHeadImg. A cancelled pick leaves the
        // current image and urlString unchanged.
        if (requestCode == 2 && resultCode == RESULT_OK) {
            pathString = Matisse.obtainResult(data);
            if (pathString != null && pathString.size() > 0) {
                // The upload starts at once rather than waiting for submit, and the preview is
                // taken from the local Uri once it succeeds.
                upFile();
            }
        }
    }

    private void upFile() {
        // The map stays empty, so the upload carries only the picked files under the field name
        // "imgFile".
        HashMap<String, String> map = new HashMap<>();
        Tools.showLoadingDialog(this);
        VolleyUtil.uploadRequest(this, "https://www.tribe-service.example/intellmanagerV2.0/upload/file",
                pathString, "imgFile", map, new VolleyListenerInterface(this) {
                    @Override
                    public void onMySuccess(String result) {
                        Tools.hideLoadingDialog();
                        Gson gson = new Gson();
                        // The reply is parsed as JBaseBean<String>, and its data string is the
                        // stored file URL that becomes urlString.
                        JBaseBean<String> jBaseBean = gson.fromJson(result,
                                new TypeToken<JBaseBean<String>>() {
                                }.getType());
                        if (jBaseBean != null && jBaseBean.getCode() == 200) {
                            urlString = jBaseBean.getData();
                            // The preview comes from the local Uri, not from the uploaded URL, so
                            // no second download is needed.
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
        HashMap<String, String> map = new HashMap<>();
        map.put("pkId", pkId);
        // Any label other than "全公开", including empty text, sends "1". For example, "当前小区" gives
        // isRange "1" and "全公开" gives "0".
        if (tv_range.getText().toString().trim().equals("全公开")) {
            map.put("isRange", "0");
        } else {
            map.put("isRange", "1");
        }
        map.put("itName", ed_title_name.getText().toString().trim());
        map.put("descDetail", ed_describe.getText().toString().trim());
        if (urlString != null) map.put("headImage", urlString);
        // gmtCreate is filled with the device's current time in the pattern shown, taken at the
        // moment of submit.
        map.put("gmtCreate", DateUtil.getCurrentTime("yyyy-MM-dd HH:mm:ss"));
        Tools.showLoadingDialog(this);
        VolleyUtil.RequestPost("https://www.tribe-service.example/intellmanagerV2.0/tribe/update",
                map, new VolleyListenerInterface(this) {
                    @Override
                    public void onMySuccess(String result) {
                        Tools.hideLoadingDialog();
                        Gson gson = new Gson();
                        JBaseBean jBaseBean = gson.fromJson(result,
                                new TypeToken<JBaseBean>() {
                                }.getType());
                        // A reply whose code is not 200 leaves the screen open and shows no
                        // message; the loading dialog is already hidden.
                        if (jBaseBean != null && jBaseBean.getCode() == 200) {
                            T.showShort(UbiApplication.getContext(), "修改成功!");
                            Intent intent = new Intent();
                            intent.setAction("update_mine_page");
                            // Receivers registered for "update_mine_page" can refresh, and
                            // RESULT_OK tells the calling screen that the update succeeded.
                            sendBroadcast(intent);
                            setResult(RESULT_OK);
                            finish();
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        Tools.hideLoadingDialog();
                    }
                });
    }
}
