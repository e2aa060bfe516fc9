/*
 * Collects a housing post for the house id passed in as the xqId extra: title, description, type,
 * visibility range and up to five picked media items. Picking media through Matisse uploads the
 * selection at once, and the URL the server returns is kept in urlString for the later save call.
 * The range comes back from CommunityDynamicRangeActivity under request code 101, and the type
 * comes from a bottom picker. Pressing release checks the title and content, disables the button
 * and posts the form. On success it returns RESULT_OK to the caller and closes; on any failure
 * reply or error it re-enables the button.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.UbiApplication;
import com.ixdavo.ifationcommunity.app.activity.BaseActivity;
import com.ixdavo.ifationcommunity.app.activity.CommunityDynamicRangeActivity;
import com.ixdavo.ifationcommunity.app.activity.NewMainActivity;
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

public class HousingAddActivity extends BaseActivity implements View.OnClickListener {

    private EditText mTitle;
    private EditText mContent;
    private TextView mRelease;
    private TextView mName;
    private TextView mReleaseStatus;
    private LinearLayout mType;
    private LinearLayout mReleaseRange;
    private MyGridView gridView;
    private RepairApplyAdapter applyAdapter;
    /**
     * Holds the picked Uris followed by one trailing null, which the grid shows as the add-picture
     * cell.
     */
    private List<Uri> mSelected;
    /**
     * Address from the last successful upload; null when nothing was uploaded or the last upload
     * failed, and then submitDate leaves out the picture field.
     */
    private String urlString = null;
    private String xqId;
    /**
     * Position chosen in the picker: 0 出租, 1 求租, 2 购置; it stays 0 if the picker is never
     * confirmed.
     */
    private int housingType;
    /**
     * Visibility flag sent as isRange; "0" until the range screen returns a value. A returned "1"
     * is shown as 选定范围 and any other value as 公开.
     */
    private String housingRange = "0";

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
        headRigh = findViewById(R.id.head_righ);
        headRighimg = findViewById(R.id.head_righimg);
        headTitle = findViewById(R.id.head_title);

        headRighimg.setVisibility(View.GONE);
        headBack.setVisibility(View.VISIBLE);
        headBacktext.setText(getString(R.string.app_door_back));
        headTitle.setText("需求发布");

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

        gridView = findViewById(R.id.gv_add_picture);
        mSelected = new ArrayList<>();
        // Seeds the trailing placeholder, so an empty grid still shows the add cell at position 0.
        mSelected.add(null);
        applyAdapter = new RepairApplyAdapter( this,mSelected);
        gridView.setAdapter(applyAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the last cell opens the picker, and taps on picked items do nothing. With
                // two picks the list is [uri, uri, null], so only position 2 launches Matisse.
                if (position == mSelected.size() - 1){
                    // The result comes back to onActivityResult under request code 2.
                    Matisse.from(HousingAddActivity.this)
                            .choose(MimeType.allOf())//照片视频全部显示MimeType.allOf()
                            .countable(true)//true:选中后显示数字;false:选中后显示对号
                            .maxSelectable(5)//最大选择数量为5
                            .capture(true)
                            .captureStrategy(new CaptureStrategy(true,"com.ixdavo.ifationcommunity.fileprovider"))//参数2与 AndroidManifest中authorities值相同
                            .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.image_thumbnail_size))
                            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)//图像选择和预览活动所需的方向
                            .thumbnailScale(0.85f)//缩放比例
                            .theme(R.style.MatisseStyle)//主题
                            .imageEngine(new GlideEngine())//加载方式
                            .forResult(2);//请求码
                }
            }
        });
    }

    private void initData() {

        // Later sent as houseId; getStringExtra gives null when the launcher did not set this key.
        xqId = this.getIntent().getStringExtra("xqId");

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2 && resultCode == RESULT_OK) {
            // A new pick replaces the earlier selection entirely instead of adding to it.
            mSelected = Matisse.obtainResult(data);
            Log.d("Matisse", "mSelected: " + mSelected);
            if (mSelected == null || mSelected.size() <= 0) {
                mSelected = new ArrayList<>();
            }
            // The placeholder is appended again, so the add cell stays last after the list is
            // replaced.
            mSelected.add(null);
            applyAdapter.setList(mSelected);
            // The upload starts as soon as pictures are picked. urlString is set only when the
            // server answers with code 200; otherwise it is cleared.
            upFile();
        }
        // The range screen answers with result code 100, not RESULT_OK, and puts the chosen flag
        // in the "data" extra; a null extra leaves the range as it was.
        if (requestCode == 101 && resultCode == 100) {
            if (data.getStringExtra("data") != null) {
                if (data.getStringExtra("data").equals("1"+"")) {
                    this.mReleaseStatus.setText("选定范围");
                } else {
                    this.mReleaseStatus.setText("公开");
                }
                this.housingRange = data.getStringExtra("data");
            }
        }
    }

    private void upFile() {
        // No extra form fields are sent; the files go under the part name imgFile.
        final HashMap<String, String> map = new HashMap<>();
        Tools.showLoadingDialog(this);
        VolleyUtil.uploadRequest(this,"https://www.community.example/intellmanagerV2.0/upload/file", mSelected,"imgFile",
                map,new VolleyListenerInterface(this) {
            @Override
            public void onMySuccess(String result) {
                Tools.hideLoadingDialog();
                JBaseBean<String> bean = new Gson().fromJson(
                        result, new TypeToken<JBaseBean<String>>() {
                        }.getType());
                if ( null != bean && bean.getCode() == 200){
                    // The data string is kept as is and later sent as the picture field.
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
            case (R.id.ly_housing_type):
                showPickDialog();
                break;
            case (R.id.release_range):
                Intent intent = new Intent(HousingAddActivity.this, CommunityDynamicRangeActivity.class);
                startActivityForResult(intent, 101);
                break;
            case (R.id.btn_release):

                // The check uses the raw text, and submitDate trims both fields before sending
                // them.
                if (TextUtils.isEmpty(mTitle.getText())) {
                    T.showShort(UbiApplication.getContext(), "请填写标题!");
                } else if (TextUtils.isEmpty(mContent.getText())) {
                    T.showShort(UbiApplication.getContext(), "请进行具体表述!");
                } else {
                    // Disabled before the request so a second tap cannot post twice; each
                    // non-success path in submitDate turns it back on.
                    mRelease.setEnabled(false);
                    submitDate();
                }

                break;
            default:
                break;

        }

    }

    private void showPickDialog() {
        BottomNumberPickerDialog mDialog = new BottomNumberPickerDialog(this);

        //动态确定数据源

        List<String> list = new ArrayList<>();
        // List order defines housingType: the picked position, not the label, is what gets sent as
        // typeId.
        list.add("出租");
        list.add("求租");
        list.add("购置");

        mDialog.setDisplayedValues(list);
        mDialog.setOnPickerListener(new BottomNumberPickerDialog.OnPickerListener() {
            @Override
            public void onConfirmClick(DialogInterface dialog, int position, String value) {
                mName.setText(value);
                housingType = position;
            }

            @Override
            public void onCancelClick(DialogInterface dialog) {
            }
        });
        mDialog.show();


    }

    //发布
    private void submitDate() {

        HashMap<String, String> map = new HashMap<>();
        map.put("sysJyh", NewMainActivity.loginBean.getUsername());
        map.put("houseId", xqId);
        map.put("descDetail", mContent.getText().toString().trim());
        // The picture key is left out entirely when no upload has succeeded.
        if (urlString != null){
            map.put("picture", urlString);
        }
        map.put("isRange", housingRange);
        // Sent as a decimal string; for example, picking 购置 gives position 2 and typeId "2".
        map.put("typeId", "" + housingType);
        map.put("title", mTitle.getText().toString().trim());
        // The creation time comes from the device clock at submit time, in yyyy-MM-dd HH:mm:ss
        // format.
        map.put("gmtCreate", DateUtil.getCurrentTime("yyyy-MM-dd HH:mm:ss"));

        Tools.showLoadingDialog(this);
        VolleyUtil.RequestPost("https://www.community.example/intellmanagerV2.0/pm/house/sell/save", map, new VolleyListenerInterface(this) {
            @Override
            public void onMySuccess(String result) {
                Tools.hideLoadingDialog();


                JBaseBean bean = new Gson().fromJson(result,
                        new TypeToken<JBaseBean>() {
                        }.getType());
                if (null != bean && bean.getCode() == 200) {

                    T.showShort(UbiApplication.getContext(), "发布成功!");
                    // RESULT_OK tells the launching screen that the post was saved.
                    setResult(RESULT_OK);
                    finish();

                } else {
                    mRelease.setEnabled(true);
                }

            }

            @Override
            public void onMyError(VolleyError error) {

                // A network error re-enables the button so the user can try again.
                mRelease.setEnabled(true);
                Tools.hideLoadingDialog();
            }
        });


    }
}
