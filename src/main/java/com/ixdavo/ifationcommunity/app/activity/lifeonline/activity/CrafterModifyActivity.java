/*
 * Edits an existing craftsman or help-request post passed in as the serializable "bean" extra.
 * initView fills the title, content and type from that post and sets up a picture grid whose last
 * cell opens a picker. Picked files are uploaded straight away, and the returned string is kept
 * for the submit. The range screen and the type picker each update a field that submitDate sends
 * along with the edited text. A successful update broadcasts "update_mine_page", so an open
 * CrafterMineActivity reloads its list, and then this screen closes.
 */
package com.ixdavo.ifationcommunity.app.activity.lifeonline.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.UbiApplication;
import com.ixdavo.ifationcommunity.app.activity.BaseActivity;
import com.ixdavo.ifationcommunity.app.activity.CommunityDynamicRangeActivity;
import com.ixdavo.ifationcommunity.app.activity.NewMainActivity;
import com.ixdavo.ifationcommunity.app.activity.lifeonline.bean.CrafterMainBean;
import com.ixdavo.ifationcommunity.app.adapter.RepairApplyAdapter;
import com.ixdavo.ifationcommunity.app.entity.JBaseBean;
import com.ixdavo.ifationcommunity.app.view.MyGridView;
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
import java.util.Map;

/**
 * @Description: For Modify Post
 */
