/*
 * Shows one interest tribe's header (image, name, house name, member count) from the Serializable
 * "bean" extra and lists its posts, fetched by POST into InterestTribeDetailAdapter. Adapter
 * callbacks drive like and unlike toggles, comment posting through a bottom popup, and opening a
 * post's detail screen. Header clicks open the release screen or the tribe info screen, or send a
 * join request. The tribe bean held in extendsBean is shared state: its isJoin flag picks which of
 * the join and release buttons shows and gates commenting, and joinClub updates it. A broadcast
 * with action "update_mine_page" reloads the post list, and joinClub sends that same broadcast;
 * each network call shows a loading dialog and hides it in both its success and error callbacks.
 */
package com.ixdavo.ifationcommunity.app.activity.interesttribe.activity;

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
import com.bumptech.glide.Glide;
import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.UbiApplication;
import com.ixdavo.ifationcommunity.app.activity.BaseActivity;
import com.ixdavo.ifationcommunity.app.activity.NewMainActivity;
import com.ixdavo.ifationcommunity.app.activity.interesttribe.adapter.InterestTribeDetailAdapter;
import com.ixdavo.ifationcommunity.app.activity.interesttribe.bean.InterestTribeBean;
import com.ixdavo.ifationcommunity.app.activity.interesttribe.bean.InterestTribeDetailBean;
import com.ixdavo.ifationcommunity.app.activity.lifeonline.bean.CrafterMainBean;
import com.ixdavo.ifationcommunity.app.comunication.bean.PersonalBean;
import com.ixdavo.ifationcommunity.app.dialogfrag.SendMsgPopupWindow;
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

/**
 * Activity for one tribe; it is also the click listener for the three header views and dispatches
 * on view id in onClick.
 */
public class InterestTribeDetailActivity extends BaseActivity implements View.OnClickListener {

    private ImageView   iv_head_img;
    private ImageView   iv_join;
    private ImageView   iv_release;
    private TextView    tv_title_name;
    private TextView    tv_ps_name;
    private TextView    tv_number_count;
    private RecyclerView ry_posts_list;

    private InterestTribeDetailAdapter adapter;
    /**
     * Tribe read from the "bean" extra; its pkId keys every tribe request, and its isJoin flag (1
     * joined, 0 not) decides button visibility and whether commenting is allowed.
     */
    private InterestTribeBean extendsBean;
    /**
     * Optional house id from the "xqId" extra; sent as houseId only when present, and passed on to
     * the release screen.
     */
    private String xqId;

    // 收到页面更新广播后刷新帖子列表
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the single action added in registerBroadcastReceiver reaches here; because
            // joinClub sends it too, a successful join also reloads this activity's own list.
            if(intent.getAction().equals("update_mine_page")) {
                initListData();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interest_tribe_detail);
        // initView must run before initData, because initListData reads extendsBean, which
        // initView loads from the intent, and fills the adapter that initView creates.
        initTitle();
        initView();
        initData();

