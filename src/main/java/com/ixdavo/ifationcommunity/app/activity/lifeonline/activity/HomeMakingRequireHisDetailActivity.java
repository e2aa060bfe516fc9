/*
 * Shows one past demand, read from the Serializable "bean" extra that HomeMakingRequireHisActivity
 * puts in the launching Intent. onCreate wires the header and finds the two text views before
 * initDate fills them with the bean's subdivide text and contact name. That order must be kept,
 * because initDate writes into the views that initView looks up.
 */
package com.ixdavo.ifationcommunity.app.activity.lifeonline.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.activity.BaseActivity;
import com.ixdavo.ifationcommunity.app.activity.lifeonline.bean.HomeMakingRequireHisBean;

/**
 * 需求详情
 */
public class HomeMakingRequireHisDetailActivity extends BaseActivity {

    private HomeMakingRequireHisBean bean;
    private TextView mRequire;
    private TextView mConnectName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_making_my_require_his_detail);
        initView();
        initDate();
    }

    private void initView() {

        headBack = findViewById(R.id.head_back);
        headBacktext = findViewById(R.id.head_backtext);
        headTitle = findViewById(R.id.head_title);

        headBack.setVisibility(View.VISIBLE);
        headBacktext.setText(getString(R.string.app_door_back));
        headTitle.setText("需求详情");

        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mRequire = findViewById(R.id.tv_require);
        mConnectName = findViewById(R.id.ed_connect_name);


    }

    private void initDate() {

        try {
            // The cast needs the extra to be a HomeMakingRequireHisBean; if reading or casting
            // throws, the exception is swallowed and bean keeps its prior value.
            bean = (HomeMakingRequireHisBean) getIntent().getSerializableExtra("bean");
        } catch (Exception e) {

        }

        mRequire.setText(bean.getSubdivide());
        mConnectName.setText(bean.getLinkmanName());
    }


}
