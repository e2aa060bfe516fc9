/*
 * Shows the details of one banner entry by reusing the home-making detail layout. It hides the
 * rating, the discussion block and the call icon, then fills the remaining text and image views
 * from the JSON string in the "data" extra. LifeOnlineActivity sends that extra for banner entries
 * of objType 3. initView must run before initData, which writes into the views it finds.
 */
package com.ixdavo.ifationcommunity.app.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.activity.lifeonline.adapter.HomeMakingDetailAdapter;
import com.ixdavo.ifationcommunity.app.activity.lifeonline.bean.HomeMakingBean;
import com.ixdavo.ifationcommunity.app.activity.lifeonline.bean.HomeMakingDetailBean;
import com.ixdavo.ifationcommunity.app.adapter.RepairApplyAdapter;
import com.ixdavo.ifationcommunity.app.dialogfrag.SendDiscussPopupWindow;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LifeOnlineBannerDetailActivity extends BaseActivity {

    private HomeMakingDetailAdapter adapter;
    private SendDiscussPopupWindow popupWindow;
    private RecyclerView mRecycleView;
    private RepairApplyAdapter applyAdapter;

    private TextView mAddress, mServiceType, mPhone, mIntroduce, mName;
    private ImageView mCallPhone, iv_title_img_view, mToDiscuss;
    private RatingBar mDiscussPoint;
    private LinearLayout ly_discuss;


    private HomeMakingBean beanData = null;

    private List<Uri> mSelected = new ArrayList<>();
    private HomeMakingDetailBean dataList;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_making_detail);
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
            public void onClick(View arg0) {
                finish();
            }
        });

        mAddress = (TextView) findViewById(R.id.tv_address);
        mServiceType = (TextView) findViewById(R.id.tv_service_type);
        mPhone = (TextView) findViewById(R.id.tv_phone_number);
        mIntroduce = (TextView) findViewById(R.id.tv_introduce);
        mName = (TextView) findViewById(R.id.tv_title_name);
        mCallPhone = (ImageView) findViewById(R.id.iv_call_icon);
        iv_title_img_view = (ImageView) findViewById(R.id.iv_title_img_view);
        mDiscussPoint = (RatingBar) findViewById(R.id.rb_discuss_point);
        mToDiscuss = (ImageView) findViewById(R.id.iv_goto_discuss);
        ly_discuss = (LinearLayout) findViewById(R.id.ly_discuss);
        // Banner entries get no rating, discussion or call button here, so those parts of the
        // shared layout are hidden. The phone number is still shown as text.
        mDiscussPoint.setVisibility(View.GONE);
        ly_discuss.setVisibility(View.GONE);
        mCallPhone.setVisibility(View.GONE);
    }

    /**
     * Maps address, areaName, intro and phone onto the address, title name, introduction and phone
     * views. optString returns an empty string for a missing key, so an absent field shows as
     * blank text rather than being skipped. Only the JSONObject constructor can throw here;
     * malformed JSON is caught and leaves every view as the layout defines it.
     */
    private void initData() {
        String data = getIntent().getStringExtra("data");
        JSONObject json;
        try {
            json = new JSONObject(data);
            String str = json.optString("address");
            if (str != null) {
                mAddress.setText(str);
            }
            str = json.optString("areaName");
            if (str != null) {
                mName.setText(str);
            }
            str = json.optString("intro");
            if (str != null) {
                mIntroduce.setText(str);
            }
            str = json.optString("phone");
            if (str != null) {
                mPhone.setText(str);
            }
            str = json.optString("areaImage");
            if (str != null) {
                // Glide shows the home_making_company_title placeholder while areaImage loads into
                // the header image.
                Glide.with(LifeOnlineBannerDetailActivity.this)
                        .load(str)
                        .placeholder(R.mipmap.home_making_company_title)
                        .into(iv_title_img_view);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


}
