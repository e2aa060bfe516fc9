/*
 * Lists HwMsgBean messages fetched for the value passed in the "xqs" intent extra. onCreate builds
 * the header and a vertical RecyclerView with spaced items, then requests the messages. A
 * non-empty result is handed to HwMsgAdapter. The order matters: initView reads xqs and creates
 * msgAdapter before httpMsg uses both.
 */
package com.ixdavo.ifationcommunity.app.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.adapter.HwMsgAdapter;
import com.ixdavo.ifationcommunity.app.comunication.bean.HwMsgBean;
import com.ixdavo.ifationcommunity.app.httppost.UbiHttpPosts;
import com.ixdavo.ifationcommunity.app.interfaces.OnResultListener;
import com.vallavel.adapter.SpaceItemDecoration;

import java.util.List;

public class HwMsgActivity extends BaseActivity {
    private List<HwMsgBean> dataList = null;
    private HwMsgAdapter msgAdapter;
    private RecyclerView recyclerView;
    private String xqs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context is set before initView, which uses it for the layout manager and the adapter.
        context = this;
        setContentView(R.layout.activity_hw_msg);
        initHead();
        initView();
        httpMsg();
    }

    private void initHead() {
        this.headBack = (LinearLayout) findViewById(R.id.head_back);
        this.headBack.setVisibility(View.VISIBLE);
        this.headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HwMsgActivity.this.finish();
            }
        });
        this.headBacktext = (TextView) findViewById(R.id.head_backtext);
        this.headBacktext.setText(getString(R.string.app_door_back));
        this.headTitle = (TextView) findViewById(R.id.head_title);
        this.headTitle.setText("报警通知");
    }

    private void initView() {
        xqs = getIntent().getStringExtra("xqs");
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The spacing comes from a dimension resource converted to pixels, so it scales with
        // screen density.
        int itemSpacing = getResources().getDimensionPixelOffset(R.dimen.layout_10);
        recyclerView.addItemDecoration(new SpaceItemDecoration(itemSpacing, true));
        msgAdapter = new HwMsgAdapter(context);
        recyclerView.setAdapter(msgAdapter);
    }

    private void httpMsg() {
        // xqs is passed through as is and is null when the intent has no "xqs" extra.
        UbiHttpPosts.getInstance().http_hw_msg(xqs, new OnResultListener() {
            @Override
            public void onCall(int resType, Object data) {
                // Only resType 0 is handled; any other value leaves the list as it is. The cast
                // assumes data is a List of HwMsgBean for this call.
                if (resType == 0) {
                    dataList = (List<HwMsgBean>) data;
                    // A null or empty list is ignored, so any rows already shown stay on screen.
                    if (dataList != null && dataList.size() > 0) {
                        msgAdapter.setList(dataList);
                    }
                }
            }
        });
    }
}
