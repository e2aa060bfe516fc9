/*
 * Shows one post received as a Serializable "bean" extra and lets the user like or unlike it, add
 * comments, delete comments and open KeyBoardActivity with the author's sysJyh. The post object is
 * kept in the field bean. Each successful server call updates that object and its views in place
 * instead of reloading, then broadcasts "update_mine_page" through setUp. CrafterDetailAdapter
 * holds the comment rows, and a tap on a row goes to deleteComment. initView must run before
 * initData, because initData fills the views and the adapter that initView creates.
 */
package com.ixdavo.ifationcommunity.app.activity.lifeonline.activity;

import android.content.Intent;
import android.graphics.Color;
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
import com.ixdavo.ifationcommunity.app.activity.BaseActivity;
import com.ixdavo.ifationcommunity.app.activity.KeyBoardActivity;
import com.ixdavo.ifationcommunity.app.activity.NewMainActivity;
import com.ixdavo.ifationcommunity.app.activity.lifeonline.adapter.CrafterDetailAdapter;
import com.ixdavo.ifationcommunity.app.activity.lifeonline.bean.CrafterMainBean;
import com.ixdavo.ifationcommunity.app.adapter.ImageAdapter;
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

public class CrafterDetailActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_item_name;//标题名
    private TextView tv_item_content;//标题内容
    private RecyclerView ry_image_item;//图片显示
    private RecyclerView ry_comment_item;//评论显示
    private LinearLayout ly_item;//main的layout
    private ImageView iv_choose;
    private ImageView iv_title_img_view;//父用户头像
    private ImageView iv_make_like;//点赞
    private TextView tv_make_like_count;//点赞数
    private ImageView iv_comment;
    private TextView iv_comment_count, iv_second_comment_count;//评论数
    private ImageView iv_call_icon;
    private TextView tv_title_name;//父用户名
    private TextView tv_date_time;//日期时间
    private TextView tv_housing_type;

    private CrafterDetailAdapter adapter;
    private SendMsgPopupWindow window;
    /**
     * The post being shown. The like, comment and delete callbacks change it in place, so later
     * taps read the updated state and counts.
     */
    private CrafterMainBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crafter_detail);
        initView();
        initData();
    }

    private void initView() {
        headBack = (LinearLayout) findViewById(R.id.head_back);
        headBacktext = (TextView) findViewById(R.id.head_backtext);
        headTitle = (TextView) findViewById(R.id.head_title);
        headBack.setVisibility(View.VISIBLE);
        headBacktext.setText(getString(R.string.app_door_back));
        headTitle.setText("详细信息");
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ly_item = (LinearLayout) findViewById(R.id.ly_item);
        tv_item_name = (TextView) findViewById(R.id.tv_item_name);
        tv_item_content = (TextView) findViewById(R.id.tv_item_content);
        ry_image_item = (RecyclerView) findViewById(R.id.ry_image_item);
        ry_comment_item = (RecyclerView) findViewById(R.id.ry_comment_item);
        iv_choose = (ImageView) findViewById(R.id.iv_choose);
        iv_title_img_view = (ImageView) findViewById(R.id.iv_title_img_view);
        iv_make_like = (ImageView) findViewById(R.id.iv_make_like);
        tv_make_like_count = (TextView) findViewById(R.id.tv_make_like_count);
        iv_comment = (ImageView) findViewById(R.id.iv_goto_discuss);
        iv_call_icon = (ImageView) findViewById(R.id.iv_call_icon);
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        tv_date_time = (TextView) findViewById(R.id.tv_date_time);
        iv_comment_count = (TextView) findViewById(R.id.iv_comment_count);
        iv_second_comment_count = (TextView) findViewById(R.id.iv_second_comment_count);
        tv_housing_type = (TextView) findViewById(R.id.tv_housing_type);

        iv_call_icon.setOnClickListener(this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        ry_comment_item.setLayoutManager(linearLayoutManager);
        // A tap on a comment row goes straight to the delete flow, and the owner check is done
        // there.
        adapter = new CrafterDetailAdapter(this, new CrafterDetailAdapter.OnItemClick() {
            @Override
            public void onItemClick(CrafterMainBean.CommentBean bean) {
                deleteComment(bean);
            }
        });
        ry_comment_item.setAdapter(adapter);
    }

    private void initData() {
        try {
            // A failed cast shows a toast and returns early. The views stay unfilled, no listeners
            // are set and bean keeps whatever it held.
            bean = (CrafterMainBean) getIntent().getSerializableExtra("bean");
        } catch (Exception e) {
            T.showShort(UbiApplication.getContext(), "数据错误!");
            return;
        }
        if (bean.getTitle() != null) {
            tv_item_name.setText(bean.getTitle());
        }
        if (bean.getNickName() != null) {
            tv_title_name.setText(bean.getNickName());
        }
        if (bean.getDescDetail() != null) {
            tv_item_content.setText(bean.getDescDetail());
        }

        // Codes 0 and 1 match the picker indices used when posting. Any other typeId leaves the
        // label as the layout defines it.
        if (bean.getTypeId() == 0) {
            tv_housing_type.setText("能工巧匠");
            tv_housing_type.setBackgroundColor(Color.parseColor("#F7C75F"));
        } else if (bean.getTypeId() == 1) {
            tv_housing_type.setText("求助");
            tv_housing_type.setBackgroundColor(Color.parseColor("#54B6F7"));
        }

        // The picture field is a comma-separated list. For example, "a,b,c" splits into three
        // items in a 3-column grid. A null or empty value leaves the image list without an
        // adapter.
        if (bean.getPicture() != null && !bean.getPicture().isEmpty()) {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
            ry_image_item.setLayoutManager(gridLayoutManager);

            // The local adapter declared below shadows the comment adapter field only inside this
            // block.
            String[] strs = bean.getPicture().split(",");
            ImageAdapter adapter = new ImageAdapter(this);
            adapter.setData(strs);
            ry_image_item.setAdapter(adapter);
        }
        if (bean.getGmtCreate() != null) {
            tv_date_time.setText(bean.getGmtCreate());
        }
        if (bean.getHeadImage() != null) {
            Glide.with(this).load(bean.getHeadImage()).into(iv_title_img_view);
        }
        // The comment total is shown in two views, and every later update writes both.
        tv_make_like_count.setText("" + bean.getSumPraise());
        iv_comment_count.setText("" + bean.getSumComment());
        iv_second_comment_count.setText("" + bean.getSumComment());
        iv_make_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An isPraise of 1 means the user has already liked the post, so "2" is sent to
                // cancel; any other value sends "1" to like.
                if (CrafterDetailActivity.this.bean.getIsPraise() == 1) {//已点赞，取消
                    doGiveLike("2", CrafterDetailActivity.this.bean);
                } else {
                    doGiveLike("1", CrafterDetailActivity.this.bean);
                }
            }
        });
        iv_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initSaySomeThingsWindow(CrafterDetailActivity.this.bean);
            }
        });
        // The first comment list comes from the bean. A successful comment later replaces it with
        // the list the server returns.
        adapter.setData(bean.getComment());
    }

    /**
     * state is sent as isPraise. The bean parameter only supplies pkId; the success path reads and
     * changes the activity field instead.
     */
    private void doGiveLike(String state, CrafterMainBean bean) {
        HashMap<String, String> map = new HashMap<>();
        map.put("sysJyh", NewMainActivity.loginBean.getUsername());
        map.put("infoId", String.valueOf(bean.getPkId()));
        map.put("isPraise", state);
        map.put("gmtCreate", DateUtil.getCurrentTime("yyyy-MM-dd HH:mm:ss"));

        StringBuilder builder = new StringBuilder("https://api.service.example/intellmanagerV2.0/craftsman/praise/update");

        Tools.showLoadingDialog(this);
        VolleyUtil.RequestPost(builder.toString(),
                map,
                new VolleyListenerInterface(this) {
                    @Override
                    public void onMySuccess(String result) {
                        Tools.hideLoadingDialog();
                        Gson gson = new Gson();
                        // The local JBaseBean named bean shadows the field, which is why the field
                        // is written as CrafterDetailActivity.this.bean.
                        JBaseBean bean = gson.fromJson(result, new TypeToken<JBaseBean>() {
                        }.getType());
                        if (bean != null) {
                            if (bean.getCode() == 200) {
                                // The direction is decided again from the local isPraise rather
                                // than from state. For example, with sumPraise 4 and isPraise 0, a
                                // like gives isPraise 1 and count 5; tapping again sends "2" and
                                // gives isPraise 2 and count 4.
                                if (CrafterDetailActivity.this.bean.getIsPraise() != 1) {
                                    T.showShort(UbiApplication.getContext(), "点赞成功!");
                                    CrafterDetailActivity.this.bean.setIsPraise(1);
                                    CrafterDetailActivity.this.bean.setSumPraise(CrafterDetailActivity.this.bean
                                            .getSumPraise() + 1);
                                    tv_make_like_count.setText("" + CrafterDetailActivity.this.bean.getSumPraise());
                                } else {
                                    T.showShort(UbiApplication.getContext(), "取消点赞成功!");
                                    CrafterDetailActivity.this.bean.setIsPraise(2);
                                    CrafterDetailActivity.this.bean.setSumPraise(CrafterDetailActivity.this.bean
                                            .getSumPraise() - 1);
                                    tv_make_like_count.setText("" + CrafterDetailActivity.this.bean.getSumPraise());
                                }
                                // Listeners for "update_mine_page" refresh after the like state
                                // changes.
                                setUp();
                            }
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        // A failed request only hides the dialog, so the like state and count stay
                        // as they were.
                        Tools.hideLoadingDialog();
                    }
                });
    }

    /**
     * The popup is anchored at the bottom of ly_item. A null or empty submit is ignored, so no
     * request is made.
     */
    private void initSaySomeThingsWindow(final CrafterMainBean bean) {
        new SendMsgPopupWindow(this, new SendMsgPopupWindow.OnItemClickListener() {
            @Override
            public void onItemClick(String content) {
                if (content != null && !content.isEmpty()) {
                    makeComment(content, bean);
                }
            }
        }).showAtLocation((View) findViewById(R.id.ly_item), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private void makeComment(String content, final CrafterMainBean bean) {
        // The display name comes from the PersonalBean stored under "personal_key". When that bean
        // or its nickname is missing or empty, the username is used instead.
        PersonalBean personalBean = (PersonalBean)
                SharedPreferencesUtil.readBinary(this, "personal_key");
        HashMap<String, String> map = new HashMap<>();
        map.put("infoId", String.valueOf(bean.getPkId()));
        map.put("fromSysJyh", NewMainActivity.loginBean.getUsername());
        if (personalBean != null && personalBean.getNickname() != null && !personalBean.getNickname().isEmpty()) {
            map.put("fromSysName", personalBean.getNickname());
        } else {
            map.put("fromSysName", NewMainActivity.loginBean.getUsername());
        }
        map.put("commentInfo", content);
        map.put("gmtCreate", DateUtil.getCurrentTime("yyyy-MM-dd HH:mm:ss"));

        StringBuilder builder = new StringBuilder("https://api.service.example/intellmanagerV2.0/craftsman/comment/save");

        Tools.showLoadingDialog(this);
        VolleyUtil.RequestPost(builder.toString(),
                map,
                new VolleyListenerInterface(this) {
                    @Override
                    public void onMySuccess(String result) {
                        Tools.hideLoadingDialog();
                        Gson gson = new Gson();
                        JBaseBean<List<CrafterMainBean.CommentBean>> beans = gson.fromJson(result, new TypeToken
                                <JBaseBean<List<CrafterMainBean.CommentBean>>>() {
                        }.getType());
                        if (beans != null) {
                            if (beans.getCode() == 200) {
                                //发布成功后返回的是，具体的评论列表，将其替换原评论列表。
                                adapter.setData(beans.getData());
                                // The count goes up by one locally, for example 7 to 8, instead of
                                // being recounted from the returned list.
                                int c = bean.getSumComment() + 1;
                                bean.setSumComment(c);
                                iv_comment_count.setText("" + c);
                                iv_second_comment_count.setText("" + c);
                                setUp();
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
     * Only the author of the post may delete a comment, and the author may delete any comment on
     * the post. Other users get a toast and no request is sent.
     */
    private void deleteComment(final CrafterMainBean.CommentBean dBean) {
        //权限校验
        if (!bean.getSysJyh().equals(NewMainActivity.loginBean.getUsername())) {
            T.showShort(UbiApplication.getContext(), "你没有权限删除该评论!");
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("pkId", String.valueOf(dBean.getPkId()));
        map.put("sysJyh", NewMainActivity.loginBean.getUsername());

        StringBuilder builder = new StringBuilder("https://api.service.example/intellmanagerV2.0/craftsman/comment/remove");

        Tools.showLoadingDialog(this);
        VolleyUtil.RequestPost(builder.toString(),
                map,
                new VolleyListenerInterface(this) {
                    @Override
                    public void onMySuccess(String result) {
                        Tools.hideLoadingDialog();
                        Gson gson = new Gson();
                        JBaseBean bean = gson.fromJson(result, new TypeToken<JBaseBean>() {
                        }.getType());
                        if (bean != null) {
                            if (bean.getCode() == 200) {
                                // The row is removed locally and the shared count drops by one,
                                // for example 8 to 7, in both views.
                                adapter.deleteItem(dBean);
                                int c = CrafterDetailActivity.this.bean.getSumComment() - 1;
                                CrafterDetailActivity.this.bean.setSumComment(c);
                                iv_comment_count.setText("" + c);
                                iv_second_comment_count.setText("" + c);
                                setUp();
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
        switch (v.getId()) {
            case R.id.iv_call_icon:
                // The post author's sysJyh is passed as the callNum extra.
                Intent intent = new Intent(this, KeyBoardActivity.class).setFlags(1);

                intent.putExtra("callNum", bean.getSysJyh());
                startActivity(intent);
                break;
        }
    }

    /**
     * Sends the same "update_mine_page" broadcast that CrafterAddActivity sends after publishing.
     * It is called after each successful like, comment or delete.
     */
    private void setUp() {
        Intent intent = new Intent();
        intent.setAction("update_mine_page");
        sendBroadcast(intent);
    }
}
