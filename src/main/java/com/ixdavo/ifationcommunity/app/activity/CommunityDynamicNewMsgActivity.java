/*
 * Shows the signed-in user's message list and lets them delete one message by long-press or clear
 * all listed messages at once. onCreate looks up the views, creates the adapter and then fetches
 * the list. All three POST requests follow one pattern: show the loading dialog, send a list of
 * ids or the username, and on a code-200 reply replace dataList with the server's list and pass it
 * to the adapter. The remove replies carry the messages that remain, so the screen refreshes from
 * the response without a second list request. On a network error each request shows a toast and
 * hides the dialog, leaving the list as it was.
 */
package com.ixdavo.ifationcommunity.app.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.UbiApplication;
import com.ixdavo.ifationcommunity.app.adapter.CommunityDynamicNewMsgAdapter;
import com.ixdavo.ifationcommunity.app.dialogfrag.TwoBtnDialogFrag;
import com.ixdavo.ifationcommunity.app.entity.CommunityDynamicMsgBean;
import com.ixdavo.ifationcommunity.app.entity.JBaseBean;
import com.ixdavo.ifationcommunity.app.interfaces.OnResultListener;
import com.ixdavo.ifationcommunity.util.Tools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telbetia.common.utils.T;
import com.util.http.volley.VolleyListenerInterface;
import com.util.http.volley.VolleyUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 查看消息
 */
public class CommunityDynamicNewMsgActivity extends BaseActivity implements View.OnClickListener {


