/*
 * Displays one tribe post received as a serialized bean: its title, author, text, type tag, image
 * grid, like and comment counts, and comment list. It also lets the user like or unlike the post,
 * add a comment, delete comments, and call the author. The bean is shared by all handlers. When a
 * server action succeeds, its counters are changed in place, the count views are refreshed, and
 * setUp broadcasts "update_mine_page" so list screens reload. The isJoin extra decides whether the
 * call and comment buttons are shown. initView must run before initData because initData fills the
 * comment adapter that initView creates.
 */
package com.ixdavo.ifationcommunity.app.activity.interesttribe.activity;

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
import com.ixdavo.ifationcommunity.app.activity.interesttribe.adapter.InterestTribePostsDetailAdapter;
import com.ixdavo.ifationcommunity.app.activity.interesttribe.bean.InterestTribeDetailBean;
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

public class InterestTribePostsDetailActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView ry_comment_item;
    private RecyclerView ry_image_item;
    private LinearLayout ly_item;
    private TextView iv_comment_count;
    private TextView iv_second_comment_count;
    private TextView tv_date_time;
    private TextView tv_title_name;
    private ImageView iv_comment;
    private ImageView iv_make_like;
    private ImageView iv_title_img_view;
    private ImageView iv_choose;
    private TextView tv_make_like_count;
    private TextView tv_item_content;
    private TextView tv_item_name;
    private ImageView iv_call_icon;
    private TextView tv_housing_type;

    private SendMsgPopupWindow window;
    private InterestTribePostsDetailAdapter adapter;
    /**
     * The post on display. Like, comment and delete handlers read it and change its counters and
     * praise flag in place.
     */
    private InterestTribeDetailBean bean;

    /**
     * Read from the intent with a default of 0. A value of 0 hides the call and comment buttons.
     */
    private int isJoin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_interest_tribe_posts_detail);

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
                InterestTribePostsDetailActivity.this.finish();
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

        //注册事件
        iv_call_icon.setOnClickListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(InterestTribePostsDetailActivity.this);
        ry_comment_item.setLayoutManager(layoutManager);

        // A tap on a comment row asks to delete that comment; deleteComment decides whether the
        // user may do so.
        adapter = new InterestTribePostsDetailAdapter(InterestTribePostsDetailActivity.this, new InterestTribePostsDetailAdapter.OnItemClick() {
            @Override
            public void onItemClick(InterestTribeDetailBean.CommentBean bean) {
                deleteComment(bean);
            }
        });
        ry_comment_item.setAdapter(adapter);
    }

    private void initData() {
        // If reading or casting the extras throws, a toast is shown and the method returns before
        // any view is filled or listener attached.
        try {
            bean = (InterestTribeDetailBean) getIntent().getSerializableExtra("bean");
            isJoin = getIntent().getIntExtra("isJoin", 0);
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

        // typeId 0 gets the activity label and typeId 1 the discussion label. Any other value
        // leaves the tag as the layout defines it.
        if (bean.getTypeId() == 0) {
            tv_housing_type.setText("活动");
            tv_housing_type.setBackgroundColor(Color.parseColor("#F7C75F"));
        } else if (bean.getTypeId() == 1) {
            tv_housing_type.setText("讨论");
            tv_housing_type.setBackgroundColor(Color.parseColor("#54B6F7"));
        }

        // The picture field is a comma-separated list. For example, "a,b,c,d" gives four cells in
        // a three-column grid, so the fourth wraps to a second row.
        if (bean.getPicture() != null && !bean.getPicture().isEmpty()) {
            GridLayoutManager layoutManager = new GridLayoutManager(InterestTribePostsDetailActivity.this, 3);
            ry_image_item.setLayoutManager(layoutManager);
            String[] pictures = bean.getPicture().split(",");
            // This local image adapter is separate from the comment adapter field of the same
            // name.
            ImageAdapter adapter = new ImageAdapter(InterestTribePostsDetailActivity.this);
            adapter.setData(pictures);
            ry_image_item.setAdapter(adapter);
        }

        if (bean.getGmtCreate() != null) {
            tv_date_time.setText(bean.getGmtCreate());
        }

        if (bean.getHeadImage() != null) {
            Glide.with(this).load(bean.getHeadImage()).into(iv_title_img_view);
        }

        //点赞数
        tv_make_like_count.setText(bean.getSumPraise() + "");
        //评论数
        iv_comment_count.setText(bean.getSumComment() + "");
        // Both comment-count views always show the same value, and every handler below updates
        // them together.
        iv_second_comment_count.setText(bean.getSumComment() + "");
        iv_make_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A praise flag of 1 sends "2" to undo the like; any other flag sends "1" to add
                // one.
                if (bean.getIsPraise() == 1) {
                    doGiveLike("2", bean);
                } else {
                    doGiveLike("1", bean);
                }
            }
        });

        iv_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initSaySomeThingsWindow(bean);
            }
        });

        // Hiding these only stops new calls and comments; the like button and comment deletion
        // stay active.
        if (isJoin == 0) {
            iv_call_icon.setVisibility(View.GONE);
            iv_comment.setVisibility(View.GONE);
        }

        adapter.setData(bean.getComment());
    }

    /**
     * On code 200, the success handler flips state based on the bean's flag rather than the type
     * argument; both were taken from the same flag at tap time. For example, flag 0 with 5 likes
     * sends "1", and success sets the flag to 1 and the count to 6. From flag 1 with 6 likes,
     * success sets the flag to 2 and the count to 5.
     */
    private void doGiveLike(String type, final InterestTribeDetailBean bean) {
        HashMap<String, String> params = new HashMap<>();
        params.put("sysJyh", NewMainActivity.loginBean.getUsername());
        params.put("infoId", String.valueOf(bean.getPkId()));
        params.put("isPraise", type);
        // The timestamp is made on the device from its current clock.
        params.put("gmtCreate", DateUtil.getCurrentTime("yyyy-MM-dd HH:mm:ss"));

        Tools.showLoadingDialog(InterestTribePostsDetailActivity.this);

        VolleyUtil.RequestPost("https://www.community-server.example/intellmanagerV2.0/post/praise/update", params, new VolleyListenerInterface(this) {
            @Override
            public void onMySuccess(String result) {
                Tools.hideLoadingDialog();

                Gson gson = new Gson();
                JBaseBean bean1 = gson.fromJson(result, new TypeToken<JBaseBean>() {
                }.getType());
                if (bean1 != null && bean1.getCode() == 200) {
                    if (bean.getIsPraise() != 1) {
                        T.showShort(UbiApplication.getContext(), "点赞成功!");
                        bean.setIsPraise(1);
                        bean.setSumPraise(bean.getSumPraise() + 1);
                        tv_make_like_count.setText(bean.getSumPraise() + "");
                    } else {
                        T.showShort(UbiApplication.getContext(), "取消点赞成功!");
                        bean.setIsPraise(2);
                        bean.setSumPraise(bean.getSumPraise() - 1);
                        tv_make_like_count.setText(bean.getSumPraise() + "");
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
     * Opens the input popup at the bottom of the post layout. Null or empty text is dropped
     * without a request.
     */
    private void initSaySomeThingsWindow(final InterestTribeDetailBean bean) {
        new SendMsgPopupWindow(InterestTribePostsDetailActivity.this, new SendMsgPopupWindow.OnItemClickListener() {
            @Override
            public void onItemClick(String title) {
                if (title != null && !title.isEmpty()) {
                    makeComment(title, bean);
                }
            }
        }).showAtLocation((View) findViewById(R.id.ly_item), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * @param text 评论内容
     * @param bean 发帖内容
     */
    private void makeComment(String text, final InterestTribeDetailBean bean) {
        // The commenter's nickname comes from the stored profile. If no profile is stored, the
        // logged-in user's name is sent instead.
        PersonalBean personalBean = (PersonalBean) SharedPreferencesUtil.readBinary(InterestTribePostsDetailActivity.this, "personal_key");
        // infoId is the post's pkId, and fromSysJyh is always the logged-in username.
        HashMap<String, String> params = new HashMap<>();
        params.put("infoId", String.valueOf(bean.getPkId()));
        params.put("fromSysJyh", NewMainActivity.loginBean.getUsername());
        if (personalBean != null) {
            params.put("fromSysName", personalBean.getNickname());
        } else {
            params.put("fromSysName", NewMainActivity.loginBean.getUsername());
        }
        params.put("commentInfo", text);
        params.put("gmtCreate", DateUtil.getCurrentTime("yyyy-MM-dd HH:mm:ss"));
        Tools.showLoadingDialog(InterestTribePostsDetailActivity.this);
        VolleyUtil.RequestPost("https://www.community-server.example/intellmanagerV2.0/post/comment/save", params, new VolleyListenerInterface(this) {
            @Override
            public void onMySuccess(String result) {
                Tools.hideLoadingDialog();
                Gson gson = new Gson();
                JBaseBean<List<InterestTribeDetailBean.CommentBean>> bean1 = gson.fromJson(result, new TypeToken<JBaseBean<List<InterestTribeDetailBean.CommentBean>>>() {
                }.getType());
                if (bean1 != null && bean1.getCode() == 200) {
                    // The reply carries the comment list, which replaces the adapter data as a
                    // whole. The counter is still incremented locally, for example 3 to 4, rather
                    // than taken from the list size.
                    adapter.setData(bean1.getData());
                    int count = bean.getSumComment() + 1;
                    bean.setSumComment(count);
                    iv_comment_count.setText(count + "");
                    iv_second_comment_count.setText(count + "");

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
     * Only the post's author, meaning the post's sysJyh equals the logged-in username, may delete
     * comments. Anyone else gets a toast and no request is sent.
     */
    private void deleteComment(final InterestTribeDetailBean.CommentBean dBean) {
        if (!bean.getSysJyh().equals(NewMainActivity.loginBean.getUsername())) {
            T.showShort(UbiApplication.getContext(), "你没有权限删除该评论!");
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("pkId", dBean.getPkId() + "");
        params.put("sysJyh", NewMainActivity.loginBean.getUsername());
        Tools.showLoadingDialog(InterestTribePostsDetailActivity.this);
        VolleyUtil.RequestPost("https://www.community-server.example/intellmanagerV2.0/post/comment/remove", params, new VolleyListenerInterface(this) {
            @Override
            public void onMySuccess(String result) {
                Tools.hideLoadingDialog();
                Gson gson = new Gson();
                // This local variable hides the post field, so the lines below reach the post
                // through the outer instance.
                JBaseBean bean = gson.fromJson(result, new TypeToken<JBaseBean>() {
                }.getType());
                if (bean != null && bean.getCode() == 200) {
                    adapter.deleteItem(dBean);
                    // Decremented locally after the row is removed from the adapter; for example,
                    // 4 comments become 3.
                    int count = InterestTribePostsDetailActivity.this.bean.getSumComment() - 1;
                    InterestTribePostsDetailActivity.this.bean.setSumComment(count);
                    iv_comment_count.setText(count + "");
                    iv_second_comment_count.setText(count + "");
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
        switch (v.getId()) {
            case R.id.iv_call_icon:
                // Opens the dialer screen with the author's sysJyh as the number to call.
                Intent intent = new Intent(InterestTribePostsDetailActivity.this, KeyBoardActivity.class).setFlags(1);
                intent.putExtra("callNum", bean.getSysJyh());
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Sends the same action that InterestTribeMyPostsActivity listens for, so it reloads its list
     * after likes and comments change.
     */
    private void setUp(){
        Intent intent = new Intent();
        intent.setAction("update_mine_page");
        sendBroadcast(intent);
    }
}
