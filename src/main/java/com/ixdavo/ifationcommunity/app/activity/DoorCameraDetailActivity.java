/*
 * Shows one door-camera alarm message. It reads the sender name and a DetailBean passed through
 * the Intent's "bundle" extra, fills the type, sender and time views, and loads the picture from
 * the bean's URL through the shared Volley ImageLoader.
 */
package com.ixdavo.ifationcommunity.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.UbiApplication;
import com.ixdavo.ifationcommunity.app.comunication.bean.DoorCameraMsgBean;
import com.ixdavo.ifationcommunity.util.LayoutUtil;

public class DoorCameraDetailActivity extends BaseActivity {
    private ImageView msgImg;
    private TextView
            msgName,
            msgType,
            msgTime;
    private DoorCameraMsgBean.DetailBean detailBean;
    private String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_door_camera_detail);

        initHead();
        initView();

    }

    private void initHead() {
        headBack = (LinearLayout) findViewById(R.id.head_back);
        headBack.setVisibility(View.VISIBLE);
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        headBacktext = (TextView) findViewById(R.id.head_backtext);
        headBacktext.setText(getString(R.string.app_door_back));
        headTitle = (TextView) findViewById(R.id.head_title);
        headTitle.setText("消息详情");
        LayoutUtil.getInstance().getFocus(headTitle);
    }

    private void initView() {
        name = getIntent().getStringExtra("name");
        // The "bundle" extra must be present, or this line fails. A missing bean or URL only
        // leaves the views as the layout inflated them.
        detailBean = getIntent().getBundleExtra("bundle").getParcelable("bean");
        // The views are looked up and filled only when both the bean and its URL exist.
        if (detailBean != null && detailBean.getUrl() != null) {
            msgImg = (ImageView) findViewById(R.id.msg_img);
            msgType = (TextView) findViewById(R.id.msg_type);
            msgTime = (TextView) findViewById(R.id.msg_time);
            msgName = (TextView) findViewById(R.id.msg_name);

            msgType.setText("消息报警");
            msgName.setText("来自：" + name);
            msgTime.setText(detailBean.getPictime());
            // message_a1_bg is shown while the image loads and also when loading fails.
            UbiApplication.imageLoader
                    .get(detailBean.getUrl(), ImageLoader.getImageListener(msgImg, R.drawable.message_a1_bg, R.drawable.message_a1_bg));

        }
    }
}