    private RecyclerView recycler_view;
    private CommunityDynamicNewMsgAdapter msgAdapter;
    /**
     * The list shown: initMsgData and the remove callbacks assign it, so clearMsg sends the ids of
     * the messages left.
     */
    private List<CommunityDynamicMsgBean> dataList = new ArrayList<>();
    private ImageView iv_add_release;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_dynamic);
        initView();
        // initData runs after initView because initAdapter attaches the adapter to recycler_view,
        // which initView looks up.
        initData();
    }

    private void initView() {
        headBack = (LinearLayout) findViewById(R.id.head_back);
        headBacktext = (TextView) findViewById(R.id.head_backtext);
        headTitle = (TextView) findViewById(R.id.head_title);
        headRightext = (TextView) findViewById(R.id.head_rightext);
        headBack.setVisibility(View.VISIBLE);
        headBacktext.setText(getString(R.string.app_door_back));
        headTitle.setText("所有消息");
        headRightext.setText("清空");
        headTitle.setOnClickListener(this);
        headBack.setOnClickListener(this);
        headRightext.setOnClickListener(this);

        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        iv_add_release = (ImageView) findViewById(R.id.iv_add_release);
        iv_add_release.setVisibility(View.GONE);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recycler_view.setLayoutManager(linearLayoutManager);

    }

    private void initData() {
        initAdapter();
        // The adapter is created before the request is sent, so the success callback always finds
        // msgAdapter set.
        initMsgData();
    }

    private void initAdapter() {
        msgAdapter = new CommunityDynamicNewMsgAdapter(this, new CommunityDynamicNewMsgAdapter.OnItemClick() {
            @Override
            public void onLongClick(CommunityDynamicMsgBean bean) {
                //删除消息
                TwoBtnDialogFrag dialog = new TwoBtnDialogFrag(CommunityDynamicNewMsgActivity.this,
                        R.mipmap.emptydialog_bg, getResources().getString(R.string.delete_confirm), Gravity.CENTER, new OnResultListener() {
                            @Override
                            public void onCall(int code, Object obj) {
                                // Code 0 from the dialog is the confirm choice here; any other
                                // code leaves the message in place.
                                if (code == 0) {
                                    deleteOneMsg(bean);
                                }
                            }
                        });
                dialog.showDialog();
            }
        });
        recycler_view.setAdapter(msgAdapter);
    }

    private void deleteOneMsg(CommunityDynamicMsgBean bean) {
        Map<String, String> parmas = new HashMap<>();
        List<Integer> list = new ArrayList<>();
        list.add(bean.getInfoId());
        // The single id is wrapped in a list so that single delete and clear use the same remove
        // endpoint; "" + list uses List.toString, so an infoId of 12 is sent as "[12]".
        parmas.put("ids", "" + list);
        Tools.showLoadingDialog(this);
        VolleyUtil.RequestPost("https://www.service.example/intellmanagerV2.0/cd/info/message/remove", parmas, new VolleyListenerInterface(this) {
            @Override
            public void onMySuccess(String result) {
                Tools.hideLoadingDialog();
                Gson gson = new Gson();
                // The anonymous TypeToken subclass keeps the generic element type at runtime, so
                // Gson builds CommunityDynamicMsgBean objects for the data list.
                JBaseBean<List<CommunityDynamicMsgBean>> baseBean = gson.fromJson(result, new TypeToken<JBaseBean<List<CommunityDynamicMsgBean>>>() {
                }.getType());
                // A null body or any code other than 200 keeps the current list; the loading
                // dialog has already been hidden above.
                if (baseBean != null && baseBean.getCode() == 200) {
                    dataList = baseBean.getData();
                    msgAdapter.setData(dataList);
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                T.showShort(UbiApplication.getContext(), "获取数据失败!");
                Tools.hideLoadingDialog();
            }
        });
    }

    private void initMsgData() {
        Map<String, String> params = new HashMap<>();
        // NewMainActivity.loginBean must already be set when this screen opens; the username is
        // the only parameter the list request sends.
        params.put("sysJyh", NewMainActivity.loginBean.getUsername());
        Tools.showLoadingDialog(this);
        VolleyUtil.RequestPost("https://www.service.example/intellmanagerV2.0/cd/info/message/list", params, new VolleyListenerInterface(this) {
            @Override
            public void onMySuccess(String result) {
                Tools.hideLoadingDialog();
                Gson gson = new Gson();
                JBaseBean<List<CommunityDynamicMsgBean>> baseBean = gson.fromJson(result, new TypeToken<JBaseBean<List<CommunityDynamicMsgBean>>>() {
                }.getType());
                if (baseBean != null && baseBean.getCode() == 200) {
                    dataList = baseBean.getData();
                    msgAdapter.setData(dataList);
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                T.showShort(UbiApplication.getContext(), "获取数据失败!");
                Tools.hideLoadingDialog();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The title also uses this listener but has no case here, so taps on it do nothing.
        switch (v.getId()) {
            case R.id.head_back:
                finish();
                break;
            case R.id.head_rightext:
                clearMsg();
                break;
        }
    }

    private void clearMsg() {
        Map<String, String> parmas = new HashMap<>();
        List<Integer> list = new ArrayList<>();
        // Returns before the loading dialog is shown, so an empty or null list sends no request.
        if (dataList == null || dataList.size() < 1) return;
        // Collects every id currently shown; with messages 5 and 7 the request sends "[5, 7]".
        for (CommunityDynamicMsgBean bean : dataList) {
            list.add(bean.getInfoId());
        }
        parmas.put("ids", "" + list);
        Tools.showLoadingDialog(this);
        VolleyUtil.RequestPost("https://www.service.example/intellmanagerV2.0/cd/info/message/remove", parmas, new VolleyListenerInterface(this) {
            @Override
            public void onMySuccess(String result) {
                Tools.hideLoadingDialog();
                Gson gson = new Gson();
                JBaseBean<List<CommunityDynamicMsgBean>> baseBean = gson.fromJson(result, new TypeToken<JBaseBean<List<CommunityDynamicMsgBean>>>() {
                }.getType());
                if (baseBean != null && baseBean.getCode() == 200) {
                    // The reply's data becomes the new list, so after an empty reply the next
                    // clearMsg returns early.
                    dataList = baseBean.getData();
                    msgAdapter.setData(dataList);
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                T.showShort(UbiApplication.getContext(), "获取数据失败!");
                Tools.hideLoadingDialog();
            }
        });
    }
}
