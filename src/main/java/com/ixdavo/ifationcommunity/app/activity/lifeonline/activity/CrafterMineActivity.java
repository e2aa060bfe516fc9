/*
 * Shows a list of craftsman and help-request posts for one user, and lets the viewer like, comment
 * on, edit and delete them. onCreate reads xqId and sysJyh from the intent, builds the header and
 * RecyclerView, and attaches a CrafterAdapter whose callbacks lead to the network methods here. It
 * then loads the list and registers a receiver for the "update_mine_page" action. Each successful
 * like, comment or delete calls setUp, which broadcasts that action, and the receiver reloads the
 * whole list through initListData. CrafterModifyActivity sends the same broadcast after a save, so
 * edits made there also show up here.
 */
package com.ixdavo.ifationcommunity.app.activity.lifeonline.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.ixdavo.ifationcommunity.app.activity.BaseActivity;
import com.ixdavo.ifationcommunity.app.activity.NewMainActivity;
import com.ixdavo.ifationcommunity.app.activity.lifeonline.adapter.CrafterAdapter;
import com.ixdavo.ifationcommunity.app.activity.lifeonline.bean.CrafterMainBean;
import com.ixdavo.ifationcommunity.app.comunication.bean.PersonalBean;
import com.ixdavo.ifationcommunity.app.dialogfrag.SendMsgPopupWindow;
import com.ixdavo.ifationcommunity.app.entity.JBaseBean;
import com.ixdavo.ifationcommunity.util.DateUtil;
import com.ixdavo.ifationcommunity.util.SharedPreferencesUtil;
import com.ixdavo.ifationcommunity.util.Tools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vallavel.adapter.SpaceItemDecoration;
import com.telbetia.common.utils.T;
import com.util.http.volley.VolleyListenerInterface;
import com.util.http.volley.VolleyUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description: For Crafter and Ask For Help
 */
