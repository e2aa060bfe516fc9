/*
 * Shows the post feed for the currently selected community and lets the user like or unlike a
 * post, delete a post, comment on a post, and move to the detail, mine, new-message and add-post
 * screens. xqId holds the selected community. It starts from the first entry of
 * NewMainActivity.loginParams and changes through the title picker, and initData sends it to the
 * list endpoint. The feed is reloaded when the picker confirms a choice, when the add screen
 * returns RESULT_OK for request 100, after a comment is saved, and when an "update_mine_page"
 * broadcast arrives. Likes and deletes patch the adapter in place and do not reload. The receiver
 * is registered in onCreate and unregistered in onDestroy.
 */
package com.ixdavo.ifationcommunity.app.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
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
import com.ixdavo.ifationcommunity.app.adapter.CommunityDynamicAdapter;
import com.ixdavo.ifationcommunity.app.comunication.bean.PersonalBean;
import com.ixdavo.ifationcommunity.app.dialogfrag.SendMsgPopupWindow;
import com.ixdavo.ifationcommunity.app.entity.CommunityDynamicBean;
import com.ixdavo.ifationcommunity.app.entity.JBaseBean;
import com.ixdavo.ifationcommunity.util.DateUtil;
import com.ixdavo.ifationcommunity.util.SharedPreferencesUtil;
import com.ixdavo.ifationcommunity.util.Tools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vallavel.adapter.SpaceItemDecoration;
import com.telbetia.common.dialog.BottomNumberPickerDialog;
import com.telbetia.common.utils.T;
import com.util.http.volley.VolleyListenerInterface;
import com.util.http.volley.VolleyUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommunityDynamicActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView recyclerView;
    private CommunityDynamicAdapter dynamicAdapter;
    private ImageView mRelease;
    private BottomNumberPickerDialog pickerDialog;
    /**
     * The selected community id as a string. It is sent to the list, new-message, mine and add
     * screens, and it is replaced when the user picks another community.
     */
    private String xqId;
    /**
     * Comment popup. A new one is built for each comment tap.
     */
    private SendMsgPopupWindow window;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_dynamic);
        // The receiver is registered before anything else so that the unregister in onDestroy
        // always has a matching registration.
        registerBroadcastReceiver();
        initView();
        // This must be set before initData, which reads it to build the houseId parameter.
        xqId = String.valueOf(NewMainActivity.loginParams.get(0).getXqid());
        initData();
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
        // The title starts as the first community's name. The drawable at its right and the click
        // listener set below turn the title into the community picker.
        headTitle.setText(NewMainActivity.loginParams.get(0).getXqname());
        Drawable drawable = getResources().getDrawable(R.mipmap.selecticon);
        headTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        headTitle.setOnClickListener(this);
        headBack.setOnClickListener(this);
        headRighimg.setOnClickListener(this);
        headRighmsg.setOnClickListener(this);
        mRelease = (ImageView) findViewById(R.id.iv_add_release);
        mRelease.setOnClickListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        recyclerView.addItemDecoration(new SpaceItemDecoration(40, true));
        dynamicAdapter = new CommunityDynamicAdapter(this, new CommunityDynamicAdapter.OnClickListener() {
            @Override
            public void onClickListener(CommunityDynamicBean item, int position) {

                initSaySomeThingsWindow(item);
            }

            @Override
            public void addLike(CommunityDynamicBean item, int position) {
                // Toggles the like state. A post whose isPraise is "1" sends "2" to cancel the
                // like; a null or any other value sends "1" to like it.
                if (item.getIsPraise() != null && item.getIsPraise().equals("1")) {
                    doGiveLike("2", item, position);
                } else {
                    doGiveLike("1", item, position);
                }
            }

            @Override
            public void delItem(CommunityDynamicBean item, int position) {
                deleteCommunityDynamicItem(item, position);
            }

            @Override
            public void goDetail(CommunityDynamicBean item, int position) {
                // The detail screen receives the whole post bean as a Serializable under "data".
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", item);
                Intent intent = new Intent(CommunityDynamicActivity.this, CommunityDynamicDetailActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void titleMsg(CommunityDynamicBean item, int position) {
                // Tapping a post's title text opens the mine screen with type "1" and the author's
                // jyh. The image variant below passes only type "2".
                Intent intent = new Intent(CommunityDynamicActivity.this, CommunityDynamicMineActivity.class);
                intent.putExtra("type", "1");
                intent.putExtra("jyh", item.getSysJyh());
                intent.putExtra("xqId", xqId);
                startActivity(intent);
            }

            @Override
            public void titleImg(CommunityDynamicBean item, int position) {
                Intent intent = new Intent(CommunityDynamicActivity.this, CommunityDynamicMineActivity.class);
                intent.putExtra("type","2");
                startActivity(intent);
            }

            @Override
            public void modifyItem(CommunityDynamicBean item, int position) {

            }
        });

        recyclerView.setAdapter(dynamicAdapter);
    }

    /**
     * Asks the server to remove the post, identified by its pkId and the current user. Only a
     * response whose code is 200 removes the item from the adapter; the item is removed by
     * reference, not by position.
     */
    private void deleteCommunityDynamicItem(final CommunityDynamicBean item, final int position) {
        Map<String, String> params = new HashMap<>();
        params.put("pkId", String.valueOf(item.getPkId()));
        params.put("sysJyh", NewMainActivity.loginBean.getUsername());
        VolleyUtil.RequestPost("https://www.community-app.example/intellmanagerV2.0/cd/info/remove", params, new VolleyListenerInterface(this) {

            @Override
            public void onMySuccess(String result) {
                Tools.hideLoadingDialog();
                Gson gson = new Gson();
                Type type = new TypeToken<JBaseBean>() {
                }.getType();
                JBaseBean communityDynamicBean = gson.fromJson(result, type);
                if (communityDynamicBean != null && communityDynamicBean.getCode() == 200) {
                    dynamicAdapter.delItem(item);
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                Tools.hideLoadingDialog();
            }
        });
    }

    /**
     * Sends the like flag for a post along with a client-side timestamp. After a code 200 reply,
     * it stores the same flag on the bean and refreshes that row, so the UI changes only after the
     * server accepts the change.
     */
    private void doGiveLike(final String praiseFlag, final CommunityDynamicBean item, final int position) {
        Map<String, String> params = new HashMap<>();
        params.put("sysJyh", NewMainActivity.loginBean.getUsername());
        params.put("infoId", String.valueOf(item.getPkId()));
        params.put("isPraise", praiseFlag);
        // The timestamp uses the pattern yyyy-MM-dd HH:mm:ss, for example "2020-01-05 09:03:00".
        params.put("gmtCreate", DateUtil.getCurrentTime("yyyy-MM-dd HH:mm:ss"));
        Tools.showLoadingDialog(this);
        VolleyUtil.RequestPost("https://www.community-app.example/intellmanagerV2.0/cd/praise/update", params, new VolleyListenerInterface(this) {

            @Override
            public void onMySuccess(String result) {
                Tools.hideLoadingDialog();
                Gson gson = new Gson();
                Type type = new TypeToken<JBaseBean>() {
                }.getType();
                // Only the code field of the response is read; any data payload is ignored.
                JBaseBean <CommunityDynamicBean> bean = gson.fromJson(result, type);
                if (bean != null && bean.getCode() == 200) {
                    if (praiseFlag.equals("1")) {
                        T.showShort(UbiApplication.getContext(), "点赞成功!");
                        item.setIsPraise("1");
                        dynamicAdapter.setChange(item,position);
                    } else {
                        T.showShort(UbiApplication.getContext(), "取消点赞成功!");
                        item.setIsPraise("2");
                        dynamicAdapter.setChange(item,position);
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
     * Loads the feed for the user and the selected community and replaces the adapter's whole list
     * on a code 200 reply. Any other code leaves the current list on screen.
     */
    private void initData() {
        Map<String, String> params = new HashMap<>();
        params.put("sysJyh", NewMainActivity.loginBean.getUsername());
        // houseId is sent as a bracketed list holding one id, so xqId "12" becomes "[12]".
        if (xqId != null)
            params.put("houseId", "[" + xqId + "]");
        params.put("type", "0");
        Tools.showLoadingDialog(this);
        VolleyUtil.RequestPost("https://www.community-app.example/intellmanagerV2.0/cd/info/list", params, new VolleyListenerInterface(this) {

            @Override
            public void onMySuccess(String result) {
                Tools.hideLoadingDialog();
                Gson gson = new Gson();
                Type type = new TypeToken<JBaseBean<List<CommunityDynamicBean>>>() {
                }.getType();
                JBaseBean <List<CommunityDynamicBean>> baseBean = gson.fromJson(result, type);
                if (baseBean!=null && baseBean.getCode()==200) {
                    List<CommunityDynamicBean> list = baseBean.getData();
                    dynamicAdapter.setList(list);
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                // Only a transport error shows a message. A reply whose code is not 200 fails
                // silently.
                T.showShort(UbiApplication.getContext(), "初始化数据失败!");
                Tools.hideLoadingDialog();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 100 is the one used when opening the add-post screen, so a successful post
        // refreshes the feed.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            initData();
        }
    }

    /**
     * Opens the comment popup anchored to the bottom centre of the root layout. The post is
     * captured so the entered text can be attached to it.
     */
    private void initSaySomeThingsWindow(final CommunityDynamicBean item) {
        window = new SendMsgPopupWindow(CommunityDynamicActivity.this, new SendMsgPopupWindow.OnItemClickListener() {
            @Override
            public void onItemClick(String str) {
                // Null or empty input is dropped without any request.
                if(str!=null && !str.isEmpty())
                {
                    makeComment(str,item);
                }
            }
        });
        window.showAtLocation((View) findViewById(R.id.layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private void makeComment( String str,CommunityDynamicBean item) {
        // The commenter's nickname comes from the PersonalBean stored in shared preferences under
        // "personal_key".
        final PersonalBean personalBean = (PersonalBean) SharedPreferencesUtil.readBinary(this, "personal_key");
        Map<String, String> params = new HashMap<>();
        params.put("infoId", String.valueOf(item.getPkId()));
        params.put("fromSysJyh", NewMainActivity.loginBean.getUsername());
        params.put("fromSysName", personalBean.getNickname());
        params.put("commentInfo", str);
        params.put("gmtCreate", DateUtil.getCurrentTime("yyyy-MM-dd HH:mm:ss"));
        Tools.showLoadingDialog(this);
        VolleyUtil.RequestPost("https://www.community-app.example/intellmanagerV2.0/cd/comment/save", params, new VolleyListenerInterface(this) {

            @Override
            public void onMySuccess(String result) {
                Tools.hideLoadingDialog();
                Gson gson = new Gson();
                Type type = new TypeToken<JBaseBean<List<CommunityDynamicBean.commentBean>>>() {
                }.getType();
                JBaseBean <List<CommunityDynamicBean.commentBean>> baseBean = gson.fromJson(result, type);
                // A saved comment triggers a full feed reload instead of patching the single post.
                if (baseBean!= null && baseBean.getCode()==200) {
                    initData();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                Tools.hideLoadingDialog();
            }
        });
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.head_back:
                finish();
                break;

            // Tapping the title opens the community picker.
            case R.id.head_title:
                showPickDialog();
                break;
            case R.id.head_righmsg:
                intent = new Intent(this, CommunityDynamicNewMsgActivity.class);
                intent.putExtra("xqId",xqId);
                startActivity(intent);
                break;
            case R.id.head_righimg:
                intent = new Intent(this, CommunityDynamicMineActivity.class);
                intent.putExtra("type","2");
                intent.putExtra("xqId",xqId);
                startActivity(intent);
                break;
            case R.id.iv_add_release:
                intent = new Intent(this, CommunityDynamicAddActivity.class);
                intent.putExtra("xqId",xqId);
                // Started for a result so that onActivityResult can reload the feed after a post
                // is added.
                startActivityForResult(intent, 100);
                break;
        }
    }

    /**
     * The picker is shown only when loginParams has at least one community.
     */
    private void showPickDialog() {
        if (NewMainActivity.loginParams != null && NewMainActivity.loginParams.size() > 0) {
            BottomNumberPickerDialog dialog = new BottomNumberPickerDialog(this);
            List<String> str1 = new ArrayList<>();
            // Names are added in loginParams order, so the picker's index maps back to the same
            // loginParams entry. For example, choosing the second name gives value 1, which
            // selects loginParams.get(1).
            for (int i = 0; i < NewMainActivity.loginParams.size(); i++) {
                str1.add(NewMainActivity.loginParams.get(i).getXqname());
            }
            dialog.setDisplayedValues(str1);
            dialog.setOnPickerListener(new BottomNumberPickerDialog.OnPickerListener() {
                @Override
                public void onConfirmClick(DialogInterface dialog, int value, String text) {
                    // If the picked entry has a null name, the title, xqId and feed all stay
                    // unchanged.
                    if (NewMainActivity.loginParams.get(value).getXqname() != null) {
                        headTitle.setText(NewMainActivity.loginParams.get(value).getXqname());
                        xqId = String.valueOf(NewMainActivity.loginParams.get(value).getXqid());
                        initData();
                    }

                }

                @Override
                public void onCancelClick(DialogInterface dialog) {
                    return;
                }
            });
            dialog.show();
        }
    }
    /**
     * Reloads the feed whenever an "update_mine_page" broadcast arrives, since that is the only
     * action its filter registers.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(action.equals("update_mine_page"))
            {
                initData();
            }
        }
    };


    public void registerBroadcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("update_mine_page");
        //注册广播
        registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    @Override
    protected void onDestroy() {
        // Releases the receiver registered in onCreate.
        super.onDestroy();
        //注销广播
        if(mBroadcastReceiver!=null)
            unregisterReceiver(mBroadcastReceiver);
    }
}
