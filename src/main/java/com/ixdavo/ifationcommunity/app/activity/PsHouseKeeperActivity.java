/*
 * Runs the property-steward home screen: a three-cell grid opens the repair, payment and complaint
 * screens, and a vertical list shows mixed records loaded from the ps/index endpoint. Each list
 * record has an object type and raw object data. The adapter callbacks turn that data back into
 * JSON with GsonUtil and parse it into the bean for its type, then open a detail screen or a reply
 * popup. Replies for type 2 go to addManagerReply, and pushes for type 3 go to pushPaymentMessage
 * and raise the record's count in place. The list reloads on an update_mine_page broadcast, whose
 * receiver is registered in onCreate and unregistered in onDestroy.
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
import com.ixdavo.ifationcommunity.app.adapter.PropertyManagerAdapter;
import com.ixdavo.ifationcommunity.app.dialogfrag.SendMsgPopupWindow;
import com.ixdavo.ifationcommunity.app.dialogfrag.TwoBtnDialogFrag;
import com.ixdavo.ifationcommunity.app.entity.JBaseBean;
import com.ixdavo.ifationcommunity.app.entity.PropertyManagerAdviceBean;
import com.ixdavo.ifationcommunity.app.entity.PropertyManagerHomeBean;
import com.ixdavo.ifationcommunity.app.entity.PropertyManagerPaymentBean;
import com.ixdavo.ifationcommunity.app.entity.PropertyOnlineApplyRecordBean;
import com.ixdavo.ifationcommunity.app.entity.PsCommonRepairBean;
import com.ixdavo.ifationcommunity.app.entity.PsManagerMainRepairBean;
import com.ixdavo.ifationcommunity.app.httppost.UbiHttpPosts;
import com.ixdavo.ifationcommunity.app.interfaces.OnResultListener;
import com.ixdavo.ifationcommunity.util.GsonUtil;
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

/**
 * 物业服务
 */
