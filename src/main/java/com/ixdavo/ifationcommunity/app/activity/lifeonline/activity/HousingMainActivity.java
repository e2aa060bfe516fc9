/*
 * Shows the housing rent-and-sale list in a RecyclerView and lets the user open, like, comment on
 * or add a listing. Each request is a Volley POST whose JSON reply Gson parses into a JBaseBean,
 * and only a code of 200 changes anything on screen. The adapter's callbacks send row taps to the
 * detail screen, the like toggle or a comment popup, and a saved comment reloads the whole list.
 * The list is also reloaded when HousingAddActivity returns RESULT_OK for request 100, and when an
 * "update_mine_page" broadcast arrives, which HousingModifyActivity sends after a successful edit.
 */
package com.ixdavo.ifationcommunity.app.activity.lifeonline.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.ixdavo.ifationcommunity.app.activity.lifeonline.adapter.HousingMainAdapter;
import com.ixdavo.ifationcommunity.app.activity.lifeonline.bean.HousingMainBean;
import com.ixdavo.ifationcommunity.app.comunication.bean.PersonalBean;
import com.ixdavo.ifationcommunity.app.dialogfrag.SendMsgPopupWindow;
import com.ixdavo.ifationcommunity.app.entity.CommunityDynamicBean;
import com.ixdavo.ifationcommunity.app.entity.JBaseBean;
import com.ixdavo.ifationcommunity.util.DateUtil;
import com.ixdavo.ifationcommunity.util.SharedPreferencesUtil;
import com.ixdavo.ifationcommunity.util.Tools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telbetia.common.utils.T;
import com.util.http.volley.VolleyListenerInterface;
import com.util.http.volley.VolleyUtil;

import java.util.HashMap;
import java.util.List;