public class CrafterMineActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView recyclerView;
    private CrafterAdapter adapter;
    /**
     * Sent as houseId in the list query and as the xqId extra to the message and add screens; it
     * may be null, in which case houseId is left out of the query.
     */
    private String xqId;
    /**
     * Username whose posts are listed; null means the logged-in user's own list, and it chooses
     * both the header title and the type value of the list query.
     */
    private String sysJyh;

    private ImageView mRelease;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_dynamic);
        // The extras are read before initView and initData because both branch on sysJyh.
        xqId = getIntent().getStringExtra("xqId");
        sysJyh = getIntent().getStringExtra("sysJyh");
        initView();
        // initData must follow initView, since initAdapter calls setAdapter on the recyclerView
        // that initView looks up.
        initData();
        registerBroadcastReceiver();
    }

    private void initView() {
        headBack = (LinearLayout) findViewById(R.id.head_back);
        headBacktext = (TextView) findViewById(R.id.head_backtext);
        headRighmsg = (ImageView) findViewById(R.id.head_righmsg);
        headRighmsg.setImageResource(R.mipmap.jy_dongtai_dt_sy_2);
        headBackimg = (ImageView) findViewById(R.id.head_righimg);
        headBackimg.setVisibility(View.GONE);
        headTitle = (TextView) findViewById(R.id.head_title);
        headRighmsg.setVisibility(View.VISIBLE);
        headBack.setVisibility(View.VISIBLE);
        headBacktext.setText(getString(R.string.app_door_back));
        // With no sysJyh extra the title keeps the layout's default text; otherwise it tells the
        // viewer's own posts apart from another user's.
        if (sysJyh != null) {
            if (sysJyh.equals(NewMainActivity.loginBean.getUsername())) {
                headTitle.setText("我发布的");
            } else {
                headTitle.setText("他发布的");
            }
        }

        headTitle.setOnClickListener(this);
        headBack.setOnClickListener(this);
        headRighmsg.setOnClickListener(this);

        mRelease = findViewById(R.id.iv_add_release);
        mRelease.setOnClickListener(this);

        recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpaceItemDecoration(40, true));
    }

    private void initData() {
        initAdapter();
        initListData();
    }

    /**
     * Builds the query from the intent extras. type is 0 when no sysJyh was passed (the logged-in
     * username is sent instead), 2 when sysJyh equals the logged-in username, and 1 for any other
     * user. For example, with sysJyh "u2" while logged in as "u1", the query has sysJyh=u2 and
     * type=1. The adapter's data is replaced only on code 200, so an error or other code leaves
     * the current rows on screen.
     */
    private void initListData() {
        Map<String, Object> params = new HashMap<>();
        if (xqId != null) {
            params.put("houseId", xqId);
        }
        if (sysJyh != null) {
            if (sysJyh.equals(NewMainActivity.loginBean.getUsername())) {
                params.put("sysJyh", sysJyh);
                params.put("type", "2");
            } else {
                params.put("sysJyh", sysJyh);
                params.put("type", "1");
            }
        } else {
            params.put("sysJyh", NewMainActivity.loginBean.getUsername());
            params.put("type", "0");
        }
        // Both callbacks hide this dialog, so it closes whether the request succeeds or fails.
        Tools.showLoadingDialog(this);
        VolleyUtil.RequestPost("https://www.service.example/intellmanagerV2.0/craftsman/list", params, new VolleyListenerInterface(this) {

            @Override
            public void onMySuccess(String result) {
                Tools.hideLoadingDialog();
                Gson gson = new Gson();
                // The TypeToken subclass keeps the nested generic type, so Gson can build
                // CrafterMainBean items inside the list instead of plain maps.
                JBaseBean<List<CrafterMainBean>> bean = gson.fromJson(result, new TypeToken<JBaseBean<List<CrafterMainBean>>>() {
                }.getType());
                if (bean != null && bean.getCode() == 200) {
                    List<CrafterMainBean> beanList = bean.getData();
                    adapter.setData(beanList);
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                Tools.hideLoadingDialog();
            }
        });
    }

    private void initAdapter() {
        // Row actions from the adapter are routed to the detail and modify screens or to the
        // network methods below, each with the tapped item and its position.
        adapter = new CrafterAdapter(this, new CrafterAdapter.OnClick() {

            @Override
            public void onDetailClick(CrafterMainBean item, int position) {
                Intent intent = new Intent(CrafterMineActivity.this, CrafterDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("bean", item);
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void addLike(CrafterMainBean item, int position) {
                // isPraise 1 means the viewer already likes the post, so "2" is sent to withdraw
                // it; any other value sends "1" to add a like.
                if (item.getIsPraise() == 1) {
                    doGiveLike("2", item, position);
                } else {
                    doGiveLike("1", item, position);
                }
            }

            // This callback does nothing on this screen.
            @Override
            public void toApplyPage(CrafterMainBean item, int position) {
            }

            @Override
            public void comment(CrafterMainBean item, int position) {
                initSaySomeThingsWindow(item);
            }

            @Override
            public void modifyItem(CrafterMainBean item, int position) {
                Intent intent = new Intent(CrafterMineActivity.this, CrafterModifyActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("bean", item);
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void delItem(CrafterMainBean item, int position) {
                deleteItem(item, position);
            }
        });
        adapter.setType("1");
        recyclerView.setAdapter(adapter);
    }

    /**
     * isPraise "1" adds a like and stamps gmtCreate, and "2" removes it and stamps gmtModified. On
     * code 200 the item's isPraise is set to the value just sent and its row is refreshed in
     * place. setUp then triggers a full reload. On any other code or an error the item keeps its
     * old state.
     */
    private void doGiveLike(String isPraise, CrafterMainBean item, int position) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("sysJyh", NewMainActivity.loginBean.getUsername());
        params.put("infoId", String.valueOf(item.getPkId()));
        params.put("isPraise", isPraise);
        if (isPraise.equals("2")) {
            params.put("gmtModified", DateUtil.getCurrentTime("yyyy-MM-dd HH:mm:ss"));
        } else {
            params.put("gmtCreate", DateUtil.getCurrentTime("yyyy-MM-dd HH:mm:ss"));
        }
        Tools.showLoadingDialog(this);
        VolleyUtil.RequestPost("https://www.service.example/intellmanagerV2.0/craftsman/praise/update", params, new VolleyListenerInterface(this) {

            @Override
            public void onMySuccess(String result) {
                Tools.hideLoadingDialog();
                Gson gson = new Gson();
                JBaseBean bean = gson.fromJson(result, new TypeToken<JBaseBean>() {
                }.getType());
                if (bean != null && bean.getCode() == 200) {
                    if (isPraise.equals("1")) {
                        T.showShort(UbiApplication.getContext(), "点赞成功!");
                        item.setIsPraise(1);
                        adapter.setChange(item, position);
                    } else {
                        T.showShort(UbiApplication.getContext(), "取消点赞成功!");
                        item.setIsPraise(2);
                        adapter.setChange(item, position);
                    }
                    setUp();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                Tools.hideLoadingDialog();
            }
        });
    }

    /**
     * The popup passes only a non-null, non-empty message on to makeComment, so a blank submit
     * sends nothing.
     */
    private void initSaySomeThingsWindow(CrafterMainBean item) {
        SendMsgPopupWindow menuWindow = new SendMsgPopupWindow(this,
                new SendMsgPopupWindow.OnItemClickListener() {

                    @Override
                    public void onItemClick(String msg) {
                        if (msg != null && !msg.isEmpty()) {
                            makeComment(msg, item);
                        }
                    }
                });
        // 显示窗口
        menuWindow.showAtLocation((View) findViewById(R.id.layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
    }

    private void makeComment(String msg, CrafterMainBean item) {
        // Without a stored profile under "personal_key", the comment is sent with the logged-in
        // username as the sender name.
        PersonalBean userInfo = (PersonalBean) SharedPreferencesUtil.readBinary(this, "personal_key");
        Map<String, Object> params = new HashMap<>();
        params.put("infoId", String.valueOf(item.getPkId()));
        params.put("fromSysJyh", NewMainActivity.loginBean.getUsername());
        if (userInfo != null) {
            params.put("fromSysName", userInfo.getNickname());
        } else {
            params.put("fromSysName", NewMainActivity.loginBean.getUsername());
        }
        params.put("commentInfo", msg);
        params.put("gmtCreate", DateUtil.getCurrentTime("yyyy-MM-dd HH:mm:ss"));
        Tools.showLoadingDialog(this);
        // Only the response code is checked; the new comment appears through the list reload that
        // setUp triggers, not from the parsed reply.
        VolleyUtil.RequestPost("https://www.service.example/intellmanagerV2.0/craftsman/comment/save", params, new VolleyListenerInterface(this) {

            @Override
            public void onMySuccess(String result) {
                Tools.hideLoadingDialog();
                Gson gson = new Gson();
                JBaseBean<List<CrafterMainBean.CommentBean>> bean = gson.fromJson(result, new TypeToken<JBaseBean<List<CrafterMainBean.CommentBean>>>() {
                }.getType());
                if (bean != null && bean.getCode() == 200) {
                    setUp();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                Tools.hideLoadingDialog();
            }
        });
    }

    /**
     * Sends the post's pkId with the logged-in username. On code 200 the row is removed from the
     * adapter at once, and setUp then reloads the list from the server.
     */
    private void deleteItem(CrafterMainBean item, int position) {
        Map<String, Object> params = new HashMap<>();
        params.put("pkId", String.valueOf(item.getPkId()));
        params.put("sysJyh", NewMainActivity.loginBean.getUsername());
        VolleyUtil.RequestPost("https://www.service.example/intellmanagerV2.0/craftsman/remove", params, new VolleyListenerInterface(this) {

            @Override
            public void onMySuccess(String result) {
                Tools.hideLoadingDialog();
                Gson gson = new Gson();
                JBaseBean bean = gson.fromJson(result, new TypeToken<JBaseBean>() {
                }.getType());
                if (bean != null && bean.getCode() == 200) {
                    adapter.delItem(item);
                    setUp();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                Tools.hideLoadingDialog();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // head_title is registered as well but reaches the default branch, so tapping it does
        // nothing.
        switch (v.getId()) {
            case R.id.head_back:
                finish();
                break;
            case R.id.head_righmsg:
                // xqId is passed on as it came in, including null.
                Intent intent = new Intent(CrafterMineActivity.this, CrafterNewMsgActivity.class);
                intent.putExtra("xqId", xqId);
                startActivity(intent);
                break;
            case R.id.iv_add_release:
                Intent intent2 = new Intent(CrafterMineActivity.this, CrafterAddActivity.class);
                intent2.putExtra("xqId", xqId);
                startActivity(intent2);
                break;
            default:
                break;
        }
    }

    /**
     * Reloads the list whenever "update_mine_page" arrives, whether it comes from setUp here or
     * from the modify screen after a save.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("update_mine_page")) {
                initListData();
            }
        }
    };

    /**
     * Called once from onCreate; the matching unregisterReceiver is in onDestroy, and the two
     * calls must stay paired.
     */
    public void registerBroadcastReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("update_mine_page");
        registerReceiver(mBroadcastReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mBroadcastReceiver != null) {
            // 注销广播
            unregisterReceiver(mBroadcastReceiver);
        }
    }

    // 通知列表刷新
    private void setUp() {
        Intent intent = new Intent();
        intent.setAction("update_mine_page");
        // This broadcast also reaches this activity's own receiver, so every setUp call ends in a
        // fresh initListData request.
        sendBroadcast(intent);
    }

}
