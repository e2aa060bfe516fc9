/*
 * Lets the user publish a new post in a tribe; the tribe arrives as a serialized bean in the
 * "bean" extra. Image picking and the immediate upload work as on the edit screen: the latest
 * uploaded URL string is kept in urlString. Tapping the range row opens a bottom picker dialog,
 * and that pick changes only the label text. submitDate later reads the label to decide isRange.
 * houseId comes from saveId, or else the launch xqId. The release button is disabled while
 * submitting and re-enabled on each path that ends the attempt.
 */
package com.ixdavo.ifationcommunity.app.activity.interesttribe.activity;

import android.content.DialogInterface;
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
import com.ixdavo.ifationcommunity.app.activity.NewMainActivity;
import com.ixdavo.ifationcommunity.app.activity.interesttribe.bean.InterestTribeBean;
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

public class InterestTribeReleaseActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Tribe the post belongs to. Its pkId is sent as fkId, and a null bean stops the submit.
     */
    private InterestTribeBean extendsBean;
    private EditText mTitle;
    private EditText mContent;
    private TextView mReleaseStatus;
    private LinearLayout mReleaseRange;
    private TextView mRelease;
    private CheckBox cb_is_check;
    /**
     * Community id from the launching intent. submitDate uses it as houseId when saveId is null.
     */
    private String xqId;

    private MyGridView gridView;
    private RepairApplyAdapter applyAdapter;
    /**
     * Picked image URIs followed by a null that marks the add-picture cell at the end of the grid.
     */
    private List<Uri> mSelected;
    private String urlString = null;
    private String housingRange = "0";
    /**
     * When non-null, it takes priority over xqId as houseId.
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
        headTitle.setText("帖子发布");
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

        mReleaseRange.setOnClickListener(this);
        mRelease.setOnClickListener(this);

        gridView = (MyGridView) findViewById(R.id.gv_add_picture);
        mSelected = new ArrayList<>();
        // The single null makes the add cell the only cell at first, at index size - 1.
        mSelected.add(null);

        applyAdapter = new RepairApplyAdapter(InterestTribeReleaseActivity.this, mSelected);
        gridView.setAdapter(applyAdapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only a tap on the trailing null cell opens the picker, capped at 5 selections,
                // with request code 2.
                if (position == mSelected.size() - 1) {
                    Matisse.from(InterestTribeReleaseActivity.this)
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
        extendsBean = (InterestTribeBean) getIntent().getSerializableExtra("bean");
        xqId = getIntent().getStringExtra("xqId");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2 && resultCode == RESULT_OK) {
            // A new pick replaces the earlier URIs rather than adding to them.
            mSelected = Matisse.obtainResult(data);
            Log.d("Matisse", "mSelected: " + mSelected);

            if (mSelected == null || mSelected.size() <= 0) {
                mSelected = new ArrayList<>();
            }
            // The null add cell is re-appended to the new list, and setList gives that list to the
            // adapter.
            mSelected.add(null);
            applyAdapter.setList(mSelected);

            // Uploading starts right after picking. Submitting sends only the URL string from the
            // latest upload; it is omitted if that upload failed.
            upFile();
        }

        // A result for request 101 with code 100 updates the label, saveId and housingRange as on
        // the edit screen. The label text it sets is what submitDate later compares.
        if (requestCode == 101 && resultCode == 100) {
            if (data.getStringExtra("data") != null) {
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
                    // This text matches the first dialog choice, so submitDate turns it into
                    // isRange "0".
                    mReleaseStatus.setText("全公开");
                    saveId = xqId;
                }
                housingRange = data.getStringExtra("data");
            }
        }
    }

    private void upFile() {
        Map<String, String> param = new HashMap<>();
        Tools.showLoadingDialog(InterestTribeReleaseActivity.this);
        VolleyUtil.uploadRequest(InterestTribeReleaseActivity.this, "https://www.app.example/intellmanagerV2.0/upload/file", mSelected, "imgFile", param, new VolleyListenerInterface(InterestTribeReleaseActivity.this) {
            @Override
            public void onMySuccess(String result) {
                Tools.hideLoadingDialog();
                JBaseBean bean = new Gson().fromJson(result, new TypeToken<JBaseBean<String>>() {
                }.getType());
                if (bean != null && bean.getCode() == 200) {
                    // The payload is typed as String by the TypeToken above. A failed upload
                    // clears it so "picture" is left out.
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
                if (TextUtils.isEmpty(mTitle.getText())) {
                    T.showShort(UbiApplication.getContext(), "请填写标题!");
                    return;
                }
                if (TextUtils.isEmpty(mContent.getText())) {
                    T.showShort(UbiApplication.getContext(), "请进行具体表述!");
                    return;
                }
                // Disabled before sending so repeated taps cannot post twice. Each early return in
                // submitDate and both network callbacks turn it back on.
                mRelease.setEnabled(false);
                submitDate();
                break;

            case R.id.release_range:
                showPickDialog();
                break;
        }
    }

    private void showPickDialog() {
        // The dialog opens only when loginParams is non-null and non-empty; otherwise the tap does
        // nothing.
        if (NewMainActivity.loginParams != null) {
            if (NewMainActivity.loginParams.size() > 0) {
                BottomNumberPickerDialog dialog = new BottomNumberPickerDialog(this);// 创建对话框
                List<String> data = new ArrayList<>();// 创建显示数据

                // The confirm callback uses the chosen text, not its index, so these strings must
                // stay equal to the ones submitDate compares.
                data.add("全公开");
                data.add("当前小区");

                dialog.setDisplayedValues(data);// 为对话框设置显示数据

                dialog.setOnPickerListener(new BottomNumberPickerDialog.OnPickerListener() {
                    @Override
                    public void onConfirmClick(DialogInterface dialog, int id, String name) {
                        // Only the label changes here. submitDate sends isRange "1" when the label
                        // reads "当前小区".
                        mReleaseStatus.setText(name);
                    }

                    @Override
                    public void onCancelClick(DialogInterface dialog) {
                    }
                });

                dialog.show(); // 显示对话框
            }
        }
    }

    private void submitDate() {
        Map<String, String> params = new HashMap<>();

        params.put("sysJyh", NewMainActivity.loginBean.getUsername());

        // houseId prefers saveId, then xqId. If both are null the button is re-enabled and nothing
        // is sent.
        if (saveId != null) {
            params.put("houseId", saveId);
        } else if (xqId != null) {
            params.put("houseId", xqId);
        } else {
            mRelease.setEnabled(true);
            T.showShort(UbiApplication.getContext(), "数据错误!");
            return;
        }

        if (extendsBean != null) {
            // The tribe's pkId goes out as fkId, linking the new post to its tribe.
            params.put("fkId", extendsBean.getPkId() + "");
            params.put("descDetail", mContent.getText().toString().trim());
            if (urlString != null) {
                params.put("picture", urlString);
            }

            // The decision uses the label's text. For example, the layout's starting text or "全公开"
            // both give "0".
            if (mReleaseStatus.getText().toString().trim().equals("当前小区")) {
                params.put("isRange", "1");
            } else {
                params.put("isRange", "0");
            }

            if (cb_is_check.isChecked()) {
                params.put("typeId", "0");
            } else {
                params.put("typeId", "1");
            }

            params.put("title", mTitle.getText().toString().trim());
            // A new post sends gmtCreate, taken from the device clock.
            params.put("gmtCreate", DateUtil.getCurrentTime("yyyy-MM-dd HH:mm:ss"));
        } else {
            mRelease.setEnabled(true);
            T.showShort(UbiApplication.getContext(), "数据错误!");
            return;
        }
        Tools.showLoadingDialog(InterestTribeReleaseActivity.this);
        VolleyUtil.RequestPost("https://www.app.example/intellmanagerV2.0/tribe/post/save", params, new VolleyListenerInterface(InterestTribeReleaseActivity.this) {
            @Override
            public void onMySuccess(String result) {
                Tools.hideLoadingDialog();
                // The button is re-enabled before parsing, so a reply other than 200 leaves the
                // form ready to resend.
                mRelease.setEnabled(true);
                JBaseBean bean = new Gson().fromJson(result, new TypeToken<JBaseBean>() {
                }.getType());
                // On success it shows a toast, broadcasts "update_mine_page" so listening screens
                // refresh, and closes.
                if (bean != null && bean.getCode() == 200) {
                    T.showShort(UbiApplication.getContext(), "发布成功!");
                    Intent intent = new Intent();
                    intent.setAction("update_mine_page");
                    sendBroadcast(intent);
                    finish();
                } else {
                    T.showShort(UbiApplication.getContext(), "发布失败!");
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                // A network error re-enables the button and hides the dialog, with no message.
                mRelease.setEnabled(true);
                Tools.hideLoadingDialog();
            }
        });
    }
}
