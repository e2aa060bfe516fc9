/*
 * Property-service home screen. It has a fixed grid of eight feature entries, each opening its own
 * activity, and a RecyclerView of recent records that httpPropertyIndex loads from the backend for
 * the logged-in user. The list adapter reports taps as a map with "type" and "bean", and the
 * screen routes on that type. Type 4 confirms and cancels an online application, then reloads the
 * list. A receiver registered in onCreate and removed in onDestroy also reloads the list on any
 * "update_mine_page" broadcast.
 */
package com.ixdavo.ifationcommunity.app.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.UbiApplication;
import com.ixdavo.ifationcommunity.app.adapter.WYFWMsgAdapter;
import com.ixdavo.ifationcommunity.app.dialogfrag.TwoBtnDialogFrag;
import com.ixdavo.ifationcommunity.app.entity.JBaseBean;
import com.ixdavo.ifationcommunity.app.entity.PropertyAdviceRecordBean;
import com.ixdavo.ifationcommunity.app.entity.PropertyHomeBean;
import com.ixdavo.ifationcommunity.app.entity.PropertyOnlineApplyRecordBean;
import com.ixdavo.ifationcommunity.app.entity.PropertyPayListBeanT;
import com.ixdavo.ifationcommunity.app.entity.PsCommonRepairBean;
import com.ixdavo.ifationcommunity.app.httppost.UbiHttpPosts;
import com.ixdavo.ifationcommunity.app.interfaces.OnItemListener;
import com.ixdavo.ifationcommunity.app.interfaces.OnResultListener;
import com.ixdavo.ifationcommunity.util.Tools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vallavel.adapter.SpaceItemDecoration;
import com.telbetia.common.utils.T;
import com.util.http.volley.VolleyListenerInterface;
import com.util.http.volley.VolleyUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TenementServeActivity extends BaseActivity {
    /**
     * One map per grid cell, with keys "text" and "img"; filled by initGrid in array order.
     */
    private List<Map<String,Object>> list ;   // Map---集合
    private GridView gridView;
    private SimpleAdapter adapter;  //simpleAdapter---适配器
    private RecyclerView recyclerView;

    private WYFWMsgAdapter wyfwMsgAdapter;

    /**
     * Reused by every grid tap; each position 0 to 7 overwrites it before startActivity.
     */
    private Intent intent;

    /**
     * Parallel to img: index i gives the label of cell i, and grid position i opens the matching
     * activity in onItemClick, so all three must keep the same order.
     */
    private String[] text={"报修保养", "物业缴费", "在线申请", "投诉建议", "车辆信息", "停车缴费", "车辆通行证","车位共享"};
    private int[] img={R.mipmap.jy_tenement_wyby, R.mipmap.jy_tenement_wyjf, R.mipmap.jy_tenement_zxsq,R.mipmap.jy_tenement_tsjy,R.mipmap.jy_tenement_clxx
            ,R.mipmap.jy_tenement_tcjf,R.mipmap.jy_tenement_cltxz,R.mipmap.jy_tenement_cwgx};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tenementserve);
        initTitle();
        initGrid();
        initListview();
        httpPropertyIndex();
        registerBroadcastReceiver();
    }

    private void initTitle() {
        headBack = (LinearLayout) findViewById(R.id.head_back);
        headBacktext = (TextView) findViewById(R.id.head_backtext);
        headTitle = (TextView) findViewById(R.id.head_title);
        headBack.setVisibility(View.VISIBLE);
        headBacktext.setText(getString(R.string.app_door_back));
        headTitle.setText("物业服务");
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initGrid(){
        list = new ArrayList<Map<String, Object>>();
        // The loop is bounded by img.length, so text needs at least as many entries; both hold
        // eight.
        for (int i = 0; i < img.length; i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("text", text[i]);
            map.put("img", img[i]);
            list.add(map);
        }
        gridView = (GridView) findViewById(R.id.gridView);
        // SimpleAdapter puts the "text" string into tv_item and uses the "img" int as the image
        // resource of iv_item.
        adapter = new SimpleAdapter(this, list, R.layout.grid_item_tenementserve,
                new String[] { "text","img" }, new int[] {R.id.tv_item,R.id.iv_item});
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions follow the arrays: 0 repair, 1 fee payment, 2 online application, 3
                // complaints, 4 vehicle info, 5 parking payment, 6 vehicle pass, 7 parking-space
                // sharing.
                if (position == 0){
                    intent = new Intent(TenementServeActivity.this, RepairActivity.class);
                }else if(position == 1){
                    intent = new Intent(TenementServeActivity.this, TenementPaymentActivity.class);
                }else if (position == 2){
                    intent = new Intent(TenementServeActivity.this, PsOnlineApplyActivity.class);
                }else if (position  == 3){
                    intent = new Intent(TenementServeActivity.this, PsComplaintAdviceActivity.class);
                }else if (position == 4){
                    intent = new Intent(TenementServeActivity.this, PsCarinfoListActivity.class);
                }else if (position == 5){
                    intent = new Intent(TenementServeActivity.this, PsMarkingPaymentActivity.class);
                }else if (position == 6){
                    intent = new Intent(TenementServeActivity.this, PsPassCarActivity.class);
                }else if (position == 7){
                    intent = new Intent(TenementServeActivity.this, PsCarShareActivity.class);
                }
                startActivity(intent);
            }
        });
    }

    private void initListview(){
        recyclerView = findViewById(R.id.wyfw_lv);
        // The adapter passes an ArrayMap whose "type" picks the branch and whose "bean" holds the
        // record; types other than 1 to 5 do nothing.
        wyfwMsgAdapter = new WYFWMsgAdapter(context, new OnItemListener() {
            @Override
            public void call(Object obj) {
                ArrayMap map = (ArrayMap) obj;
                // The cast unboxes, so "type" must hold an Integer or this throws.
                int type = (int) map.get("type");

                switch (type){
                    case 1:
                    // Types 1 and 2 share the repair detail screen; the type extra lets that
                    // screen tell them apart.
                    case 2:
                    {
                        PsCommonRepairBean recordBean = (PsCommonRepairBean)map.get("bean");

                        Intent intent = new Intent(TenementServeActivity.this, PsRepairDetailActivity.class);
                        // The bean is optional here, while the type is always passed.
                        if(recordBean != null)
                            intent.putExtra("entity", recordBean);
                        intent.putExtra("type", type);
                        startActivity(intent);
                    }
                    break;
                    case 3:
                    {
                        PropertyPayListBeanT recordBean = (PropertyPayListBeanT)map.get("bean");
                        // Opened with startActivity, so this screen gets no result back from the
                        // payment screen.
                        Intent intent = new Intent(TenementServeActivity.this, TenementPaymentPayActivityT.class);
                        intent.putExtra("entity", recordBean);
                        intent.putExtra("comeType", "main");
                        startActivity(intent);
                    }
                    break;
                    case 4:
                    {
                        PropertyOnlineApplyRecordBean recordBean = (PropertyOnlineApplyRecordBean)map.get("bean");
                        // Type 4 opens no screen; it asks to confirm cancelling the application.
                        showDialog(recordBean);
                    }
                    break;
                    case 5:
                    {
                        PropertyAdviceRecordBean recordBean = (PropertyAdviceRecordBean) map.get("bean");
                        Intent intent = new Intent(TenementServeActivity.this, PsAdviceDetailActivity.class);
                        // Advice records go in a Bundle under "bean", unlike the other branches
                        // that use "entity".
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("bean",recordBean);
                        intent.putExtras(bundle);

                        startActivity(intent);
                    }
                    break;
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new SpaceItemDecoration((int) getResources().getDimension(R.dimen.layout_40), true));
        recyclerView.setAdapter(wyfwMsgAdapter);
    }

    private void httpPropertyIndex() {
        // Without a logged-in username nothing is requested and the list keeps what it showed
        // before.
        if(NewMainActivity.loginBean == null || TextUtils.isEmpty(NewMainActivity.loginBean.getUsername()))
            return;

        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("systemJyh", NewMainActivity.loginBean.getUsername());
        Tools.showLoadingDialog(this);

        VolleyUtil.RequestPost("https://www.app-server.example/intellmanagerV2.0/pm/index", mapParams, new VolleyListenerInterface(TenementServeActivity.this) {
            @Override
            public void onMySuccess(String result) {
                Tools.hideLoadingDialog();

                Gson gson = new Gson();
                JBaseBean<List<PropertyHomeBean>> baseBean = gson.fromJson(result, new TypeToken<JBaseBean<List<PropertyHomeBean>>>() {
                }.getType());
                // A non-200 code is ignored silently; the list only changes when the data arrives
                // with code 200.
                if(baseBean != null && baseBean.getCode() == 200) {
                    List<PropertyHomeBean> bean = baseBean.getData();
                    wyfwMsgAdapter.setList(bean);
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                // Network failures show a toast and leave the current list unchanged.
                T.showShort(UbiApplication.getContext(), "获取数据失败!");
                Tools.hideLoadingDialog();
            }
        });
    }

    private void showDialog(final PropertyOnlineApplyRecordBean recordBean) {
        TwoBtnDialogFrag dialogFrag = new TwoBtnDialogFrag(context, R.mipmap.emptydialog_bg, "您确定要取消申请？", Gravity.CENTER, new OnResultListener() {
            @Override
            public void onCall(int resultCode, Object result) {
                // Only resultCode 0 from the dialog proceeds with the cancel; any other code just
                // closes it.
                if (resultCode == 0) {
                    // Checked again because the dialog may return after the login state changed.
                    if (NewMainActivity.loginBean == null)
                        return;

                    // The id and type are sent as strings, e.g. a record id of 42 becomes "42".
                    String recordId = String.valueOf(recordBean.getRecordId());
                    String recordType = String.valueOf(recordBean.getRecordType());
                    Tools.showLoadingDialog(TenementServeActivity.this);
                    UbiHttpPosts.getInstance().httpCancelApply(TenementServeActivity.this, recordId, recordType, new OnResultListener() {
                        @Override
                        public void onCall(int resultCode, Object result) {
                            Tools.hideLoadingDialog();
                            // On success the whole list is reloaded so the cancelled record's new
                            // state appears.
                            if (resultCode == 0) {
                                //取消成功，刷新列表
                                httpPropertyIndex();
                            } else {
                                Tools.showToast(TenementServeActivity.this, "取消申请失败！！！");
                            }
                        }
                    });
                }
            }
        });
        dialogFrag.showDialog();
    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter admits only this action, so every delivered intent reloads the list.
            if (intent.getAction().equals("update_mine_page")) {
                httpPropertyIndex();
            }
        }
    };

    public void registerBroadcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("update_mine_page");
        // 注册广播
        registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here balances the registration made in onCreate, so the receiver does not
        // outlive the activity.
        if(mBroadcastReceiver != null)
            unregisterReceiver(mBroadcastReceiver);
    }
}
