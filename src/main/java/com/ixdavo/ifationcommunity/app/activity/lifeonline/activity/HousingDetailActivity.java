/*
 * Shows one housing listing passed in through the launching Intent as a serialized bean, and lets
 * the user like or unlike it, add comments and delete comments. Each action posts a form map to
 * the server through VolleyUtil. When the response code is 200, it updates the same bean held in
 * the field and the counters on screen, then broadcasts a refresh request. The bean read in
 * initData is shared by every click handler and network callback. initView must run before
 * initData, because it creates the comment adapter that initData fills.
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
import com.ixdavo.ifationcommunity.app.activity.lifeonline.adapter.HousingDetailAdapter;
import com.ixdavo.ifationcommunity.app.activity.lifeonline.bean.HousingMainBean;
import com.ixdavo.ifationcommunity.app.adapter.ImageAdapter;
import com.ixdavo.ifationcommunity.app.comunication.bean.PersonalBean;
import com.ixdavo.ifationcommunity.app.dialogfrag.SendMsgPopupWindow;
import com.ixdavo.ifationcommunity.app.entity.JBaseBean;
import com.ixdavo.ifationcommunity.util.DateUtil;
import com.ixdavo.ifationcommunity.util.SharedPreferencesUtil;
import com.ixdavo.ifationcommunity.util.TimeUtil;
import com.ixdavo.ifationcommunity.util.Tools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telbetia.common.utils.T;
import com.util.http.volley.VolleyListenerInterface;
import com.util.http.volley.VolleyUtil;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

public class HousingDetailActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_item_name;
    private TextView tv_item_content;
    private RecyclerView ry_image_item;

    private RecyclerView ry_comment_item;
    private LinearLayout ly_item;
    private ImageView iv_comment;
    private ImageView iv_choose;
    private ImageView iv_title_img_view;
    private TextView tv_title_name;
    private TextView tv_date_time;
    private ImageView iv_make_like;
    private ImageView iv_call_icon;
    private TextView tv_make_like_count;
    /**
     * Both comment-count labels show sumComment and are always written together, so they stay
     * equal after each add or delete.
     */
    private TextView iv_comment_count;
    private TextView iv_second_comment_count;
    private TextView tv_housing_type;

    private HousingDetailAdapter adapter;
    /**
     * The listing on screen; like and comment callbacks change its counters and isPraise in place,
     * so the next tap reads the updated state.
     */
    private HousingMainBean bean;

    /**
     * A new popup is created and stored here each time the comment icon is tapped.
     */
    private SendMsgPopupWindow window;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_housing_detail);

        // initView must come first because it creates the adapter that initData fills with the
        // bean's comments.
        initView();
        initData();
    }

    private void initView() {

        headBack = (LinearLayout) findViewById(R.id.head_back);
        headBacktext = (TextView) findViewById(R.id.head_backtext);
        headTitle = (TextView) findViewById(R.id.head_title);

        headBack.setVisibility(View.VISIBLE);
        headBacktext.setText(getString(R.string.app_door_back));
        headTitle.setText("房屋租售");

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
        // The field named iv_comment is bound to the view with id iv_goto_discuss.
        iv_comment = (ImageView) findViewById(R.id.iv_goto_discuss);
        iv_call_icon = (ImageView) findViewById(R.id.iv_call_icon);
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        tv_date_time = (TextView) findViewById(R.id.tv_date_time);
        iv_comment_count = (TextView) findViewById(R.id.iv_comment_count);
        iv_second_comment_count = (TextView) findViewById(R.id.iv_second_comment_count);
        tv_housing_type = (TextView) findViewById(R.id.tv_housing_type);

        // Only the call icon goes through this activity's onClick; the other clickable views get
        // their own listeners in initData.
        iv_call_icon.setOnClickListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);

        ry_comment_item.setLayoutManager(layoutManager);

        // A tapped comment is reported back through OnItemClick and handled by sending a delete
        // request for it.
        adapter = new HousingDetailAdapter(this, new HousingDetailAdapter.OnItemClick() {
            @Override
            public void onItemClick(HousingMainBean.CommentBean bean) {
                deleteComment(bean);
            }
        });

        ry_comment_item.setAdapter(adapter);
    }

    private void initData() {
        try {
            // The listing arrives as a Serializable extra under the key "data"; an exception from
            // the read or cast is caught and ignored.
            bean = (HousingMainBean) getIntent().getSerializableExtra("data");
        } catch (Exception e) {

        }

        // The edit icon is made visible when the listing's sysJyh equals the logged-in user name.
        if (bean.getSysJyh().equals(NewMainActivity.loginBean.getUsername())) {
            iv_choose.setVisibility(View.VISIBLE);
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
        // typeId 0 and 1 each get their own label, and any other value gets the third label; 1 and
        // all other values share the same background color.
        if (bean.getTypeId() == 0) {
            tv_housing_type.setText("出租");
            tv_housing_type.setBackgroundColor(Color.parseColor("#F7C75F"));
        } else if (bean.getTypeId() == 1) {
            tv_housing_type.setText("求租");
            tv_housing_type.setBackgroundColor(Color.parseColor("#54B6F7"));
        } else {
            tv_housing_type.setText("购置");
            tv_housing_type.setBackgroundColor(Color.parseColor("#54B6F7"));
        }

        // picture is a comma-separated list, so "a.jpg,b.jpg" splits into two entries shown in a
        // three-column grid; when it is null or empty the image list gets no layout manager or
        // adapter.
        if (!(bean.getPicture() == null || bean.getPicture().isEmpty())) {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
            ry_image_item.setLayoutManager(gridLayoutManager);

            String[] pictures = bean.getPicture().split(",");
            ImageAdapter imageAdapter = new ImageAdapter(this);
            imageAdapter.setData(pictures);
            ry_image_item.setAdapter(imageAdapter);
        }

        if (bean.getGmtCreate() != null) {
            // The stored creation time string is turned into a timestamp by DateUtil, and then
            // into relative display text by TimeUtil.
            tv_date_time.setText(TimeUtil.getRelativeTime2(DateUtil.dateToStamp(bean.getGmtCreate())));
        }
        if (bean.getHeadImage() != null) {
            Glide.with(this).load(bean.getHeadImage()).into(iv_title_img_view);
        }

        tv_make_like_count.setText(bean.getSumPraise() + "");//点赞数
        iv_comment_count.setText(bean.getSumComment() + "");
        iv_second_comment_count.setText(bean.getSumComment() + "");//评论数

        iv_make_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isPraise 1 means already liked, so a tap sends "2" to remove the like; any other
                // value sends "1" to add one.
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

        iv_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        adapter.setData(bean.getComment());

    }

    /**
     * Sends a like ("1") or unlike ("2") for the listing's pkId on behalf of the logged-in user,
     * stamped with the current local time.
     */
    private void doGiveLike(String isPraise, HousingMainBean bean) {
        HashMap<String, String> params = new HashMap<>();
        params.put("sysJyh", NewMainActivity.loginBean.getUsername());
        params.put("infoId", String.valueOf(bean.getPkId()));
        params.put("isPraise", isPraise);
        params.put("gmtCreate", DateUtil.getCurrentTime("yyyy-MM-dd HH:mm:ss"));

        // The loading dialog shown here is hidden in both the success and the error callback.
        Tools.showLoadingDialog(this);
        String preUrl = "https://www.housing-service.example/intellmanagerV2.0/pm/sell/praise/update";
        VolleyUtil.RequestPost(preUrl, params, new VolleyListenerInterface(this) {
            @Override
            public void onMySuccess(String result) {
                Tools.hideLoadingDialog();

                // Only the response code is read, so the raw JBaseBean type is enough here.
                Type type = new TypeToken<JBaseBean>() {
                }.getType();
                JBaseBean jBaseBean = new Gson().fromJson(result, type);
                // Gson returns null for an empty body; in that case nothing on screen changes.
                if (jBaseBean == null) {
                    return;
                }

                if (jBaseBean.getCode() == 200) {
                    // The toggle follows the bean's current state, not the value that was sent:
                    // isPraise 2 with 5 likes becomes 1 with 6, and isPraise 1 with 6 becomes 2
                    // with 5.
                    if (bean.getIsPraise() != 1) {
                        T.showShort(UbiApplication.getContext(), "点赞成功!");
                        bean.setIsPraise(1);
                        bean.setSumPraise(bean.getSumPraise() + 1);
                        tv_make_like_count.setText("" + bean.getSumPraise());
                    } else {
                        T.showShort(UbiApplication.getContext(), "取消点赞成功!");
                        bean.setIsPraise(2);
                        bean.setSumPraise(bean.getSumPraise() - 1);
                        tv_make_like_count.setText("" + bean.getSumPraise());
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
     * Blank input is dropped: a null or empty message returns without a request, and any other
     * text is posted as a comment on the given listing.
     */
    private void initSaySomeThingsWindow(HousingMainBean bean) {
        window = new SendMsgPopupWindow(this, new SendMsgPopupWindow.OnItemClickListener() {
            @Override
            public void onItemClick(String sendMsg) {
                if (sendMsg == null) {
                    return;
                }

                if (sendMsg.isEmpty()) {
                    return;
                }

                makeComment(sendMsg, bean);
            }
        });

        // The popup is anchored to the ly_item view, at the bottom and centered horizontally.
        window.showAtLocation((View) findViewById(R.id.ly_item), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Posts a new comment. The sender name comes from the saved personal profile when one exists,
     * and otherwise from the logged-in user's name.
     */
    private void makeComment(String sendMsg, HousingMainBean bean) {
        // The profile saved under "personal_key" may be absent, which is why the null check below
        // picks the fallback name.
        PersonalBean personalBean = (PersonalBean) SharedPreferencesUtil.readBinary(this,
                "personal_key");

        HashMap<String, String> params = new HashMap<>();
        params.put("infoId", String.valueOf(bean.getPkId()));
        params.put("fromSysJyh", NewMainActivity.loginBean.getUsername());
        if (personalBean != null) {
            params.put("fromSysName", personalBean.getNickname());
        } else {
            params.put("fromSysName", NewMainActivity.loginBean.getUsername());
        }
        params.put("commentInfo", sendMsg);
        params.put("gmtCreate", DateUtil.getCurrentTime("yyyy-MM-dd HH:mm:ss"));

        Tools.showLoadingDialog(this);
        String preUrl = "https://www.housing-service.example/intellmanagerV2.0/pm/sell/comment/save";
        VolleyUtil.RequestPost(preUrl, params, new VolleyListenerInterface(this) {
            @Override
            public void onMySuccess(String result) {
                Tools.hideLoadingDialog();

                // On success the server returns a list of comments in the data field.
                Type type = new TypeToken<JBaseBean<List<HousingMainBean.CommentBean>>>() {
                }.getType();
                JBaseBean<List<HousingMainBean.CommentBean>> jBaseBean = new Gson().fromJson(result, type);
                if (jBaseBean == null) return;

                if (jBaseBean.getCode() == 200) {
                    List<HousingMainBean.CommentBean> list = jBaseBean.getData();
                    // The returned list replaces the adapter's data as a whole; it is not appended
                    // to it.
                    adapter.setData(list);
                    // The count is increased by one locally rather than taken from the list size,
                    // for example 4 becomes 5, and both labels show the new value.
                    int count = bean.getSumComment();
                    count += 1;
                    bean.setSumComment(count);
                    iv_comment_count.setText("" + count);
                    iv_second_comment_count.setText("" + count);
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
     * Asks the server to remove one comment by its pkId for the logged-in user. On code 200 it
     * drops that item from the adapter and lowers the shared count by one, for example 5 becomes
     * 4.
     */
    private void deleteComment(HousingMainBean.CommentBean data) {

        HashMap<String, String> params = new HashMap<>();
        params.put("pkId", String.valueOf(data.getPkId()));
        params.put("sysJyh", NewMainActivity.loginBean.getUsername());

        Tools.showLoadingDialog(this);
        String preUrl = "https://www.housing-service.example/intellmanagerV2.0/pm/sell/comment/remove";
        VolleyUtil.RequestPost(preUrl, params, new VolleyListenerInterface(HousingDetailActivity.this) {
            @Override
            public void onMySuccess(String result) {
                Tools.hideLoadingDialog();

                Type type = new TypeToken<JBaseBean>() {
                }.getType();
                JBaseBean jBaseBean = new Gson().fromJson(result, type);
                if (jBaseBean == null) {
                    return;
                }

                if (jBaseBean.getCode() == 200) {
                    adapter.deleteItem(data);

                    int count = bean.getSumComment();
                    count -= 1;
                    bean.setSumComment(count);
                    iv_comment_count.setText("" + count);
                    iv_second_comment_count.setText("" + count);

                    setUp();
                }

            }

            @Override
            public void onMyError(VolleyError error) {
                Tools.hideLoadingDialog();

            }
        });
    }

    // Tells the "mine" page to refresh its data
    private void setUp() {
        // The broadcast carries only the action "update_mine_page" and no extras, so a receiver
        // must register for that exact action.
        Intent intent = new Intent();
        intent.setAction("update_mine_page");
        sendBroadcast(intent);
    }

    @Override
    public void onClick(View view) {
        // Only iv_call_icon registers this listener, so it is the only case handled.
        switch (view.getId()) {
            case R.id.iv_call_icon:
                Intent callIntent = new Intent(this, KeyBoardActivity.class).setFlags(0x1);
                // The listing's sysJyh is passed to KeyBoardActivity as the number to call.
                callIntent.putExtra("callNum", bean.getSysJyh());
                startActivity(callIntent);
                break;
        }
    }
}