public class PsHouseKeeperActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Grid labels, paired by index with img; their order decides which screen a tap opens in
     * initGrid (0 repair, 1 payment, 2 advice).
     */
    private String[] text = { "报修保养", "费用催缴", "投诉建议" };
    /**
     * Grid icons paired by index with text; initGrid loops to img.length and reads text[i], so
     * both arrays must keep the same length.
     */
    private int[] img = { R.mipmap.jy_wg_sy_1, R.mipmap.jy_wg_sy_2, R.mipmap.jy_wg_sy_3 };
    /**
     * Grid rows built by initGrid, each a map whose "text" and "img" keys match the from-keys
     * given to the SimpleAdapter.
     */
    private List<Map<String, Object>> list;
    private SimpleAdapter adapter;
    private GridView gridView;
    /**
     * Shared by the grid click listener and overwritten on every tap before it is started.
     */
    private Intent intent;
    private RecyclerView recyclerView;
    private PropertyManagerAdapter wyfwMsgAdapter;
    /**
     * Popup for the current payment push; initSaySomeThingsWindow replaces it on each call.
     */
    private SendMsgPopupWindow sWindow;
    private SendMsgPopupWindow mWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tenementserve);
        initTitle();
        initGrid();
        // Must run before httpPropertyIndex, because that request's success callback calls setList
        // on wyfwMsgAdapter.
        initListview();
        httpPropertyIndex();
        // Registering after the first load means later update_mine_page broadcasts trigger a fresh
        // httpPropertyIndex call.
        registerBroadcastReceiver();
    }

    private void initTitle() {
        headBack = (LinearLayout) this.findViewById(R.id.head_back);
        headBacktext = (TextView) this.findViewById(R.id.head_backtext);
        headTitle = (TextView) this.findViewById(R.id.head_title);

        headBack.setVisibility(View.VISIBLE);
        headBacktext.setText(getString(R.string.app_door_back));
        headTitle.setText("物业管家");
        // The back area only closes this screen; no result is returned to the caller.
        headBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initGrid() {
        list = new ArrayList<Map<String, Object>>();
        // 新建一个存放图片和文字的类ArrayList
        for(int i = 0; i < img.length; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("text", text[i]);
            map.put("img", img[i]);
            list.add(map);
        }
        gridView = (GridView) findViewById(R.id.gridView);
        gridView.setNumColumns(3);
        // Keys and view ids pair up in order: "text" fills tv_item and "img" fills iv_item in each
        // cell.
        adapter = new SimpleAdapter(this, list, R.layout.grid_item_tenementserve, new String[] { "text", "img" },
        new int[] { R.id.tv_item, R.id.iv_item });
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Position maps to a target screen: 0 repair, 1 payment, 2 advice.
                if(position == 0) {
                    intent = new Intent(PsHouseKeeperActivity.this, PsManagerRepairActivity.class);
                } else if(position == 1) {
                    intent = new Intent(PsHouseKeeperActivity.this, PsManagerPaymentActivity.class);
                } else if(position == 2) {
                    intent = new Intent(PsHouseKeeperActivity.this, PsManagerAdviceActivity.class);
                }
                // The tapped position (0, 1 or 2) is stored in the intent's flags field before the
                // screen starts.
                intent.setFlags(position);
                startActivity(intent);
            }
        });
    }

    private void initListview() {
        recyclerView = (RecyclerView) findViewById(R.id.wyfw_lv);
        // The adapter reports two actions per row, opening its detail and replying, and both are
        // handled below by object type.
        wyfwMsgAdapter = new PropertyManagerAdapter(context, new PropertyManagerAdapter.OnItemClickListener() {

            @Override
            public void gotoDetail(PropertyManagerHomeBean itemBean) {
                Gson gson = new Gson();
                // objData is held as a generic object, so it is written back to JSON here and
                // parsed into the concrete bean its type needs.
                String json = GsonUtil.GsonString(itemBean.getObjData());
                // Type 1 opens the repair detail, 2 the advice detail and 3 the payment detail,
                // each with the parsed bean under the key "bean"; any other type does nothing.
                if(itemBean.getObjType() == 1) {
                    PsCommonRepairBean commonRepairBean = gson.fromJson(json, PsCommonRepairBean.class);
                    Intent intent = new Intent(PsHouseKeeperActivity.this, PsManagerRepairDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bean", commonRepairBean);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }else if(itemBean.getObjType() == 2){
                    PropertyManagerAdviceBean bean = gson.fromJson(json, PropertyManagerAdviceBean.class);
                    Intent intent = new Intent(PsHouseKeeperActivity.this, PsManagerAdviceDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bean", bean);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }else if(itemBean.getObjType() == 3){
                    PropertyManagerPaymentBean bean = gson.fromJson(json, PropertyManagerPaymentBean.class);
                    Intent intent = new Intent(PsHouseKeeperActivity.this, PsManagerPaymentDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bean", bean);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }

            }

            @Override
            public void reply(PropertyManagerHomeBean itemBean) {
                Gson gson = new Gson();
                // Type 2 parses the data as a PsManagerMainRepairBean for an advice reply, type 3
                // passes the whole record on for a payment push, and other types do nothing.
                if(itemBean.getObjType() == 2){
                    PsManagerMainRepairBean bean = gson.fromJson(GsonUtil.GsonString(itemBean.getObjData()), PsManagerMainRepairBean.class);
                    initSaySomeThingsWindow(bean);
                }else if(itemBean.getObjType() == 3){
                    initSaySomeThingsWindow(itemBean);
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new SpaceItemDecoration((int) getResources().getDimension(R.dimen.layout_40), true));
        recyclerView.setAdapter(wyfwMsgAdapter);
    }

    private void initSaySomeThingsWindow(final PropertyManagerHomeBean itemBean) {
        // 每次按当前条目新建，避免沿用上一次的条目
        sWindow = new SendMsgPopupWindow(PsHouseKeeperActivity.this, new SendMsgPopupWindow.OnItemClickListener() {
            @Override
            public void onItemClick(String msg) {
                // A null or empty message sends no request and leaves the popup's input unused.
                if(msg!=null && !msg.isEmpty()){
                    sendMsg(msg,itemBean);
                }

            }
        });
        sWindow.setText("发送");
        // Shown centred over the root view with id layout.
        sWindow.showAtLocation((View) findViewById(R.id.layout), Gravity.CENTER, 0, 0);
    }

    /**
     * Takes status and pkId from the record's payment data and posts them with the typed text to
     * pushPaymentMessage.
     */
    private void sendMsg(String msg, final PropertyManagerHomeBean itemBean) {
        String json_ = GsonUtil.GsonString(itemBean.getObjData());
        final Gson gson = new Gson();
        // Kept final so the success callback can update this same parsed bean and store it back on
        // the record.
        final PropertyManagerPaymentBean childBean = gson.fromJson(json_, PropertyManagerPaymentBean.class);

        Map<String, String> map = new HashMap<>();
        map.put("status", "" + childBean.getStatus());
        map.put("pkId", "" + childBean.getPkId());
        map.put("dectContent", msg);
        // Hidden again in both the success and the error callback.
        Tools.showLoadingDialog(this);
        VolleyUtil.RequestPost("https://api.example/intellmanagerV2.0/pay/pushPaymentMessage", map, new VolleyListenerInterface(this) {
            @Override
            public void onMySuccess(String result) {
                Tools.hideLoadingDialog();
                Gson gson_ = new Gson();
                JBaseBean jBaseBean = gson_.fromJson(result, new TypeToken<JBaseBean>() {
                }.getType());
                // Only code 200 counts as success; any other code or an unparsable null result
                // only hides the dialog, with no message and no count change.
                if(jBaseBean != null && jBaseBean.getCode() == 200) {
                    T.showShort(UbiApplication.getContext(), "推送发送成功!");
                    // Example: a count of 2 becomes 3, the bean is stored back as objData so a
                    // later push or detail parse sees 3, and the adapter redraws.
                    int pushCount = childBean.getCount();
                    childBean.setCount(pushCount +1);//--此条记录已经被推送成功+1
                    itemBean.setObjData(childBean);
                    wyfwMsgAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                T.showShort(UbiApplication.getContext(), "发送失败!");
                Tools.hideLoadingDialog();
            }
        });
    }

    /**
     * Reply popup for type 2 records, opened at the bottom centre of the root view.
     */
    private void initSaySomeThingsWindow(final PsManagerMainRepairBean bean) {
        SendMsgPopupWindow window = new SendMsgPopupWindow(PsHouseKeeperActivity.this, new SendMsgPopupWindow.OnItemClickListener() {
            @Override
            public void onItemClick(String msg) {
                if(msg!=null && !msg.isEmpty()){
                    makeReply(msg,bean);
                }

            }
        });
        window.showAtLocation((View) findViewById(R.id.layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Posts the reply with the logged-in username and bean.getId() as adviceId; loginBean is read
     * without a null check, so a logged-in user is assumed.
     */
    private void makeReply(String msg, final PsManagerMainRepairBean bean) {

        Map<String, String> map = new HashMap<>();
        map.put("replyMsg", msg);
        map.put("systemJyh", NewMainActivity.loginBean.getUsername());
        map.put("adviceId", "" + bean.getId());
        Tools.showLoadingDialog(this);
        VolleyUtil.RequestPost("https://api.example/intellmanagerV2.0/online/addManagerReply", map, new VolleyListenerInterface(this) {
            @Override
            public void onMySuccess(String result) {
                Tools.hideLoadingDialog();
                Gson gson = new Gson();
                JBaseBean jBaseBean = gson.fromJson(result, new TypeToken<JBaseBean>() {
                }.getType());
                // On code 200 only a toast is shown; the list is not changed or reloaded.
                if(jBaseBean != null && jBaseBean.getCode() == 200) {
                    T.showShort(UbiApplication.getContext(), "回复成功!");
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                T.showShort(UbiApplication.getContext(), "回复失败!");
                Tools.hideLoadingDialog();
            }
        });
    }

    /**
     * 我的界面请求数据
     * loginBean 账号对象
     */
    private void httpPropertyIndex() {
        // Without a logged-in user with a non-empty username, no request is made and the list
        // keeps its current contents.
        if(NewMainActivity.loginBean != null && !TextUtils.isEmpty(NewMainActivity.loginBean.getUsername())) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("systemJyh", NewMainActivity.loginBean.getUsername());
            Tools.showLoadingDialog(this);
            VolleyUtil.RequestPost("https://api.example/intellmanagerV2.0/ps/index", map, new VolleyListenerInterface(this) {
                @SuppressWarnings("unchecked")
                @Override
                public void onMySuccess(String result) {
                    Tools.hideLoadingDialog();
                    Gson gson = new Gson();
                    // The full generic type is given so Gson builds PropertyManagerHomeBean
                    // elements, which makes the unchecked cast below hold.
                    JBaseBean jBaseBean = gson.fromJson(result, new TypeToken<JBaseBean<List<PropertyManagerHomeBean>>>() {
                    }.getType());
                    if(jBaseBean != null && jBaseBean.getCode() == 200) {
                        List<PropertyManagerHomeBean> list = (List<PropertyManagerHomeBean>) jBaseBean.getData();
                        // Replaces the adapter's whole list with the server's records.
                        wyfwMsgAdapter.setList(list);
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

    @Override
    public void onClick(View v) {

    }

    /**
     * Asks for confirmation before cancelling an application; a dialog result of 0 means the user
     * confirmed.
     */
    private void showDialog(final PropertyOnlineApplyRecordBean recordBean) {
        new TwoBtnDialogFrag(context, R.mipmap.emptydialog_bg, "您确定要取消申请？", Gravity.CENTER, new OnResultListener() {
            @Override
            public void onCall(int result, Object obj) {
                if(result == 0) {
                    // Logged out means nothing is sent and no message is shown.
                    if(NewMainActivity.loginBean == null) return;
                    String recordId = String.valueOf(recordBean.getRecordId());
                    String recordType = String.valueOf(recordBean.getRecordType());
                    Tools.showLoadingDialog(PsHouseKeeperActivity.this);
                    UbiHttpPosts.getInstance().httpCancelApply(PsHouseKeeperActivity.this, recordId, recordType, new OnResultListener() {
                        @Override
                        public void onCall(int result, Object obj) {
                            Tools.hideLoadingDialog();
                            // A cancel result of 0 reloads the list so the cancelled record is
                            // refreshed; any other result shows a failure toast.
                            if(result == 0) {
                                //刷新数据
                                httpPropertyIndex();
                            }else {
                                Tools.showToast(PsHouseKeeperActivity.this, "取消申请失败！！！");
                            }
                        }
                    });

                }
            }
        }).showDialog();
    }
    //注册广播，刷新我的界面
    public void registerBroadcastReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        // This action string must match the one used by whoever sends the refresh broadcast.
        intentFilter.addAction("update_mine_page");
        registerReceiver(mBroadcastReceiver, intentFilter);
    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the update_mine_page action triggers a reload.
            if(intent.getAction().equals("update_mine_page")){
                httpPropertyIndex();
            }
        }
    };

    /**
     * 注销广播
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration made in onCreate through registerBroadcastReceiver.
        unregisterReceiver(mBroadcastReceiver);
    }
}
