/*
 * Shows the signed-in user's online application records in a pull-to-refresh list and lets the
 * user cancel one of them. onCreate builds the header and the list, then posts the user name to
 * the record endpoint; a reply with code 200 replaces dataList and the adapter's list. Tapping an
 * item stores its index in position and opens a confirm dialog. Confirming sends a cancel request
 * for the record at that index, and a successful cancel reloads the whole list from the server.
 * dataList and position are shared by the item listener, the dialog and the cancel call.
 */
package com.ixdavo.ifationcommunity.app.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.Property.fragment.MyPullToRefreshLV;
import com.ixdavo.ifationcommunity.app.adapter.PsOnlineApplyRecordAdapter;
import com.ixdavo.ifationcommunity.app.dialogfrag.TwoBtnDialogFrag;
import com.ixdavo.ifationcommunity.app.entity.JBaseBean;
import com.ixdavo.ifationcommunity.app.entity.PropertyOnlineApplyRecordBean;
import com.ixdavo.ifationcommunity.app.httppost.UbiHttpPosts;
import com.ixdavo.ifationcommunity.app.interfaces.OnItemListener;
import com.ixdavo.ifationcommunity.app.interfaces.OnResultListener;
import com.ixdavo.ifationcommunity.util.Tools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.util.http.volley.VolleyListenerInterface;
import com.util.http.volley.VolleyUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 线上申请记录类
 */
public class PsOnlineApplyRecordActivity extends BaseActivity {

    private MyPullToRefreshLV pullToRefreshLV;
    private PsOnlineApplyRecordAdapter recordAdapter;
    /**
     * Set only from a record reply with code 200, so it stays null until the first such reply
     * arrives; httpCancelApply indexes into it.
     */
    private List<PropertyOnlineApplyRecordBean> dataList; //申请记录列表数据
    /**
     * Row index handed over by the adapter's item listener. httpCancelApply reads it to pick the
     * record, so it relies on the adapter showing rows in dataList's order.
     */
    private int position = 0; //选择的position

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ps_online_apply_record);
        initTitle();
        initList();
        httpOnlineRecord();
    }

    private void initTitle() {
        headBack = (LinearLayout) findViewById(R.id.head_back);
        headBacktext = (TextView) findViewById(R.id.head_backtext);
        headTitle = (TextView) findViewById(R.id.head_title);
        headBack.setVisibility(View.VISIBLE);
        headBacktext.setText(getString(R.string.app_door_back));
        headTitle.setText(getString(R.string.online_record));
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initList() {
        pullToRefreshLV = (MyPullToRefreshLV) findViewById(R.id.refresh_list);
        recordAdapter = new PsOnlineApplyRecordAdapter(PsOnlineApplyRecordActivity.this, new OnItemListener() {
            @Override
            public void call(Object value) {
                // The adapter must pass an Integer index here; any other value type throws
                // ClassCastException at this cast.
                position = (int) value;
                showDialog();
            }
        });
        pullToRefreshLV.setAdapter(recordAdapter);
    }

    private void httpOnlineRecord() {
        // Without a signed-in user there is no name to send, so no request is made and the list
        // keeps its current contents.
        if (NewMainActivity.loginBean == null)
            return;
        Map<String, String> param = new HashMap<>();
        param.put("systemJyh", NewMainActivity.loginBean.getUsername());
        VolleyUtil.RequestPost("https://service.example/intellmanagerV2.0/online/getOnlineRecord", param, new VolleyListenerInterface(
                PsOnlineApplyRecordActivity.this) {
            @Override
            public void onMySuccess(String result) {
                Gson gson = new Gson();
                // The TypeToken keeps the generic list type, so Gson builds
                // PropertyOnlineApplyRecordBean objects inside the data field rather than generic
                // maps.
                JBaseBean<List<PropertyOnlineApplyRecordBean>> base = gson.fromJson(result, new TypeToken<JBaseBean<List<
                        PropertyOnlineApplyRecordBean>>>() {
                }.getType());
                // Any other code leaves the previous list on screen with no message; the failure
                // toast appears only when the request itself errors.
                if (base != null && base.getCode() == 200) {
                    dataList = base.getData();
                    recordAdapter.setList(dataList);
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                Tools.showToast(PsOnlineApplyRecordActivity.this, "获取申请记录失败！！！");
            }
        });
    }

    /**
     * 显示是否确定取消对话框
     */
    private void showDialog() {
        TwoBtnDialogFrag dialogFrag = new TwoBtnDialogFrag(context, R.mipmap.emptydialog_bg, "您确定要取消申请？", Gravity.CENTER, new
                OnResultListener() {
            @Override
            public void onCall(int btnType, Object infoName) {
                // Button type 0 is taken as the confirm choice; any other type sends no request.
                if (btnType == 0) {
                    httpCancelApply();
                }
            }
        });
        dialogFrag.showDialog();
    }


    /**
     * 取消申请
     */
    private void httpCancelApply() {
        if (NewMainActivity.loginBean == null) {
            return;
        }
        // Both ids come from the record at the stored position and are sent as strings.
        String recordId = String.valueOf(dataList.get(position).getRecordId());
        String recordType = String.valueOf(dataList.get(position).getRecordType());
        // The loading dialog stays up until the cancel callback runs, which hides it on both
        // branches.
        Tools.showLoadingDialog(PsOnlineApplyRecordActivity.this);
        UbiHttpPosts.getInstance().httpCancelApply(PsOnlineApplyRecordActivity.this, recordId, recordType, new OnResultListener() {
            @Override
            public void onCall(int btnType, Object infoName) {
                Tools.hideLoadingDialog();
                // On 0 the list is fetched again rather than edited locally, so it reflects the
                // server's state after the cancel.
                if (btnType == 0) {
                    httpOnlineRecord();
                } else {
                    Tools.showToast(PsOnlineApplyRecordActivity.this, "取消申请失败！！！");
                }
            }
        });
    }

}
