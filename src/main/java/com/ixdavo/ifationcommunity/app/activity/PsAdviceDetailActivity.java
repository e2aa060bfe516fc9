/*
 * Shows one complaint or suggestion record, passed in by the history screen under the intent extra
 * "bean". The title, time, status, text, property name, reply and picture grid are all filled from
 * that record. Each text is set only when its value is non-null, so a missing value leaves the
 * layout's default. Tapping the call icon opens the keypad screen with the record's manager
 * number.
 */
package com.ixdavo.ifationcommunity.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.adapter.ImageAdapter;
import com.ixdavo.ifationcommunity.app.entity.PropertyAdviceRecordBean;

/**
 * 投诉建议详情
 */

public class PsAdviceDetailActivity extends BaseActivity implements View.OnClickListener {

    private TextView item_from_name;//投诉建议名称
    private TextView item_time;//创建时间
    private TextView item_status;//状态
    private TextView item_content;//内容
    private RecyclerView ry_image_item;//图片列表
    private TextView item_house;//选择的物业
    /**
     * Call button; its clicks go to this activity's onClick.
     */
    private ImageView iv_call_icon;
    /**
     * Reply time and reply text, made visible only when the record's status is 1.
     */
    private TextView tv_reply_time;
    private TextView item_reply;

    /**
     * Record taken from the intent. It stays null when the extra is missing, and then no view is
     * filled in.
     */
    private PropertyAdviceRecordBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ps_advice_detail);
        initView();
        initData();
    }

    private void initView() {
        headBack = (LinearLayout) findViewById(R.id.head_back);
        headBacktext = (TextView) findViewById(R.id.head_backtext);
        headRighimg = (ImageView) findViewById(R.id.head_righimg);
        headRighimg.setImageResource(R.mipmap.app_message);
        // The right header icon is given an image but hidden on this screen.
        headRighimg.setVisibility(View.GONE);
        headTitle = (TextView) findViewById(R.id.head_title);
        headBack.setVisibility(View.VISIBLE);
        headBacktext.setText(getString(R.string.app_door_back));
        headTitle.setText("投诉建议详情");
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        item_from_name = (TextView) findViewById(R.id.item_from_name);
        item_time = (TextView) findViewById(R.id.item_time);
        item_status = (TextView) findViewById(R.id.item_status);
        item_content = (TextView) findViewById(R.id.item_content);
        ry_image_item = (RecyclerView) findViewById(R.id.ry_image_item);
        item_house = (TextView) findViewById(R.id.item_house);
        iv_call_icon = (ImageView) findViewById(R.id.iv_call_icon);
        tv_reply_time = (TextView) findViewById(R.id.tv_reply_time);
        item_reply = (TextView) findViewById(R.id.item_reply);

        iv_call_icon.setOnClickListener(this);
    }

    private void initData() {
        bean = (PropertyAdviceRecordBean) getIntent().getSerializableExtra("bean");
        if (bean != null) {
            if (bean.getTitle() != null) {
                item_from_name.setText(bean.getTitle());
            }
            if (bean.getCreateTime() != null) {
                item_time.setText(bean.getCreateTime());
            }
            // Statuses 0 and 1 are the only cases handled. Any other value leaves the status text
            // and the reply views untouched.
            if (bean.getStatus() == 0) {
                item_status.setText("提交成功");
            } else if (bean.getStatus() == 1) {
                item_status.setText("已回复");
                tv_reply_time.setVisibility(View.VISIBLE);
                item_reply.setVisibility(View.VISIBLE);
                if (bean.getReplyTime() != null) tv_reply_time.setText(bean.getReplyTime());
                // The reply gets a fixed prefix, e.g. a reply "已处理" shows as "物业回复:已处理".
                if (bean.getReply() != null) item_reply.setText("物业回复:" + bean.getReply());
            }

            if (bean.getDesc() != null) {
                item_content.setText(bean.getDesc());
            }

            if (bean.getPropertyName() != null) {
                item_house.setText("物业:" + bean.getPropertyName());
            }

            //设置图片列表
            if (bean.getPictures() != null && !bean.getPictures().isEmpty()) {
                // Pictures arrive as one comma-separated string. For example,
                // "a.jpg,b.jpg,c.jpg,d.jpg" splits into four entries, shown as a row of three and
                // a row of one. A null or empty string sets no adapter, so the grid stays empty.
                GridLayoutManager layoutManager = new GridLayoutManager(this, 3);//创建布局管理
                ry_image_item.setLayoutManager(layoutManager);
                String[] split = bean.getPictures().split(",");
                ImageAdapter imageAdapter = new ImageAdapter(this);
                imageAdapter.setData(split);
                ry_image_item.setAdapter(imageAdapter);
            }
        }


    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_call_icon) {//触发拨打电话
            // Opens the keypad screen and hands it the record's manager number under the key
            // "callNum".
            Intent intent = new Intent(this, KeyBoardActivity.class).setFlags(1);
            intent.putExtra("callNum", bean.getCallManager());
            startActivity(intent);
        }

    }
}
