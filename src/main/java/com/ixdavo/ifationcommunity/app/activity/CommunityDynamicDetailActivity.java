/*
 * Shows one community post received as the serializable "data" extra: author, relative time, text,
 * like and comment counts, pictures in a three-column grid, and its comments. The like, comment
 * and delete-comment actions each post to the server and show a loading dialog while the request
 * runs. On a 200 code each action updates the shared bean's counters and the matching count view
 * itself, without reloading the post, and then calls setUp to broadcast "update_mine_page".
 * Long-pressing a comment deletes it only when the post belongs to the logged-in user.
 */
package com.ixdavo.ifationcommunity.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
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
import com.ixdavo.ifationcommunity.app.adapter.CommunityDynamicDetailAdapter;
import com.ixdavo.ifationcommunity.app.adapter.ImageAdapter;
import com.ixdavo.ifationcommunity.app.comunication.bean.PersonalBean;
import com.ixdavo.ifationcommunity.app.dialogfrag.SendMsgPopupWindow;
import com.ixdavo.ifationcommunity.app.entity.CommunityDynamicBean;
import com.ixdavo.ifationcommunity.app.entity.JBaseBean;
import com.ixdavo.ifationcommunity.util.DateUtil;
import com.ixdavo.ifationcommunity.util.SharedPreferencesUtil;
import com.ixdavo.ifationcommunity.util.TimeUtil;
import com.ixdavo.ifationcommunity.util.Tools;
import com.ixdavo.ifationcommunity.widget.CircleImageView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telbetia.common.utils.T;
import com.telbetia.common.view.SwipeItemLayout;
import com.util.http.volley.VolleyListenerInterface;
import com.util.http.volley.VolleyUtil;

import java.util.HashMap;
import java.util.List;

/**
 * 朋友圈详情
 **/

