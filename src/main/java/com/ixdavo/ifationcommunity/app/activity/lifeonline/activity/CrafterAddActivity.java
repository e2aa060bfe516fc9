/*
 * Builds a new post from a title, a body, optional media, a category chosen in a bottom picker and
 * a visibility range returned by CommunityDynamicRangeActivity, then posts it to the craftsman
 * save endpoint. Media chosen with Matisse is uploaded as soon as the picker returns, and the
 * string the server sends back is kept in urlString. The callbacks fill the fields mSelected,
 * urlString, housingType and housingRange, and submitDate reads all of them when the user
 * publishes. Publishing needs a non-empty title and body. On code 200 it broadcasts
 * "update_mine_page" and closes the screen.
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

public class CrafterAddActivity extends BaseActivity implements View.OnClickListener {
    private RepairApplyAdapter applyAdapter;
    private MyGridView gridView;
    /**
     * Holds the picked media plus one null entry kept at the end; the grid position of that null
     * entry is the cell that opens the picker.
     */
    private List<Uri> mSelected;
    private TextView mRelease;

    private EditText mTitle,mContent;

    /**
     * Holds the data string from the last upload that returned code 200; submitDate sends it as
     * "picture".
     */
    private String urlString = null;
    /**
     * xqId is read once from the intent and sent as houseId; housingRange is sent as isRange and
     * stays "0" until the range screen returns a value.
     */
    private String xqId,housingRange="0";
    private TextView mName;
    private TextView mReleaseStatus;
    /**
     * Picker index sent as typeId; an int field starts at 0, which is the first picker entry
     * "能工巧匠", so a post has a category even if the picker is never opened.
     */
    private int housingType;
    private LinearLayout mType;
    private LinearLayout mReleaseRange;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crafter_add);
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

        gridView = (MyGridView) findViewById(R.id.gv_add_picture);
        // The list starts with only the null entry, so an empty grid shows one cell at position 0,
        // which equals size-1.
        mSelected = new ArrayList<>();
        mSelected.add(null);
        applyAdapter = new RepairApplyAdapter(this, mSelected);
        gridView.setAdapter(applyAdapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the last cell reacts. For example, with two picks the list is [u1, u2,
                // null], so position 2 opens the picker and positions 0 and 1 do nothing.
                if (position == mSelected.size() -1) {

                    // Allows up to 5 items of any MIME type, plus camera capture through the app's
                    // file provider; the result comes back to onActivityResult under request code
                    // 2.
                    Matisse.from(CrafterAddActivity.this)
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
        xqId = getIntent().getStringExtra("xqId");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2 && resultCode == RESULT_OK) {
            // The new pick replaces the earlier selection instead of adding to it, so items from a
            // previous pick are dropped.
            mSelected = Matisse.obtainResult(data);
            Log.d("Matisse", "mSelected: " + mSelected);

            // A null or empty result becomes a fresh list so the null entry can still be appended
            // below.
            if (mSelected == null || mSelected.size() <= 0) {
                mSelected = new ArrayList<>();
            }
            // The null entry is added again so that the refreshed grid keeps its picker cell in
            // last place.
            mSelected.add(null);
            applyAdapter.setList(mSelected);

            // urlString is cleared here and set again only when the upload returns code 200. After
            // an error or a non-200 code it stays null.
            urlString = null;
            // The upload starts straight after the pick, so publishing before the upload callback
            // arrives sends the post without a picture.
            upFile();
        }

        // The range screen answers with result code 100 and a "data" extra. "1" shows 选定范围 and any
        // other non-null value shows 公开, and the raw value becomes housingRange. A null extra
        // leaves both the label and housingRange unchanged.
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
     * Sends the whole mSelected list as the multipart field "imgFile" with no other form fields.
     * It shows a loading dialog that both callbacks hide.
     */
    private void upFile() {
        HashMap<String, String> map = new HashMap<>();
        Tools.showLoadingDialog(this);
        VolleyUtil.uploadRequest(this,
                "https://api.service.example/intellmanagerV2.0/upload/file",
                mSelected, "imgFile", map, new VolleyListenerInterface(this) {
                    @Override
                    public void onMySuccess(String result) {
                        Tools.hideLoadingDialog();
                        Gson gson = new Gson();
                        // The response is parsed as JBaseBean<String>, and only code 200 stores
                        // its data. A non-200 code leaves urlString null and shows nothing, while
                        // a network error shows a toast.
                        JBaseBean<String> bean = gson.fromJson(result, new TypeToken<JBaseBean<String>>() {
                        }.getType());
                        if (bean != null) {
                            if (bean.getCode() == 200) {
                                urlString = bean.getData();
                            }
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        Tools.hideLoadingDialog();
                        T.showShort(UbiApplication.getContext(), "图片上传失败!");
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // initView registers this handler on the publish button, the category row and the range
        // row.
        switch (v.getId()) {
            case R.id.btn_release:
                // The title is checked before the body, so when both are empty the user only sees
                // the title prompt.
                if (TextUtils.isEmpty(mTitle.getText())) {
                    T.showShort(UbiApplication.getContext(), "请填写标题!");
                    return;
                }
                if (TextUtils.isEmpty(mContent.getText())) {
                    T.showShort(UbiApplication.getContext(), "请进行具体表述!");
                    return;
                }
                // Sends whatever urlString holds at this moment, and does not wait for an upload
                // that is still running.
                submitDate();
                break;
            case R.id.ly_housing_type:
                showPickDialog();
                break;
            case R.id.release_range:
                Intent intent = new Intent(this, CommunityDynamicRangeActivity.class);
                startActivityForResult(intent, 101);
                break;
        }
    }

    private void showPickDialog() {
        BottomNumberPickerDialog dialog = new BottomNumberPickerDialog(this);
        // The position of each entry sets the typeId that gets sent: 0 is "能工巧匠" and 1 is "求助".
        // CrafterDetailActivity maps the same numbers back to the same labels.
        List<String> list = new ArrayList<>();
        list.add("能工巧匠");
        list.add("求助");
        dialog.setDisplayedValues(list);
        dialog.setOnPickerListener(new BottomNumberPickerDialog.OnPickerListener() {
            @Override
            public void onConfirmClick(DialogInterface dialog, int which, String selectedText) {
                mName.setText(selectedText);
                // Only a confirm stores the index; a cancel keeps the previous choice.
                housingType = which;
            }

            @Override
            public void onCancelClick(DialogInterface dialog) {

            }
        });
        dialog.show();
    }

    private void submitDate() {
        HashMap<String, String> map = new HashMap<>();
        // The logged-in username, taken from the static loginBean, is sent as sysJyh.
        map.put("sysJyh", NewMainActivity.loginBean.getUsername());
        map.put("houseId", xqId);
        map.put("descDetail", mContent.getText().toString().trim());
        // "picture" is left out entirely when no upload has returned code 200.
        if (urlString != null) {
            map.put("picture", urlString);
        }
        map.put("isRange",  housingRange);
        map.put("typeId", "" + housingType);
        map.put("title", mTitle.getText().toString().trim());
        // The creation time is formatted on the device with the device clock.
        map.put("gmtCreate", DateUtil.getCurrentTime("yyyy-MM-dd HH:mm:ss"));
        StringBuilder builder = new StringBuilder("https://api.service.example/intellmanagerV2.0/craftsman/save");

        Tools.showLoadingDialog(this);
        VolleyUtil.RequestPost(builder.toString(),
                map,
                new VolleyListenerInterface(this) {
                    @Override
                    public void onMySuccess(String result) {
                        Tools.hideLoadingDialog();
                        Gson gson = new Gson();
                        JBaseBean bean = gson.fromJson(result, new TypeToken<JBaseBean>() {
                        }.getType());
                        // Only code 200 gives feedback. Other codes and network errors just hide
                        // the loading dialog and keep the screen open with the input intact.
                        if (bean != null) {
                            if (bean.getCode() == 200) {
                                T.showShort(UbiApplication.getContext(), "发布成功!");
                                Intent intent = new Intent();
                                intent.setAction("update_mine_page");
                                // Other screens listening for "update_mine_page" refresh, and then
                                // this screen closes.
                                sendBroadcast(intent);
                                finish();
                            }
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        Tools.hideLoadingDialog();
                    }
                });
    }
}