public class CrafterModifyActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Submit button; it is disabled while an update is in flight and enabled again if the update
     * fails.
     */
    private TextView mRelease;

    /**
     * Picked image URIs followed by one null entry, which the grid shows as the add cell; the list
     * is rebuilt with that trailing null after every pick.
     */
    private List<Uri> mSelected;
    private MyGridView gridView;
    private RepairApplyAdapter applyAdapter;
    /**
     * Holds the string returned by the last upload. It is null until an upload succeeds and set
     * back to null when one fails, and submitDate sends a picture only when it is non-null.
     */
    private String urlString = null;

    private LinearLayout mReleaseRange;

    private TextView mName;

    private TextView mReleaseStatus;

    /**
     * Sent as isRange; it starts at "0" and takes whatever value the range screen returns.
     */
    private String housingRange = "0";
    private EditText mTitle;
    private EditText mContent;

    private LinearLayout mType;
    /**
     * The shown post's typeId (0 is the first picker entry), until the picker changes it. It is
     * sent as typeId.
     */
    private int housingType;
    private String xqId;

    private CrafterMainBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crafter_add);
        // Read before initView, which fills the form from it.
        bean = (CrafterMainBean) getIntent().getSerializableExtra("bean");
        initView();
        initData();
    }

    private void initView() {
        headBack = (LinearLayout) findViewById(R.id.head_back);
        headBacktext = (TextView) findViewById(R.id.head_backtext);
        headRigh = (LinearLayout) findViewById(R.id.head_righ);
        headRighimg = (ImageView) findViewById(R.id.head_righimg);
        headTitle = (TextView) findViewById(R.id.head_title);
        headRighimg.setVisibility(View.GONE);
        headBack.setVisibility(View.VISIBLE);
        headBacktext.setText(getString(R.string.app_door_back));
        headTitle.setText("帖子修改");
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitle = (EditText) findViewById(R.id.tv_title);
        mContent = (EditText) findViewById(R.id.tv_content);
        mRelease = (TextView) findViewById(R.id.btn_release);
        mName = (TextView) findViewById(R.id.tv_housing_type_name);
        mReleaseStatus = (TextView) findViewById(R.id.tv_release_status);
        mType = (LinearLayout) findViewById(R.id.ly_housing_type);

        mReleaseRange = (LinearLayout) findViewById(R.id.release_range);

        mType.setOnClickListener(this);
        mReleaseRange.setOnClickListener(this);
        mRelease.setOnClickListener(this);

        mRelease.setText("修改");

        gridView = (MyGridView) findViewById(R.id.gv_add_picture);
        mSelected = new ArrayList<>();
        // Starts with only the add slot, so the grid shows a single cell at position 0.
        mSelected.add(null);
        applyAdapter = new RepairApplyAdapter(this, mSelected);
        gridView.setAdapter(applyAdapter);

        // Only a tap on the last cell, the add slot, opens the picker; with no pictures yet, that
        // is position 0. The picker allows up to five items plus camera capture, and returns under
        // request code 2, which onActivityResult handles.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 点击到加号，弹出照片选择器
                if (position == mSelected.size() - 1) {
                    // 打开选择器
                    Matisse.from(CrafterModifyActivity.this)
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

        // data init
        if (bean.getDescDetail() != null) {
            mContent.setText(bean.getDescDetail());
        }
        if (bean.getTitle() != null) {
            mTitle.setText(bean.getTitle());
        }
        // The post's existing type is kept unless the picker changes it, so an edit without
        // picking resubmits the same typeId.
        housingType = bean.getTypeId();
    }

    private void initData() {
        // Read here for completeness; submitDate does not send it.
        xqId = getIntent().getStringExtra("xqId");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker result replaces the old list entirely, so earlier picks are dropped; an empty
        // result becomes an empty list before the add slot is appended. The upload then starts at
        // once.
        if (requestCode == 2 && resultCode == RESULT_OK) {
            // 展示已选择的图片
            mSelected = Matisse.obtainResult(data);
            Log.d("Matisse", "mSelected: " + mSelected);
            if (mSelected == null || mSelected.size() <= 0) {
                mSelected = new ArrayList<>();
            }
            mSelected.add(null);
            applyAdapter.setList(mSelected);
            // 上传文件
            upFile();
        }

        // Result from the range screen started with request code 101: "1" shows the selected-range
        // label and any other value shows the public label. The raw value is stored either way.
        if (requestCode == 101 && resultCode == 100) {
            if (data.getStringExtra("data") != null) {
                if (data.getStringExtra("data").equals("1")) {
                    mReleaseStatus.setText("选定范围");
                } else {
                    mReleaseStatus.setText("公开");
                }
                housingRange = data.getStringExtra("data");
            }
        }

    }

    /**
     * The server returns one string, which is kept as urlString. A failed upload clears it and
     * says so, so the submit sends no picture.
     */
    private void upFile() {
        // No form fields are sent with the upload, only the files under the "imgFile" part name.
        Map<String, String> params = new HashMap<>();
        Tools.showLoadingDialog(this);
        VolleyUtil.uploadRequest(CrafterModifyActivity.this, "https://www.service.example/intellmanagerV2.0/upload/file", mSelected, "imgFile", params, new VolleyListenerInterface(this) {

            @Override
            public void onMySuccess(String result) {
                Tools.hideLoadingDialog();
                Gson gson = new Gson();
                JBaseBean<String> bean = gson.fromJson(result, new TypeToken<JBaseBean<String>>() {
                }.getType());
                if (bean != null && bean.getCode() == 200) {
                    urlString = bean.getData();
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ly_housing_type:
                showPickDialog();
                break;
            case R.id.release_range:
                startActivityForResult(new Intent(this, CommunityDynamicRangeActivity.class), 101);
                break;
            case R.id.btn_release:
                // Title is checked before content, and both checks return before the button is
                // disabled, so a rejected submit leaves it usable.
                if (TextUtils.isEmpty(mTitle.getText())) {
                    T.showShort(UbiApplication.getContext(), "请填写标题!");
                    return;
                }
                if (TextUtils.isEmpty(mContent.getText())) {
                    T.showShort(UbiApplication.getContext(), "请进行具体表述!");
                    return;
                }

                // Disabling the button blocks repeated taps from sending duplicate updates until a
                // response arrives.
                mRelease.setEnabled(false);

                submitDate();
                break;
        }
    }

    /**
     * Offers two entries, and the confirmed index becomes housingType. Choosing the second entry,
     * for example, sets housingType to 1, sent as typeId "1". Cancel leaves both the label and
     * housingType unchanged.
     */
    private void showPickDialog() {
        BottomNumberPickerDialog numberPickerDialog = new BottomNumberPickerDialog(this);
        List<String> types = new ArrayList<>();
        types.add("能工巧匠");
        types.add("求助");
        numberPickerDialog.setDisplayedValues(types);
        numberPickerDialog.setOnPickerListener(new BottomNumberPickerDialog.OnPickerListener() {
            @Override
            public void onConfirmClick(DialogInterface dialog, int checkedIndex, String result) {
                mName.setText(result);
                housingType = checkedIndex;
            }

            @Override
            public void onCancelClick(DialogInterface dialog) {

            }
        });
        numberPickerDialog.show();
    }

    /**
     * Sends the full edited post keyed by its pkId. The picture key is left out entirely when no
     * upload has succeeded, and numbers are sent as strings.
     */
    private void submitDate() {
        Map<String, Object> params = new HashMap<>();
        params.put("sysJyh", NewMainActivity.loginBean.getUsername());
        params.put("pkId", "" + bean.getPkId());
        // 描述详情
        params.put("descDetail", mContent.getText().toString().trim());
        // 图片地址
        if (urlString != null) {
            params.put("picture", urlString);
        }
        // 发布范围 0公开 1选定范围
        params.put("isRange", housingRange);
        // 类型ID
        params.put("typeId", "" + housingType);
        // 标题
        params.put("title", mTitle.getText().toString().trim());
        // 修改时间
        params.put("gmtModified", DateUtil.getCurrentTime("yyyy-MM-dd HH:mm:ss"));

        Tools.showLoadingDialog(this);
        VolleyUtil.RequestPost("https://www.service.example/intellmanagerV2.0/craftsman/update", params, new VolleyListenerInterface(this) {

            @Override
            public void onMySuccess(String result) {
                Tools.hideLoadingDialog();
                Gson gson = new Gson();
                JBaseBean bean = gson.fromJson(result, new TypeToken<JBaseBean>() {
                }.getType());
                // On success the broadcast goes out before finish, so the list screen reloads
                // while this one closes; any other code re-enables the button for another try.
                if (bean != null && bean.getCode() == 200) {
                    T.showShort(UbiApplication.getContext(), "修改成功!");
                    Intent intent = new Intent();
                    intent.setAction("update_mine_page");
                    sendBroadcast(intent);
                    finish();
                } else {
                    mRelease.setEnabled(true);
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                mRelease.setEnabled(true);
                Tools.hideLoadingDialog();
            }
        });

    }
}
