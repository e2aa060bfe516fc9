/*
 * Screen that lists craftsman posts for one housing area and lets the user like, unlike and
 * comment on them. onCreate builds the header and list, reads xqId from the intent, creates the
 * adapter and then fetches the list. The adapter callbacks route taps to the detail, profile, like
 * and comment handlers. A like updates the tapped bean in place, while a saved comment or an
 * update_mine_page broadcast reloads the whole list. xqId is forwarded to the other screens this
 * one opens, and the broadcast receiver registered in onCreate is unregistered in onDestroy.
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

/**
 * 能工巧匠
 */

public class CrafterActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView recyclerView;
    private CrafterAdapter adapter;
    /**
     * Housing-area id from the launching intent; it may be null, in which case the list request
     * omits houseId.
     */
    private String xqId;

    private ImageView mRelease;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_dynamic);
        initView();
        // xqId must be read before initData, because the list request built there reads it.
        xqId = getIntent().getStringExtra("xqId");
        initData();

        registerBroadcastReceiver();
    }

    private void initView() {
        headBack = (LinearLayout) findViewById(R.id.head_back);
        headBacktext = (TextView) findViewById(R.id.head_backtext);
        headRighimg = (ImageView) findViewById(R.id.head_righimg);
        headRighimg.setImageResource(R.mipmap.jy_dongtai_dt_sy_1);
        headRighmsg = (ImageView) findViewById(R.id.head_righmsg);
        headRighmsg.setImageResource(R.mipmap.jy_dongtai_dt_sy_2);
        headTitle = (TextView) findViewById(R.id.head_title);

        headRighmsg.setVisibility(View.VISIBLE);
        headBack.setVisibility(View.VISIBLE);
        headBacktext.setText(getString(R.string.app_door_back));
        headTitle.setText("能工巧匠");

        headTitle.setOnClickListener(this);
        headBack.setOnClickListener(this);
        headRighimg.setOnClickListener(this);
        headRighmsg.setOnClickListener(this);

        mRelease = (ImageView) findViewById(R.id.iv_add_release);
        mRelease.setOnClickListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(40,true);
        recyclerView.addItemDecoration(spaceItemDecoration);
    }

    private void initData() {
        // The adapter must exist before the list request starts, since the success callback calls
        // adapter.setData.
        initAdapter();
        initListData();
    }

    private void initListData() {

        HashMap<String, String> map = new HashMap<>();
        if (xqId!=null)
            map.put("houseId",xqId);
        // The user name comes from the static login bean in NewMainActivity, so this screen relies
        // on a login having already filled it.
        map.put("sysJyh", NewMainActivity.loginBean.getUsername());
        map.put("type","0");

        // Each of the three requests here shows the loading dialog and hides it first thing in
        // both its success and error callbacks, so the dialog does not stay up after a response.
        Tools.showLoadingDialog(this);
        VolleyUtil.RequestPost("https://www.community.example/intellmanagerV2.0/craftsman/list", map, new VolleyListenerInterface(CrafterActivity.this) {
            @Override
            public void onMySuccess(String s) {
                Tools.hideLoadingDialog();
                Gson gson = new Gson();
                // The response is parsed as a JBaseBean wrapping a list; a null result or any code
                // other than 200 leaves the current list unchanged and shows the user no message.
                JBaseBean<List<CrafterMainBean>> bean = gson.fromJson(s, new TypeToken<JBaseBean<List<CrafterMainBean>>>() {
                }.getType());

                if (bean != null && bean.getCode() == 200) {
                    List<CrafterMainBean> list = bean.getData();
                    adapter.setData(list);
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                Tools.hideLoadingDialog();
            }
        });
    }

    private void initAdapter(){
        adapter = new CrafterAdapter(this, new CrafterAdapter.OnClick() {
            @Override
            public void onDetailClick(CrafterMainBean bean,int position) {
                Intent intent = new Intent(CrafterActivity.this,CrafterDetailActivity.class);
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("bean", bean);                      //传递bean
                intent.putExtras(mBundle);
                startActivity(intent);
            }

            // The toggle tests only for 1: a bean whose isPraise is 1 sends "2", and any other
            // value sends "1".
            @Override
            public void addLike(CrafterMainBean bean,int position) {
                // "1" likes, "2" withdraws an existing like
                if (bean.getIsPraise() == 1)
                    doGiveLike("2", bean,position);
                else
                    doGiveLike("1", bean,position);
            }

            @Override
            public void comment(CrafterMainBean bean, int position) {
                initSaySomeThingsWindow(bean);
            }

            // Opens the profile page of the item's author, passing the bean's sysJyh rather than
            // the logged-in user's, unlike the header image button.
            @Override
            public void toApplyPage(CrafterMainBean bean, int position) {
                Intent intent = new Intent(CrafterActivity.this,CrafterMineActivity.class);
                intent.putExtra("xqId",xqId);
                intent.putExtra("sysJyh",bean.getSysJyh());
                startActivity(intent);
            }

            @Override
            public void delItem(CrafterMainBean bean, int position) {

            }

            @Override
            public void modifyItem(CrafterMainBean bean, int position) {

            }
        });


        recyclerView.setAdapter(adapter);

    }


    /**
     * Sends a like ("1") or an unlike ("2") for one post. On a 200 response it mirrors the new
     * state into the local bean and refreshes only that row through adapter.setChange, without
     * reloading the list.
     */
    private void doGiveLike(final String isPraise, final CrafterMainBean bean, final int position) {
        HashMap<String, String> map = new HashMap<>();
        map.put("sysJyh", NewMainActivity.loginBean.getUsername());
        map.put("infoId", String.valueOf(bean.getPkId()));
        map.put("isPraise", isPraise);

        // An unlike stamps the request as gmtModified and a like stamps it as gmtCreate; both use
        // the current device time.
        if (isPraise.equals("2"))
            map.put("gmtModified", DateUtil.getCurrentTime("yyyy-MM-dd HH:mm:ss"));
        else
            map.put("gmtCreate", DateUtil.getCurrentTime("yyyy-MM-dd HH:mm:ss"));

        Tools.showLoadingDialog(this);
        VolleyUtil.RequestPost("https://www.community.example/intellmanagerV2.0/craftsman/praise/update", map, new VolleyListenerInterface(CrafterActivity.this) {
            @Override
            public void onMySuccess(String s) {
                Tools.hideLoadingDialog();
                Gson gson = new Gson();
                // The response is parsed against the raw JBaseBean type, so only its code is used
                // and the data payload is ignored.
                JBaseBean<CrafterMainBean> result = gson.fromJson(s, new TypeToken<JBaseBean>() {
                }.getType());
                if (result != null && result.getCode() == 200) {
                    // After an unlike, the bean is set to 2 rather than 0, so the next tap on it
                    // sends "1" again through addLike.
                    if (isPraise.equals("1")) {
                        T.showShort(UbiApplication.getContext(), "点赞成功!");
                        bean.setIsPraise(1);
                        adapter.setChange(bean,position);
                    } else {
                        T.showShort(UbiApplication.getContext(), "取消点赞成功!");
                        bean.setIsPraise(2);
                        adapter.setChange(bean,position);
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
     * Opens the comment input popup for one post; the chosen bean is captured so that text
     * submitted later is attached to that post.
     */
    private void initSaySomeThingsWindow(final CrafterMainBean bean) {
        SendMsgPopupWindow mSendMsgPopupWindow = new SendMsgPopupWindow(CrafterActivity.this,new SendMsgPopupWindow.OnItemClickListener(){
            @Override
            public void onItemClick(String msg) {
                // A null or empty message is dropped without sending any request.
                if (msg != null && !msg.isEmpty())
                    makeComment(msg, bean);
            }
        });

        // The popup is anchored to the bottom centre of the view with id layout, which must exist
        // in the content layout set in onCreate.
        mSendMsgPopupWindow.showAtLocation((View) findViewById(R.id.layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }
    /**
     * Saves a comment on the given post and, on a 200 response, refetches the whole list so that
     * its comment data includes the new entry.
     */
    private void makeComment(String msg, CrafterMainBean bean) {

        // The nickname from the stored personal profile is preferred. Without a stored profile,
        // the logged-in user's name is sent as fromSysName.
        PersonalBean personalBean = (PersonalBean) SharedPreferencesUtil.readBinary(CrafterActivity.this, "personal_key");

        HashMap<String, String> map = new HashMap<>();
        map.put("infoId", String.valueOf(bean.getPkId()));
        map.put("fromSysJyh", NewMainActivity.loginBean.getUsername());
        if (personalBean != null)
            map.put("fromSysName", personalBean.getNickname());
        else
            map.put("fromSysName", NewMainActivity.loginBean.getUsername());

        map.put("commentInfo", msg);
        // The creation time is the device's current time in yyyy-MM-dd HH:mm:ss form, not a value
        // from the server.
        map.put("gmtCreate", DateUtil.getCurrentTime("yyyy-MM-dd HH:mm:ss"));

        Tools.showLoadingDialog(this);
        VolleyUtil.RequestPost("https://www.community.example/intellmanagerV2.0/craftsman/comment/save", map, new VolleyListenerInterface(CrafterActivity.this) {
            @Override
            public void onMySuccess(String s) {
                Tools.hideLoadingDialog();
                Gson gson = new Gson();
                JBaseBean<List<CrafterMainBean.CommentBean>> result = gson.fromJson(s, new TypeToken<JBaseBean<List<CrafterMainBean.CommentBean>>>() {
                }.getType());
                if (result != null && result.getCode() == 200) {
                    initListData();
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
        // Dispatches header and release-button clicks; the title also has this listener but
        // matches no case, so tapping it does nothing.
        switch (v.getId()){
            case R.id.head_back:                                //返回
                finish();
                break;
            // Both header image buttons open pages for the logged-in user, forwarding xqId and
            // that user's name as sysJyh.
            case R.id.head_righimg:
                Intent mIntent = new Intent(CrafterActivity.this,CrafterMineActivity.class);
                mIntent.putExtra("xqId",xqId);
                mIntent.putExtra("sysJyh",NewMainActivity.loginBean.getUsername());
                startActivity(mIntent);
                break;
            case R.id.head_righmsg:
                Intent mIntent2 = new Intent(CrafterActivity.this,CrafterNewMsgActivity.class);
                mIntent2.putExtra("xqId",xqId);
                mIntent2.putExtra("sysJyh",NewMainActivity.loginBean.getUsername());
                startActivity(mIntent2);
                break;
            // The release page receives only xqId.
            case R.id.iv_add_release:
                Intent intent = new Intent(CrafterActivity.this,CrafterAddActivity.class);
                intent.putExtra("xqId",xqId);
                startActivity(intent);
                break;
        }
    }


    /**
     * Listens for update_mine_page, so any sender of that action triggers a full list reload. It
     * must be matched by the unregister call in onDestroy, or the receiver leaks.
     */
    public void registerBroadcastReceiver(){
        IntentFilter filter = new IntentFilter();
        filter.addAction("update_mine_page");
        registerReceiver(mBroadcastReceiver,filter);
    }

    /**
     * The receiver is assigned at construction, so it is already set when onCreate registers it.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the one registered action is handled, and this check keeps any other action
            // from triggering a reload.
            if (intent.getAction().equals("update_mine_page")){
                initListData();
            }
        }
    };
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the registration in onCreate; unregistering a receiver
        // that was never registered would throw IllegalArgumentException.
        if (mBroadcastReceiver != null)
            unregisterReceiver(mBroadcastReceiver);
    }
}
