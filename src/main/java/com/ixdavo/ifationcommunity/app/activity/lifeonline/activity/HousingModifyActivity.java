/*
 * Edits an existing housing listing passed in as the Serializable extra "data", reusing the
 * add-listing layout with the title and button relabeled. initData fills the title, description
 * and type from that bean. The user can change the type through a bottom picker, the visibility
 * range through CommunityDynamicRangeActivity, and the pictures through a Matisse picker. Picked
 * images are uploaded at once, and the returned string is kept for the submit. A successful update
 * POST broadcasts "update_mine_page", sets RESULT_OK and finishes, which makes HousingMainActivity
 * reload its list.
 */
package com.ixdavo.ifationcommunity.app.activity.lifeonline.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.ixdavo.ifationcommunity.app.activity.BaseActivity;
import com.ixdavo.ifationcommunity.app.activity.CommunityDynamicRangeActivity;
import com.ixdavo.ifationcommunity.app.activity.NewMainActivity;
import com.ixdavo.ifationcommunity.app.activity.lifeonline.bean.HousingMainBean;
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

public class HousingModifyActivity extends BaseActivity implements View.OnClickListener {
    private EditText mTitle;
    private EditText mContent;
    private TextView mRelease;
    private MyGridView gridView;
    private RepairApplyAdapter applyAdapter;
    private List<Uri> mSelected;//选中的图片，末尾的null为添加按钮
    private String urlString = null;//上传后服务器返回的图片地址
    private TextView mName;
    private LinearLayout mType;
    private LinearLayout mReleaseRange;
    private TextView mReleaseStatus;
    private TextView tv_housing_type_name;
    /**
     * Type code sent as typeId. initData sets it from the bean, and the picker overwrites it.
     */
    private int housingType;
    /**
     * Visibility range sent as isRange. It stays "0" unless the range screen returns a value.
     */
    private String housingRange = "0";
    private HousingMainBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_housing_add);
        initView();
        initData();
    }

    private void initView() {
        headBack = findViewById(R.id.head_back);
        headBacktext = findViewById(R.id.head_backtext);
        headTitle = findViewById(R.id.head_title);
        headBack.setVisibility(View.VISIBLE);
        headBacktext.setText(getString(R.string.app_door_back));
        headTitle.setText("修改");
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitle = findViewById(R.id.tv_title);
        mContent = findViewById(R.id.tv_content);
        mRelease = findViewById(R.id.btn_release);
        mName = findViewById(R.id.tv_housing_type_name);
        mReleaseStatus = findViewById(R.id.tv_release_status);
        mType = findViewById(R.id.ly_housing_type);
        mReleaseRange = findViewById(R.id.release_range);
        mType.setOnClickListener(this);
        mReleaseRange.setOnClickListener(this);
        mRelease.setOnClickListener(this);
        mName.setOnClickListener(this);
        mRelease.setText("修改");
        gridView = findViewById(R.id.gv_add_picture);
        mSelected = new ArrayList<>();
        // The list starts with a single null entry, which the adapter shows as the add button.
        // onActivityResult appends the null again after each pick, so the last grid position is
        // the add slot.
        mSelected.add(null);
        applyAdapter = new RepairApplyAdapter(this, mSelected);
        gridView.setAdapter(applyAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only a tap on the last cell opens the picker, limited to five items; taps on
                // picked images do nothing here. Request code 2 is matched in onActivityResult.
                if (position == (mSelected.size() - 1)) {
                    //选择图片
                    Matisse.from(HousingModifyActivity.this)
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

    private void initData() {
        try {
            // A missing or wrongly typed extra leaves bean null. The exception is swallowed and
            // the form stays blank.
            bean = (HousingMainBean) getIntent().getSerializableExtra("data");
        } catch (Exception e) {

        }
        if (bean != null) {
            mTitle.setText(bean.getTitle());
            mContent.setText(bean.getDescDetail());
            // Type codes 0, 1 and 2 map to the three labels. Any other code leaves the label as
            // laid out but is still stored in housingType.
            if (bean.getTypeId() == 0) {
                mName.setText("出租");
            } else if (bean.getTypeId() == 1) {
                mName.setText("求租");
            } else if (bean.getTypeId() == 2) {
                mName.setText("购置");
            }
            housingType = bean.getTypeId();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_release:
                // Title and description must be non-empty before submitting; each failed check
                // shows a toast and stops. Type, range and pictures are not checked here.
                if (TextUtils.isEmpty(mTitle.getText())) {
                    T.showShort(UbiApplication.getContext(), "请填写标题!");
                    return;
                }
                if (TextUtils.isEmpty(mContent.getText())) {
                    T.showShort(UbiApplication.getContext(), "请进行具体表述!");
                    return;
                }

                submitDate();
                break;
            case R.id.tv_housing_type_name:
            case R.id.ly_housing_type:
                showPickDialog();
                break;
            case R.id.release_range:
                startActivityForResult(new Intent(this, CommunityDynamicRangeActivity.class), 101);
                break;
        }
    }

    /**
     * Sends the whole form as an update of the listing with bean's pkId, so it depends on initData
     * having read the extra. The community id and name come from the first entry of the login's
     * params list. The picture field is sent only after an upload has stored urlString, so an edit
     * without newly picked pictures leaves it out.
     */
    private void submitDate() {
        HashMap<String, String> params = new HashMap<>();
        params.put("pkId", "" + bean.getPkId());
        params.put("sysJyh", NewMainActivity.loginBean.getUsername());
        params.put("houseId", "" + NewMainActivity.loginBean.getParams().get(0).getXqid());
        params.put("houseName", NewMainActivity.loginBean.getParams().get(0).getXqname());
        params.put("descDetail", mContent.getText().toString().trim());
        if (urlString != null) {
            params.put("prcture", urlString);
        }
        params.put("isRange", housingRange);
        params.put("typeId", "" + housingType);
        params.put("title", mTitle.getText().toString().trim());
        params.put("gmtModified", DateUtil.getCurrentTime("yyyy-MM-dd HH:mm:ss"));

        Tools.showLoadingDialog(this);
        VolleyUtil.RequestPost("https://www.community.example/intellmanagerV2.0/pm/house/sell/update", params, new VolleyListenerInterface(this) {
            @Override
            public void onMySuccess(String result) {
                Tools.hideLoadingDialog();
                Gson gson = new Gson();
                JBaseBean bean = gson.fromJson(result, new TypeToken<JBaseBean>() {
                }.getType());
                if (bean != null && bean.getCode() == 200) {
                    T.showShort(UbiApplication.getContext(), "修改成功!");
                    Intent intent = new Intent();
                    intent.setAction("update_mine_page");
                    // The broadcast reaches HousingMainActivity's receiver, and RESULT_OK goes to
                    // whichever screen started this one for a result.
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

    private void showPickDialog() {
        BottomNumberPickerDialog pickerDialog = new BottomNumberPickerDialog(this);
        // The labels follow the same order as the typeId codes read in initData: 0, 1, 2. The
        // picker's confirmed value is stored as-is in housingType.
        List<String> nameList = new ArrayList<>();
        nameList.add("出租");
        nameList.add("求租");
        nameList.add("购置");
        pickerDialog.setDisplayedValues(nameList);
        pickerDialog.setOnPickerListener(new BottomNumberPickerDialog.OnPickerListener() {
            @Override
            public void onConfirmClick(DialogInterface dialog, int value, String name) {
                mName.setText(name);
                housingType = value;
            }

            @Override
            public void onCancelClick(DialogInterface dialog) {

            }
        });
        pickerDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2 && resultCode == RESULT_OK) {
            // The list is rebuilt from the Uris Matisse returns, the add-button null is appended
            // again and the grid is refreshed before uploading. The new images therefore replace
            // the earlier selection rather than add to it.
            mSelected = Matisse.obtainResult(data);
            Log.d("Matisse", "mSelected: " + mSelected);
            if (mSelected == null || mSelected.size() <= 0) mSelected = new ArrayList<>();
            mSelected.add(null);
            applyAdapter.setList(mSelected);
            upFile();//上传照片
        }

        // The range screen answers request 101 with result code 100 and a "data" string. "1" shows
        // the selected-range label, anything else shows the public label, and the raw string
        // becomes housingRange.
        if (requestCode == 101 && resultCode == 100 && data.getStringExtra("data") != null) {
            if (data.getStringExtra("data").equals("1")) {
                mReleaseStatus.setText("选定范围");
            } else {
                mReleaseStatus.setText("公开");
            }
            housingRange = data.getStringExtra("data");
        }
    }

    /**
     * On code 200, the returned string is kept in urlString for the next submit. A failure clears
     * it and says so.
     */
    private void upFile() {
        //多文件上传
        HashMap<String, String> params = new HashMap<>();
        Tools.showLoadingDialog(this);
        // mSelected is passed as the file list under the form field "imgFile" in one multipart
        // request, with an empty parameter map.
        VolleyUtil.uploadRequest(this, "https://www.community.example/intellmanagerV2.0/upload/file", mSelected, "imgFile", params, new VolleyListenerInterface(this) {
            @Override
            public void onMySuccess(String result) {
                Tools.hideLoadingDialog();
                Gson gson = new Gson();
                JBaseBean bean = gson.fromJson(result, new TypeToken<JBaseBean<String>>() {
                }.getType());
                if (bean != null && bean.getCode() == 200) {
                    urlString = (String) bean.getData();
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