public class HousingMainActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView recyclerView;
    private HousingMainAdapter adapter;
    /**
     * Community id read from the launching intent. It may be null, in which case the list request
     * leaves out houseId. It is passed unchanged to the history and add screens.
     */
    private String xqId;
    private ImageView mRelease;
    /**
     * Registered in onCreate and unregistered in onDestroy, so broadcast-driven reloads happen
     * only while this activity exists.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("update_mine_page")) {
                getInitData();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_housing_main);
        xqId = getIntent().getStringExtra("xqId");
        registerBroadcastReceiver();
        initView();
        initData();
    }

    private void initView() {
        headBack = findViewById(R.id.head_back);
        headBacktext = findViewById(R.id.head_backtext);
        headRigh = findViewById(R.id.head_righ);
        headRighimg = findViewById(R.id.head_righimg);
        headRighimg.setImageResource(R.mipmap.jy_dongtai_dt_sy_1);
        mRelease = findViewById(R.id.iv_add_release);
        headTitle = findViewById(R.id.head_title);
        headBack.setVisibility(View.VISIBLE);
        headBacktext.setText(getString(R.string.app_door_back));
        headTitle.setText("房屋租售");
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The header icon and the add button share this activity's onClick, which picks the action
        // by view id.
        headRighimg.setOnClickListener(this);
        mRelease.setOnClickListener(this);
        recyclerView = findViewById(R.id.ry_housing_main);
    }

    private void initData() {
        initAdapter();
        getInitData();
    }

    private void initAdapter() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // A row tap passes the whole bean to HousingDetailActivity as the Serializable extra
        // "data". The like button toggles based on the bean's current isPraise, and the comment
        // button opens the input popup.
        adapter = new HousingMainAdapter(0, this, new HousingMainAdapter.OnViewClick() {
            @Override
            public void onItemClick(HousingMainBean bean, int position) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", bean);
                Intent intent = new Intent(HousingMainActivity.this, HousingDetailActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void addLike(HousingMainBean bean, int position) {
                // A listing already liked (isPraise 1) sends "2" to remove the like. Any other
                // value, for example 2 or 0, sends "1".
                if (bean.getIsPraise() == 1) {
                    doGiveLike("2", bean, position);
                } else {
                    doGiveLike("1", bean, position);
                }
            }

            @Override
            public void comment(HousingMainBean bean, int position) {
                initSaySomeThingsWindow(bean);
            }

            @Override
            public void delItem(HousingMainBean bean, int position) {

            }

            @Override
            public void modifyItem(HousingMainBean bean, int position) {

            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * Posts a like or unlike for one listing. On code 200 it writes the new state (1 or 2) into
     * the same bean and asks the adapter to refresh that position, so the next tap sends the
     * opposite value. On any other code or a network error only the loading dialog is closed and
     * the bean stays unchanged.
     */
    private void doGiveLike(final String isPraise, HousingMainBean mBean, final int position) {
        HashMap<String, String> params = new HashMap<>();
        params.put("sysJyh", NewMainActivity.loginBean.getUsername());
        params.put("infoId", String.valueOf(mBean.getPkId()));
        params.put("isPraise", isPraise);// 1->点赞 2->取消点赞
        params.put("gmtCreate", DateUtil.getCurrentTime("yyyy-MM-dd HH:mm:ss"));
        Tools.showLoadingDialog(this);
        VolleyUtil.RequestPost("https://www.community.example/intellmanagerV2.0/pm/sell/praise/update", params, new VolleyListenerInterface(this) {
            @Override
            public void onMySuccess(String result) {
                Tools.hideLoadingDialog();
                Gson gson = new Gson();
                JBaseBean bean = gson.fromJson(result, new TypeToken<JBaseBean>() {
                }.getType());
                if (bean != null && bean.getCode() == 200) {
                    if (isPraise.equals("1")) {
                        T.showShort(UbiApplication.getContext(), "点赞成功!");
                        mBean.setIsPraise(1);
                        adapter.setChange(mBean, position);
                    } else {
                        T.showShort(UbiApplication.getContext(), "取消点赞成功!");
                        mBean.setIsPraise(2);
                        adapter.setChange(mBean, position);
                    }
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                Tools.hideLoadingDialog();
            }
        });
    }

    /**
     * Fetches the list with type "0" for the logged-in user and replaces the adapter's data on
     * code 200. It runs at start, after a comment is saved, after an add returns and on the update
     * broadcast, so each of these refreshes the whole list rather than patching one row.
     */
    private void getInitData() {
        HashMap<String, String> params = new HashMap<>();
        if (xqId != null) {
            params.put("houseId", xqId);
        }
        params.put("sysJyh", NewMainActivity.loginBean.getUsername());
        params.put("type", "0");
        Tools.showLoadingDialog(this);
        VolleyUtil.RequestPost("https://www.community.example/intellmanagerV2.0/pm/house/sell/list", params, new VolleyListenerInterface(this) {
            @Override
            public void onMySuccess(String result) {
                Tools.hideLoadingDialog();
                Gson gson = new Gson();
                // The generic TypeToken makes Gson build HousingMainBean elements, which is what
                // lets the cast of getData() below hold.
                JBaseBean bean = gson.fromJson(result, new TypeToken<JBaseBean<List<HousingMainBean>>>() {
                }.getType());
                if (bean != null && bean.getCode() == 200) {
                    List<HousingMainBean> Wait_List = (List<HousingMainBean>) bean.getData();
                    adapter.setData(Wait_List);
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                Tools.hideLoadingDialog();
            }
        });
    }

    /**
     * Opens the comment popup at the bottom centre of the view with id layout. A null or empty
     * message is ignored, so no request is sent for it.
     */
    private void initSaySomeThingsWindow(final HousingMainBean bean) {
        SendMsgPopupWindow mChoosePopupWindow = new SendMsgPopupWindow(this, new SendMsgPopupWindow.OnItemClickListener() {
            @Override
            public void onItemClick(String msg) {
                if (msg != null && !msg.isEmpty()) {
                    makeComment(msg, bean);
                }
            }
        });
        mChoosePopupWindow.showAtLocation((View) findViewById(R.id.layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private void makeComment(String msg, HousingMainBean mBean) {
        // Uses the nickname from the stored profile. If no profile is stored, the logged-in
        // username is sent as the commenter name.
        PersonalBean personalBean = (PersonalBean) SharedPreferencesUtil.readBinary(this, "personal_key");
        HashMap<String, String> params = new HashMap<>();
        params.put("infoId", String.valueOf(mBean.getPkId()));
        params.put("fromSysJyh", NewMainActivity.loginBean.getUsername());
        if (personalBean != null) {
            params.put("fromSysName", personalBean.getNickname());
        } else {
            params.put("fromSysName", NewMainActivity.loginBean.getUsername());
        }
        params.put("commentInfo", msg);
        params.put("gmtCreate", DateUtil.getCurrentTime("yyyy-MM-dd HH:mm:ss"));
        Tools.showLoadingDialog(this);
        VolleyUtil.RequestPost("https://www.community.example/intellmanagerV2.0/pm/sell/comment/save", params, new VolleyListenerInterface(this) {
            @Override
            public void onMySuccess(String result) {
                Tools.hideLoadingDialog();
                Gson gson = new Gson();
                JBaseBean bean = gson.fromJson(result, new TypeToken<JBaseBean<List<CommunityDynamicBean.commentBean>>>() {
                }.getType());
                if (bean != null && bean.getCode() == 200) {
                    // A saved comment is not added locally; the list is fetched again to show it.
                    getInitData();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                Tools.hideLoadingDialog();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 100 is the add screen started from onClick. Only a RESULT_OK return reloads, so
        // backing out without publishing leaves the list as it was.
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                getInitData();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.head_righimg:
                // The history screen is started without asking for a result, so returning from it
                // does not reload this list.
                Intent intent = new Intent(this, HousingHisActivity.class);
                intent.putExtra("xqId", xqId);
                startActivity(intent);
                break;
            case R.id.iv_add_release:
                Intent intent1 = new Intent(this, HousingAddActivity.class);
                intent1.putExtra("xqId", xqId);
                startActivityForResult(intent1, 100);
                break;
        }
    }

    public void registerBroadcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("update_mine_page");
        registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mBroadcastReceiver != null) {
            unregisterReceiver(mBroadcastReceiver);
        }
    }
}