        // The receiver stays registered until onDestroy, so broadcasts that arrive while this
        // activity is stopped still reload the list.
        registerBroadcastReceiver();
    }

    /**
     * headBack, headBacktext, headRighimg and headTitle are fields inherited from BaseActivity;
     * the right-hand icon is set but hidden, and back simply finishes the activity.
     */
    private void initTitle(){
        headBack = (LinearLayout) findViewById(R.id.head_back);
        headBacktext = (TextView) findViewById(R.id.head_backtext);

        headRighimg = (ImageView) findViewById(R.id.head_righimg);

        headRighimg.setImageResource(R.mipmap.app_message);
        headRighimg.setVisibility(View.GONE);
        headTitle = (TextView) findViewById(R.id.head_title);
        headBack.setVisibility(View.VISIBLE);
        headBacktext.setText(getString(R.string.app_door_back));
        headTitle.setText("兴趣部落详情");
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        iv_head_img = (ImageView) findViewById(R.id.iv_head_img);
        iv_join = (ImageView) findViewById(R.id.iv_join);
        iv_release = (ImageView) findViewById(R.id.iv_release);
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        tv_ps_name = (TextView) findViewById(R.id.tv_ps_name);
        tv_number_count = (TextView) findViewById(R.id.tv_number_count);
        ry_posts_list = (RecyclerView) findViewById(R.id.ry_posts_list);

        iv_head_img.setOnClickListener(this);
        iv_release.setOnClickListener(this);
        iv_join.setOnClickListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        ry_posts_list.setLayoutManager(layoutManager);

        // The adapter is attached before the extras are read; the list stays empty until the
        // response from initListData arrives.
        initAdapter();
        extendsBean = (InterestTribeBean) getIntent().getSerializableExtra("bean");
        xqId = getIntent().getStringExtra("xqId");
        if (null!= extendsBean) {
            if (null!= extendsBean.getHeadImage()){
                Glide.with(this).load(extendsBean.getHeadImage()).into(iv_head_img);
            }
            if (null!= extendsBean.getItName()){
                tv_title_name.setText(extendsBean.getItName());
            }

            if (null!= extendsBean.getHouseName()){
                tv_ps_name.setText(extendsBean.getHouseName());
            }

            // Prefixing "" passes a String to setText; a bare int would be taken as a string
            // resource id.
            tv_number_count.setText("" + extendsBean.getMemberNum());

            // Exactly one of the two action buttons is hidden: isJoin 0 keeps Join visible and
            // hides Release, and any other value hides Join.
            if (0==extendsBean.getIsJoin()){
                iv_release.setVisibility(View.GONE);
            }else {
                iv_join.setVisibility(View.GONE);
            }

        }
    }

    private void initAdapter() {
        adapter = new InterestTribeDetailAdapter(this, new InterestTribeDetailAdapter.OnClick() {
            @Override
            public void addLike(InterestTribeDetailBean bean, int position) {
                // isPraise 1 means currently liked, so type "2" is sent to unlike; any other value
                // (0, or the 2 stored after an unlike) sends "1" to like.
                if (1== bean.getIsPraise()){
                    //取消点赞
                    doGiveLike("2",bean,position);
                }else {
                    //点赞
                    doGiveLike("1",bean,position);
                }
            }

            @Override
            public void comment(InterestTribeDetailBean bean, int position) {
                // The gate reads the live extendsBean flag, so once joinClub sets it to 1,
                // commenting opens without reloading the screen.
                if (1==extendsBean.getIsJoin()){
                    initSaySomeThingsWindow(bean);
                }else {
                    T.showShort(UbiApplication.getContext(),"请先加入部落!");
                }

            }

            @Override
            public void modifyItem(InterestTribeDetailBean bean, int position) {

            }

            @Override
            public void delItem(InterestTribeDetailBean bean, int position) {

            }

            @Override
            public void onDetailClick(InterestTribeDetailBean bean, int position) {
                // The post goes as a Serializable extra together with the tribe's current isJoin
                // value, so the detail screen sees a join made here.
                Intent intent = new Intent(InterestTribeDetailActivity.this,InterestTribePostsDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("bean",bean);
                intent.putExtras(bundle);
                intent.putExtra("isJoin",extendsBean.getIsJoin());
                startActivity(intent);
            }
        });
        ry_posts_list.setAdapter(adapter);
    }

    private void initData() {
        initListData();
    }

    private void initListData() {
        // Request params: houseId only when xqId exists, the user name from
        // NewMainActivity.loginBean (which must already be set), type "0", and fkId from the
        // tribe's pkId.
        HashMap<String, String> params = new HashMap<>();
        if (null!= xqId){
            params.put("houseId",xqId);
        }
        params.put("sysJyh",NewMainActivity.loginBean.getUsername());
        params.put("type","0");
        params.put("fkId", extendsBean.getPkId() + "");

        Tools.showLoadingDialog(this);
        VolleyUtil.RequestPost("https://www.community.example/intellmanagerV2.0/tribe/post/list", params, new VolleyListenerInterface(this) {
            @Override
            public void onMySuccess(String result) {
                Tools.hideLoadingDialog();
                // TypeToken keeps the generic List<InterestTribeDetailBean> type, so Gson builds
                // typed beans rather than maps.
                JBaseBean<List<InterestTribeDetailBean>> readBean = new Gson().fromJson(result, new TypeToken<JBaseBean<List<InterestTribeDetailBean>>>(){}.getType());
                if (readBean!=null){
                    if(200 == readBean.getCode()){
                        // Only a non-empty list replaces the adapter's data; an empty list, a
                        // non-200 code or a null parse leaves the rows already shown.
                        if (null!=readBean.getData() && readBean.getData().size()>0){
                            adapter.setData(readBean.getData());
                        }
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
     * 点赞
     */
    private void doGiveLike(final String type, final InterestTribeDetailBean bean, final int position) {
        // Sends the like state for one post: type "1" likes and "2" unlikes, stamped with the
        // current time as gmtCreate for a like or gmtModified for an unlike.
        HashMap<String, String> params = new HashMap<>();
        params.put("sysJyh",NewMainActivity.loginBean.getUsername());
        params.put("infoId",bean.getPkId() + "");
        params.put("isPraise",type);
        if (type.equals("2")){
            //取消点赞
            params.put("gmtModified",DateUtil.getCurrentTime("yyyy-MM-dd HH:mm:ss"));
        }else {
            params.put("gmtCreate",DateUtil.getCurrentTime("yyyy-MM-dd HH:mm:ss"));
        }

        Tools.showLoadingDialog(this);
        VolleyUtil.RequestPost("https://www.community.example/intellmanagerV2.0/post/praise/update", params, new VolleyListenerInterface(this) {
            @Override
            public void onMySuccess(String result) {
                Tools.hideLoadingDialog();
                // A raw JBaseBean is enough here, since only the response code is checked.
                JBaseBean readBean = new Gson().fromJson(result, new TypeToken<JBaseBean>(){}.getType());
                if (readBean!=null){
                    if(200 == readBean.getCode()){

                        // On success the bean is updated in place and the adapter refreshes just
                        // that position, so no list reload is needed; a failure changes nothing
                        // locally.
                        if (type.equals("1")){
                            //点赞
                            T.showShort(UbiApplication.getContext(),"点赞成功!");
                            bean.setIsPraise(1);
                            adapter.setChange(bean,position);
                        }else {
                            //取消点赞
                            T.showShort(UbiApplication.getContext(),"取消点赞成功!");
                            // Unliking stores 2, not 0; addLike treats any value other than 1 as
                            // not liked, so the next tap likes again.
                            bean.setIsPraise(2);
                            adapter.setChange(bean,position);
                        }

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
     * 留言
     */
    private void initSaySomeThingsWindow(final InterestTribeDetailBean bean) {
        SendMsgPopupWindow sendMsgPopupWindow = new SendMsgPopupWindow(this, new SendMsgPopupWindow.OnItemClickListener(){
            @Override
            public void onItemClick(String content) {
                // Null or empty text is ignored, so makeComment runs only when there is content to
                // send.
                if (null!= content && !content.isEmpty()){
                    makeComment(content,bean);
                }
            }
        });

        // Shown bottom-centred over the view with id layout, which must exist in this activity's
        // layout.
        sendMsgPopupWindow.showAtLocation((View) findViewById(R.id.layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 留言
     */
    private void makeComment(String content,InterestTribeDetailBean bean){
        // The nickname comes from the stored personal profile. If none is stored, the logged-in
        // user's name is sent.
        PersonalBean personalInfoBean = (PersonalBean)SharedPreferencesUtil.readBinary(this,"personal_key");
        HashMap<String, String> params = new HashMap<>();
        params.put("infoId",bean.getPkId() + "");
        params.put("fromSysJyh",NewMainActivity.loginBean.getUsername());
        if (null!=personalInfoBean){
            params.put("fromSysName",personalInfoBean.getNickname());
        }else {
            params.put("fromSysName",NewMainActivity.loginBean.getUsername());
        }

        // commentInfo carries the text as typed; gmtCreate uses the same yyyy-MM-dd HH:mm:ss
        // format as the like requests.
        params.put("commentInfo",content);
        params.put("gmtCreate",DateUtil.getCurrentTime("yyyy-MM-dd HH:mm:ss"));

        Tools.showLoadingDialog(this);
        VolleyUtil.RequestPost("https://www.community.example/intellmanagerV2.0/post/comment/save", params, new VolleyListenerInterface(this) {
            @Override
            public void onMySuccess(String result) {
                Tools.hideLoadingDialog();
                JBaseBean<List<CrafterMainBean.CommentBean>> readBean = new Gson().fromJson(result, new TypeToken<JBaseBean<List<CrafterMainBean.CommentBean>>>(){}.getType());
                if (readBean!=null){
                    if(200 == readBean.getCode()){
                        // A saved comment triggers a full list reload rather than a local insert,
                        // so the rows reflect the server's data; the parsed comment list itself is
                        // not used.
                        initListData();
                    }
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
        // Only the three views registered in initView reach this switch.
        switch (v.getId()){
            case R.id.iv_join:
                joinClub();
                break;
            case R.id.iv_release:
                // The release screen gets the tribe bean and xqId under the same extra keys this
                // activity reads.
                Intent intent = new Intent(this,InterestTribeReleaseActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("bean",extendsBean);
                intent.putExtras(bundle);
                intent.putExtra("xqId",xqId);
                startActivity(intent);
                break;
            case R.id.iv_head_img:
                // The info screen receives only the tribe bean.
                Intent intent1 = new Intent(this,InterestTribeInfoActivity.class);
                Bundle bundle1 = new Bundle();
                bundle1.putSerializable("bean",extendsBean);
                intent1.putExtras(bundle1);
                startActivity(intent1);
                break;
        }
    }

    //加入部落
    private void joinClub() {
        HashMap<String, String> params = new HashMap<>();
        // The join request sends the tribe's pkId, isOpen "1" and the user name.
        params.put("pkId",extendsBean.getPkId() + "");
        params.put("isOpen","1");
        params.put("sysJyh",NewMainActivity.loginBean.getUsername());
        Tools.showLoadingDialog(this);
        VolleyUtil.RequestPost("https://www.community.example/intellmanagerV2.0/tribe/add", params, new VolleyListenerInterface(this) {
            @Override
            public void onMySuccess(String result) {
                Tools.hideLoadingDialog();
                JBaseBean readBean = new Gson().fromJson(result, new TypeToken<JBaseBean>(){}.getType());
                // Success needs both a parsed body and code 200; anything else shows the failure
                // toast.
                if (readBean!=null && 200 == readBean.getCode()){

                        iv_join.setVisibility(View.GONE);
                        iv_release.setVisibility(View.VISIBLE);
                        T.showShort(UbiApplication.getContext(),"成功加入部落!");

                    // The flag change lets commenting work at once; the shown count is memberNum +
                    // 1 while memberNum itself is left unchanged, so a tribe with 12 members
                    // displays 13.
                    extendsBean.setIsJoin(1);
                    tv_number_count.setText("" + (extendsBean.getMemberNum() + 1));

                    /**
                     * 通知页面刷新
                     */
                    Intent intent = new Intent();
                    intent.setAction("update_mine_page");
                    // The broadcast reaches every receiver registered for this action, including
                    // this activity's own, which reloads the post list.
                    sendBroadcast(intent);

                }else {
                    T.showShort(UbiApplication.getContext(),"加入部落失败!");
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                // Network errors show a toast before hiding the dialog; the other requests in this
                // activity hide it without a message.
                T.showShort(UbiApplication.getContext(),"数据错误!");
                Tools.hideLoadingDialog();
            }
        });

    }

    public void registerBroadcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        // 添加自定义广播处理
        myIntentFilter.addAction("update_mine_page");
        // The filter holds the single action string that joinClub sends.
        registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering pairs with the registration made in onCreate.
        if (null!= mBroadcastReceiver)
            unregisterReceiver(mBroadcastReceiver);
    }
}
