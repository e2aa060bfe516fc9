/*
 * Lets the user edit an existing tribe post that arrives as a serialized bean in the "bean" extra,
 * pre-filling the title, content and checkbox from it. Choosing images in the Matisse picker
 * starts an upload at once, and the returned URL string is kept in urlString. The range screen
 * (request 101) fills housingRange and saveId. On submit, the title and content must be non-empty;
 * submitDate then posts these stored values with the bean's pkId to the update endpoint. On code
 * 200 it broadcasts "update_mine_page" and closes.
 */
package com.ixdavo.ifationcommunity.app.activity.interesttribe.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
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
import com.ixdavo.ifationcommunity.app.activity.interesttribe.bean.InterestTribeDetailBean;
import com.ixdavo.ifationcommunity.app.adapter.RepairApplyAdapter;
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

public class InterestTribePostsModifyActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Post being edited. When it is null, submitDate shows the data-error toast and sends nothing.
     */
    private InterestTribeDetailBean extendsBean;
    private EditText mTitle;
    private EditText mContent;
    private TextView mReleaseStatus;
    private LinearLayout mReleaseRange;
    private TextView mRelease;
    private CheckBox cb_is_check;
    /**
     * Community id from the launching intent. It becomes saveId when the range screen returns
     * anything other than "1".
     */
    private String xqId;

    private MyGridView gridView;
    private RepairApplyAdapter applyAdapter;
    /**
     * Picked image URIs plus one trailing null that stands for the add-picture cell. The grid
     * adapter shows this list.
     */
    private List<Uri> mSelected;
    /**
     * URL string from the most recent upload, sent as "picture"; null means nothing is sent.
     */
    private String urlString = null;
    /**
     * Last "data" value returned by the range screen, sent as isRange; it stays "0" until that
     * screen returns.
     */
    private String housingRange = "0";
    /**
     * Sent as houseId only when non-null, so it is left out until the range screen supplies an id.
     */
    private String saveId = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interest_tribe_release);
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
            public void onClick(View view) {
                finish();
            }
        });

        mTitle = (EditText) findViewById(R.id.tv_title);
        mContent = (EditText) findViewById(R.id.tv_content);
        mRelease = (TextView) findViewById(R.id.btn_release);
        mReleaseStatus = (TextView) findViewById(R.id.tv_release_status);
        mReleaseRange = (LinearLayout) findViewById(R.id.release_range);
        cb_is_check = (CheckBox) findViewById(R.id.cb_is_check);

        mRelease.setText("修改");
        mReleaseRange.setOnClickListener(this);
        mRelease.setOnClickListener(this);

        gridView = (MyGridView) findViewById(R.id.gv_add_picture);
        mSelected = new ArrayList<>();
        // The null entry keeps the grid at least one cell long, so the add cell is always present
        // and always sits at index size - 1.
        mSelected.add(null);

        applyAdapter = new RepairApplyAdapter(InterestTribePostsModifyActivity.this, mSelected);
        gridView.setAdapter(applyAdapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the last cell, the null add cell, opens the picker. For example, with two
                // images the list holds 3 entries and only position 2 reacts.
                if (position == mSelected.size() - 1) {
                    // Request code 2 is the value onActivityResult checks to recognise the picker
                    // result.
                    Matisse.from(InterestTribePostsModifyActivity.this)
                            .choose(MimeType.allOf()) // 选择 mime 的类型
                            .countable(true)    // true:选中后显示数字;false:选中后显示对号
                            .maxSelectable(5)   // 可选的最大数
                            .capture(true)
                            .captureStrategy(
                                    new CaptureStrategy(true, "com.ixdavo.ifationcommunity.fileprovider"))
                            .gridExpectedSize(
                                    getResources().getDimensionPixelSize(R.dimen.image_thumbnail_size))
                            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                            .thumbnailScale(0.85f)   // 缩略图的比例
                            .theme(R.style.MatisseStyle)    // 主题
                            .imageEngine(new GlideEngine())    // 使用的图片加载引擎
                            .forResult(2); // 设置作为标记的请求码
                }
            }
        });
    }

    private void initData() {
        extendsBean = (InterestTribeDetailBean) getIntent().getSerializableExtra("bean");
        xqId = getIntent().getStringExtra("xqId");

        if (extendsBean != null) {
            if (extendsBean.getDescDetail() != null) {
                mContent.setText(extendsBean.getDescDetail());
            }
            if (extendsBean.getTitle() != null) {
                mTitle.setText(extendsBean.getTitle());
            }
            // A stored typeId of 0 ticks the box. submitDate maps a ticked box back to "0", so an
            // unchanged checkbox keeps the original value.
            if (extendsBean.getTypeId() == 0) {
                cb_is_check.setChecked(true);
            } else {
                cb_is_check.setChecked(false);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2 && resultCode == RESULT_OK) {
            // The returned URIs replace the list, so a new pick discards the earlier selection
            // instead of adding to it.
            mSelected = Matisse.obtainResult(data);
            Log.d("Matisse", "mSelected: " + mSelected);

            // A null or empty result becomes an empty list, so the null add cell below can still
            // be appended.
            if (mSelected == null || mSelected.size() <= 0) {
                mSelected = new ArrayList<>();
            }
            // The add cell is appended again because the new list lacks it. setList passes the new
            // list to the adapter, which still holds the old one.
            mSelected.add(null);
            applyAdapter.setList(mSelected);

            // Images are uploaded as soon as they are picked. Submitting later sends only the URL
            // string of the latest upload, if it succeeded.
            upFile();
        }

        // The range screen answers with result code 100, not RESULT_OK, so the check must use 100.
        if (requestCode == 101 && resultCode == 100) {
            if (data.getStringExtra("data") != null) {
                // "1" means a chosen range: its name is shown, and saveId takes the returned xqId
                // if one is present, otherwise the previous saveId is kept. Any other value shows
                // the public label and falls back to the launch xqId.
                if (data.getStringExtra("data").equals("1")) {
                    if (data.getStringExtra("name") != null) {
                        mReleaseStatus.setText(data.getStringExtra("name"));
                    } else {
                        mReleaseStatus.setText("选定范围");
                    }
                    if (data.getStringExtra("xqId") != null) {
                        saveId = data.getStringExtra("xqId");
                    }
                } else {
                    mReleaseStatus.setText("公开");
                    saveId = xqId;
                }
                // Stored after both branches, so isRange always equals the last "data" value the
                // range screen returned.
                housingRange = data.getStringExtra("data");
            }
        }
    }

    private void upFile() {
        Map<String, String> param = new HashMap<>();
        // The loading dialog is hidden in both the success callback and the error callback.
        Tools.showLoadingDialog(InterestTribePostsModifyActivity.this);
        // Uploads the whole mSelected list under the part name "imgFile" with an empty parameter
        // map.
        VolleyUtil.uploadRequest(InterestTribePostsModifyActivity.this, "https://www.app.example/intellmanagerV2.0/upload/file", mSelected, "imgFile", param, new VolleyListenerInterface(InterestTribePostsModifyActivity.this) {
            @Override
            public void onMySuccess(String result) {
                Tools.hideLoadingDialog();
                // The TypeToken types the payload as String, which is why getData can be cast to
                // String.
                JBaseBean bean = new Gson().fromJson(result, new TypeToken<JBaseBean<String>>() {
                }.getType());
                if (bean != null && bean.getCode() == 200) {
                    // If the upload fails or the code isn't 200, it is cleared, so a later submit
                    // leaves out "picture".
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_release:
                // TextUtils.isEmpty lets whitespace-only text through. Trimming happens only when
                // the fields are sent.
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

            case R.id.release_range:
                // The answer comes back to onActivityResult with request code 101.
                Intent intent = new Intent(InterestTribePostsModifyActivity.this, CommunityDynamicRangeActivity.class);
                startActivityForResult(intent, 101);
                break;
        }
    }

    private void submitDate() {
        Map<String, String> params = new HashMap<>();
        // The logged-in username from NewMainActivity.loginBean is sent as sysJyh.
        params.put("sysJyh", NewMainActivity.loginBean.getUsername());
        if (extendsBean != null) {
            // pkId picks which post the server updates. Appending "" turns the id into a string.
            params.put("pkId", extendsBean.getPkId() + "");
            params.put("descDetail", mContent.getText().toString().trim());
            if (urlString != null) {
                params.put("picture", urlString);
            }
            params.put("isRange", housingRange);
            // houseId is the community picked on the range screen, as the release screen sends it.
            if (saveId != null) {
                params.put("houseId", saveId);
            }
            if (cb_is_check.isChecked()) {
                params.put("typeId", "0");
            } else {
                params.put("typeId", "1");
            }
            params.put("title", mTitle.getText().toString().trim());
            // The modification time comes from the device clock, formatted as yyyy-MM-dd HH:mm:ss.
            params.put("gmtModified", DateUtil.getCurrentTime("yyyy-MM-dd HH:mm:ss"));
        } else {
            T.showShort(UbiApplication.getContext(), "数据错误!");
            return;
        }
        Tools.showLoadingDialog(InterestTribePostsModifyActivity.this);
        VolleyUtil.RequestPost("https://www.app.example/intellmanagerV2.0/tribe/post/update", params, new VolleyListenerInterface(InterestTribePostsModifyActivity.this) {
            @Override
            public void onMySuccess(String result) {
                Tools.hideLoadingDialog();
                JBaseBean bean = new Gson().fromJson(result, new TypeToken<JBaseBean>() {
                }.getType());
                // On any code other than 200 the dialog closes, no message appears, and the screen
                // stays open with its input intact.
                if (bean != null && bean.getCode() == 200) {
                    T.showShort(UbiApplication.getContext(), "修改成功!");
                    Intent intent = new Intent();
                    // Screens listening for "update_mine_page" refresh when they receive this
                    // broadcast.
                    intent.setAction("update_mine_page");
                    sendBroadcast(intent);
                    finish();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                // A network error only hides the dialog, so the user can press the button again.
                Tools.hideLoadingDialog();
            }
        });
    }
}
