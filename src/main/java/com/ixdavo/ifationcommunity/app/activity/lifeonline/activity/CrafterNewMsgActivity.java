/*
 * Lists the logged-in user's craftsman messages and lets them be deleted one at a time or all at
 * once. On open the list endpoint is queried by username, and on code 200 the returned list
 * becomes dataList and is shown vertically. Long-pressing an item opens a two-button dialog and,
 * on type 0, posts that one id to the remove endpoint; the header's right text posts every id in
 * dataList to the same endpoint. Each request shows the loading dialog and hides it in both
 * callbacks, and a code-200 reply replaces the adapter's data with the list it carries.
 */
package com.ixdavo.ifationcommunity.app.activity.lifeonline.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.UbiApplication;
import com.ixdavo.ifationcommunity.app.activity.BaseActivity;
import com.ixdavo.ifationcommunity.app.activity.NewMainActivity;
import com.ixdavo.ifationcommunity.app.activity.lifeonline.adapter.CrafterNewMsgAdapter;
import com.ixdavo.ifationcommunity.app.activity.lifeonline.bean.CrafterMsgbean;
import com.ixdavo.ifationcommunity.app.dialogfrag.TwoBtnDialogFrag;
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

public class CrafterNewMsgActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView recycler_view;
    private ImageView iv_add_release;

    private CrafterNewMsgAdapter msgAdapter;

    private List<CrafterMsgbean> dataList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_dynamic);
        initView();
        initData();
    }

    private void initView() {
        // The header views are not declared here, so these assignments fill fields inherited from
        // BaseActivity.
        headBack = findViewById(R.id.head_back);
        headBacktext = findViewById(R.id.head_backtext);
        headTitle = findViewById(R.id.head_title);
        headRightext = findViewById(R.id.head_rightext);
        headRighimg = findViewById(R.id.head_righimg);

        headBack.setVisibility(View.VISIBLE);
        headRighimg.setVisibility(View.GONE);
        headBacktext.setText(getString(R.string.app_door_back));
        headTitle.setText("所有消息");
        headRightext.setText("清空");


        // onClick has cases only for the back arrow and the right text.
        headTitle.setOnClickListener(this);
        headBack.setOnClickListener(this);
        headRightext.setOnClickListener(this);
        recycler_view = findViewById(R.id.recycler_view);
        iv_add_release = findViewById(R.id.iv_add_release);
        iv_add_release.setVisibility(View.GONE);

        // A default LinearLayoutManager stacks the messages in one vertical column.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this); //展示样式

        recycler_view.setLayoutManager(layoutManager);
    }

    private void initData() {
        // The adapter is created and attached before the first request is sent, so msgAdapter is
        // set by the time a reply reaches onMySuccess.
        initAdapter();
        initMsgData();
    }

    private void initAdapter() {
        // The adapter reports long presses through this callback, which opens the confirmation
        // dialog for that message.
        msgAdapter = new CrafterNewMsgAdapter(this, new CrafterNewMsgAdapter.OnItemClick() {
            @Override
            public void onLongClick(CrafterMsgbean bean) {
                new TwoBtnDialogFrag(CrafterNewMsgActivity.this, R.mipmap.emptydialog_bg,
                        getResources().getString(R.string.delete_confirm), Gravity.CENTER, new OnResultListener() {
                    @Override
                    public void onCall(int type, Object msg) {
                        // Only type 0 from the dialog starts the removal; any other type closes
                        // the dialog with nothing sent.
                        if (type == 0) {
                            deleteOneMsg(bean);
                        }
                    }
                }).showDialog();
            }
        });
        recycler_view.setAdapter(msgAdapter);
    }

    /**
     * Sends a remove request for a single message id. On code 200 the adapter is replaced with the
     * list in the response data, which dataList then holds for the clear-all.
     */
    private void deleteOneMsg(CrafterMsgbean msgbean) {
        Map<String, String> params = new HashMap<>();
        List<Integer> msgIds = new ArrayList<>();
        msgIds.add(msgbean.getPkId());
        // The ids go as the list's toString text, so one message with id 42 is sent as "[42]".
        params.put("ids", msgIds + "");

        Tools.showLoadingDialog(this);
        VolleyUtil.RequestPost("https://www.app.example/intellmanagerV2.0/craftsman/message/remove", params,
                new VolleyListenerInterface(this) {
                    @Override
                    public void onMySuccess(String result) {
                        Tools.hideLoadingDialog();
                        Gson gson = new Gson();
                        JBaseBean<List<CrafterMsgbean>> resultBean = gson.fromJson(result, new TypeToken<JBaseBean<List<CrafterMsgbean>>>() {
                        }.getType());
                        // Any code other than 200, or a null parse, leaves the list and dataList
                        // as they were, with no message shown.
                        if (resultBean != null && resultBean.getCode() == 200) {
                            dataList = resultBean.getData();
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
        // NewMainActivity.loginBean must already hold the logged-in user before this screen opens,
        // because its username keys the query.
        params.put("sysJyh", NewMainActivity.loginBean.getUsername());
        Tools.showLoadingDialog(this);
        VolleyUtil.RequestPost("https://www.app.example/intellmanagerV2.0/craftsman/message/list", params,
                new VolleyListenerInterface(this) {
                    @Override
                    public void onMySuccess(String result) {
                        Tools.hideLoadingDialog();
                        Gson gson = new Gson();
                        JBaseBean<List<CrafterMsgbean>> resultBean = gson.fromJson(result, new TypeToken<JBaseBean<List<CrafterMsgbean>>>() {
                        }.getType());
                        if (resultBean != null && resultBean.getCode() == 200) {
                            // dataList keeps the loaded list so that clearMsg can collect its ids
                            // later.
                            dataList = resultBean.getData();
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
        Map<String, String> params = new HashMap<>();
        List<Integer> msgIds = new ArrayList<>();

        // With no loaded messages the method returns before the loading dialog appears, so nothing
        // is sent.
        if (dataList == null || dataList.size() < 1) return;
        for (CrafterMsgbean msgbean : dataList) {
            msgIds.add(msgbean.getPkId());
        }

        // All ids go in one request as the list's text; ids 3 and 7 become "[3, 7]".
        params.put("ids", msgIds + "");

        Tools.showLoadingDialog(this);
        VolleyUtil.RequestPost("https://www.app.example/intellmanagerV2.0/craftsman/message/remove", params,
                new VolleyListenerInterface(this) {
                    @Override
                    public void onMySuccess(String result) {
                        Tools.hideLoadingDialog();
                        Gson gson = new Gson();
                        JBaseBean<List<CrafterMsgbean>> resultBean = gson.fromJson(result, new TypeToken<JBaseBean<List<CrafterMsgbean>>>() {
                        }.getType());
                        if (resultBean != null && resultBean.getCode() == 200) {
                            // On code 200 the adapter shows the list returned by the server.
                            List<CrafterMsgbean> crafterMsgbeans = resultBean.getData();
                            msgAdapter.setData(crafterMsgbeans);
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