public class CommunityDynamicDetailActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Despite its name, this is the RecyclerView that holds the post's pictures.
     */
    private RecyclerView linearLayout2;
    private CircleImageView itemHead;
    private ImageView imageView12;
    private ImageView imageView19;
    private ImageView imageView20;
    private ImageView iv_goto_discuss;   // 去评论
    private TextView itemTitle, itemTime, itemContent;
    private RecyclerView mRecycleView;

    private CommunityDynamicDetailAdapter adapter;
    /**
     * The post being shown; the like and comment handlers change its counters and like state in
     * place.
     */
    private CommunityDynamicBean bean;

    private SendMsgPopupWindow window;
    /**
     * Read from shared preferences "personal_key"; its nickname is sent as fromSysName in
     * makeComment.
     */
    private PersonalBean personInfo;
    private TextView textView14;
    private TextView textView15;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_dynamic_detail);
        // Any exception while reading or casting the extra is swallowed and leaves bean null.
        try {
            bean = (CommunityDynamicBean) getIntent().getSerializableExtra("data");
        } catch (Exception e) {

        }
        initView();
        initData();
    }

    /**
     * 初始化view
     */
    private void initView() {
        headBack = (LinearLayout) findViewById(R.id.head_back);
        headBacktext = (TextView) findViewById(R.id.head_backtext);
        headTitle = (TextView) findViewById(R.id.head_title);
        headBack.setVisibility(View.VISIBLE);
        headBacktext.setText(getString(R.string.app_door_back));
        headTitle.setText("动态详情");

        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        linearLayout2 = (RecyclerView) findViewById(R.id.linearLayout2);
        itemHead = (CircleImageView) findViewById(R.id.item_head);
        imageView12 = (ImageView) findViewById(R.id.imageView12);
        imageView19 = (ImageView) findViewById(R.id.imageView19);
        imageView20 = (ImageView) findViewById(R.id.imageView20);
        iv_goto_discuss = (ImageView) findViewById(R.id.iv_goto_discuss);
        itemTitle = (TextView) findViewById(R.id.item_from_name);
        itemTime = (TextView) findViewById(R.id.item_time);
        itemContent = (TextView) findViewById(R.id.item_content);
        textView14 = (TextView) findViewById(R.id.textView14);
        textView15 = (TextView) findViewById(R.id.textView15);

        imageView19.setOnClickListener(this);
        iv_goto_discuss.setOnClickListener(this);

        //Recycle
        mRecycleView = (RecyclerView) findViewById(R.id.ry_community_detail);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        //设置布局管理器
        mRecycleView.setLayoutManager(linearLayoutManager);
        //触摸监听
        mRecycleView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(this));

        if (bean != null) {
            itemTitle.setText(bean.getNickName());
            // gmtCreate is turned into a timestamp and then shown as time relative to now.
            itemTime.setText(TimeUtil.getRelativeTime2(DateUtil.dateToStamp(bean.getGmtCreate())));
            itemContent.setText(bean.getDescDetail());
            textView14.setText("" + bean.getSumPraise());
            textView15.setText("" + bean.getSumComment());
            personInfo = (PersonalBean) SharedPreferencesUtil.readBinary(this, "personal_key");

            Glide.with(this).load(bean.getHeadImage()).into(itemHead);
        }


        // The picture field is a comma-separated list, e.g. "a.jpg,b.jpg" splits into two cells of
        // the three-column grid.
        if (bean.getPrcture() != null && !bean.getPrcture().isEmpty()) {
            // 设置布局管理器
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
            linearLayout2.setLayoutManager(gridLayoutManager);

            String[] split = bean.getPrcture().split(",");

            ImageAdapter imageAdapter = new ImageAdapter(this);
            imageAdapter.setData(split);
            linearLayout2.setAdapter(imageAdapter);
        }


    }

    /**
     * 初始化数据
     */
    private void initData() {
        initMsgList();
    }

    /**
     * 消息列表的初始化
     */
    private void initMsgList() {

        // Comments come from the post passed in; no request loads them here.
        List<CommunityDynamicBean.commentBean> list = bean.getComment();
        adapter = new CommunityDynamicDetailAdapter(this, new CommunityDynamicDetailAdapter.OnLongClick() {
            @Override
            public void onLongClick(CommunityDynamicBean.commentBean bean) {
                // The lambda's parameter hides the field, so the post is reached through the outer
                // instance; deletion is offered only when the post's sysJyh equals the logged-in
                // username.
                if (CommunityDynamicDetailActivity.this.bean.getSysJyh().equals(NewMainActivity.loginBean.getUsername())) {
                    delComment(bean);
                }

            }
        });
        adapter.setLists(list);
        mRecycleView.setAdapter(adapter);
    }


    /**
     * 点赞 评论
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // 点赞
            case R.id.imageView19:
                doGiveLike();
                break;
            // 评论
            case R.id.iv_goto_discuss:
                initSaySomeThingsWindow();
                break;
        }
    }

    /**
     * 初始化说说弹窗
     */
    private void initSaySomeThingsWindow() {
        window = new SendMsgPopupWindow(this, new SendMsgPopupWindow.OnItemClickListener() {
            @Override
            public void onItemClick(String text) {
                // Empty input closes nothing and sends nothing.
                if (text == null || text.isEmpty()) {
                    return;
                }
                //发送信息
                makeComment(text);
            }
        });
        // The popup is anchored to the comment list's window at the bottom centre.
        window.showAtLocation((View) findViewById(R.id.ry_community_detail),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }


    /**
     * 点赞
     */
    private void doGiveLike() {
        HashMap<String, String> map = new HashMap<>();
        map.put("sysJyh", NewMainActivity.loginBean.getUsername());
        map.put("infoId", String.valueOf(bean.getPkId()));
        // isPraise "1" means the user already likes the post, so "2" is sent to remove the like;
        // any other value sends "1".
        if (bean.getIsPraise().equals("1")) {
            map.put("isPraise", "2");
        } else {
            map.put("isPraise", "1");
        }
        map.put("gmtCreate", DateUtil.getCurrentTime("yyyy-MM-dd HH:mm:ss"));

        Tools.showLoadingDialog(CommunityDynamicDetailActivity.this);
        VolleyUtil.RequestPost("https://www.server.example/intellmanagerV2.0/cd/praise/update", map, new VolleyListenerInterface(this) {
            @Override
            public void onMySuccess(String result) {
                Tools.hideLoadingDialog();
                Gson gson = new Gson();
                JBaseBean javaBean = gson.fromJson(result, new TypeToken<JBaseBean>() {
                }.getType());
                if (null == javaBean) {
                    return;
                }

                //成功
                if (javaBean.getCode() == 200) {


                    // The state before the request decides the direction, e.g. liked with 4 likes
                    // becomes "2" with 3, and not liked with 4 becomes "1" with 5.
                    if (!bean.getIsPraise().equals("1")) {
                        T.showShort(UbiApplication.getContext(), "点赞成功!");
                        bean.setIsPraise("1");
                        bean.setSumPraise(bean.getSumPraise() + 1);
                        textView14.setText("" + bean.getSumPraise());
                    } else {
                        T.showShort(UbiApplication.getContext(), "取消点赞成功!");
                        bean.setIsPraise("2");
                        bean.setSumPraise(bean.getSumPraise() - 1);
                        textView14.setText("" + bean.getSumPraise());
                    }

                    // Notifies other screens after the local counters change.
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
     * 评论
     *
     * @param text
     */
    private void makeComment(String text) {
        HashMap<String, String> map = new HashMap<>();
        map.put("infoId", String.valueOf(bean.getPkId()));
        map.put("fromSysJyh", NewMainActivity.loginBean.getUsername());
        map.put("fromSysName", personInfo.getNickname());
        map.put("commentInfo", text);
        map.put("gmtCreate", DateUtil.getCurrentTime("yyyy-MM-dd HH:mm:ss"));

        Tools.showLoadingDialog(CommunityDynamicDetailActivity.this);
        VolleyUtil.RequestPost("https://www.server.example/intellmanagerV2.0/cd/comment/save", map, new VolleyListenerInterface(this) {
            @Override
            public void onMySuccess(String result) {
                Tools.hideLoadingDialog();
                Gson gson = new Gson();
                // On success the server returns the post's comment list, which replaces the
                // adapter's list.
                JBaseBean<List<CommunityDynamicBean.commentBean>> javaBean = gson.fromJson(result, new TypeToken<JBaseBean<List<CommunityDynamicBean.commentBean>>>() {
                }.getType());
                if (null == javaBean) {
                    return;
                }

                //成功
                if (javaBean.getCode() == 200) {

                    adapter.setLists(javaBean.getData());
                    // The count is raised by one locally rather than taken from the size of the
                    // returned list.
                    bean.setSumComment(bean.getSumComment() + 1);
                    textView15.setText("" + bean.getSumComment());

                    setUp();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                T.showShort(UbiApplication.getContext(), "评论失败!");
                Tools.hideLoadingDialog();
            }
        });
    }


    /**
     * 删除评论
     */
    private void delComment(CommunityDynamicBean.commentBean msg) {
        HashMap<String, String> map = new HashMap<>();
        // Only the comment's id and the current user are sent to remove it.
        map.put("pkId", String.valueOf(msg.getPkId()));
        map.put("sysJyh", NewMainActivity.loginBean.getUsername());
        Tools.showLoadingDialog(CommunityDynamicDetailActivity.this);
        VolleyUtil.RequestPost("https://www.server.example/intellmanagerV2.0/cd/comment/remove", map, new VolleyListenerInterface(this) {
            @Override
            public void onMySuccess(String result) {
                Tools.hideLoadingDialog();
                Gson gson = new Gson();
                JBaseBean javaBean = gson.fromJson(result, new TypeToken<JBaseBean>() {
                }.getType());
                if (null == javaBean) {
                    return;
                }

                //成功
                if (javaBean.getCode() == 200) {

                    // The comment is removed from the adapter directly instead of reloading the
                    // list.
                    adapter.delMsg(msg);
                    bean.setSumComment(bean.getSumComment() - 1);
                    textView15.setText("" + bean.getSumComment());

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
     * 刷新我的页面
     */
    private void setUp() {

        // An implicit broadcast with action "update_mine_page"; nothing is attached, so receivers
        // must reload on their own.
        Intent intent = new Intent();
        intent.setAction("update_mine_page");
        sendBroadcast(intent);
    }

}
