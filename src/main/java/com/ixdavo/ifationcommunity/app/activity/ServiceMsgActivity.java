/*
 * A service message screen with a custom header and a pull-to-refresh list backed by
 * ServiceMsgAdapter. Tapping a row reads that row's item as an Integer type and shows a toast with
 * "0" or "1" for those two types; any other type does nothing. No data request is made here, so
 * the rows are whatever the adapter supplies itself.
 */
package com.ixdavo.ifationcommunity.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.Property.fragment.MyPullToRefreshLV;
import com.ixdavo.ifationcommunity.app.adapter.ServiceMsgAdapter;
import com.ixdavo.ifationcommunity.util.Tools;

public class ServiceMsgActivity extends BaseActivity {

    private ServiceMsgAdapter serviceMsgAdapter;
    private MyPullToRefreshLV listview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_servicemsg);
        initTitle();
        initListview();
    }

    /**
     * 设置自定义标题
     */
    private void initTitle() {
        headBack = (LinearLayout) findViewById(R.id.head_back);
        headBacktext = (TextView) findViewById(R.id.head_backtext);
        headRighimg = (ImageView) findViewById(R.id.head_righimg);
        // The right header icon is made visible, but no click listener is set on it.
        headRighimg.setImageResource(R.mipmap.app_right_set);
        headRighimg.setVisibility(View.VISIBLE);
        headTitle = (TextView) findViewById(R.id.head_title);

        headBack.setVisibility(View.VISIBLE);
        headBacktext.setText(getString(R.string.app_door_back));
        headTitle.setText("服务消息");
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initListview() {
        listview = (MyPullToRefreshLV) findViewById(R.id.sm_lv);
        // context is the field inherited from BaseActivity.
        serviceMsgAdapter = new ServiceMsgAdapter(context);
        listview.setAdapter(serviceMsgAdapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItem must return an Integer for this cast to succeed, and the position is
                // passed to the adapter exactly as the list reports it.
                int type = (Integer) serviceMsgAdapter.getItem(position);
                if (type == 0) {
                    Tools.showToast(context, "0");
                } else if (type == 1) {
                    Tools.showToast(context, "1");
                }

            }
        });
    }


}
