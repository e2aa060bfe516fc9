/*
 * Shows the door units returned by http_252 in a ListView with pull-to-refresh, and routes each
 * row's three buttons: play places an outgoing video call through UbiLinphoneManager, settings
 * opens DoorCameraSettingActivity for a result, and messages opens DoorCameraMsgActivity. onCreate
 * runs initView before initSwipeLayout because the scroll hook is only attached when listview is
 * already set. The list is fetched on create, on each pull and each time the settings screen
 * returns. Each successful response is passed whole to adapter.add.
 */
package com.ixdavo.ifationcommunity.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.comunication.bean.DoorCameraListBean;
import com.ixdavo.ifationcommunity.app.httppost.UbiHttpPosts;
import com.ixdavo.ifationcommunity.app.interfaces.OnResultListener;
import com.ixdavo.ifationcommunity.app.rxutil.RxForHomeFrag;
import com.ixdavo.ifationcommunity.app.rxutil.RxHomeFragmentUtil;
import com.ixdavo.ifationcommunity.util.LayoutUtil;
import com.ixdavo.ifationcommunity.util.SharedPreferencesUtil;
import com.videogo.ui.cameralist.DoorCameraListAdapter;

import java.util.List;

import org.linphone.UbiLinphoneManager;

/**
 * 功能描述：门口机列表
 * 1.门口机视频监控
 * 2.门口机设置
 * 3.门口机报警抓拍图
 */
public class DoorCameraListActivity extends BaseActivity {

    /**
     * Request code for the settings screen; onActivityResult matches on it to know a reload is
     * needed.
     */
    private final static int RESULT_SET = 1;

    private SwipeRefreshLayout swipeRefreshLayout;
    private DoorCameraListAdapter adapter;
    /**
     * Holds the last list received; row clicks read their bean back through adapter.getItem rather
     * than from this field.
     */
    private List<DoorCameraListBean.Detail> dataList;
    private ListView listview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doorcamera);
        initView();
        initHead();
        initSwipeLayout();
        getDoorCamera();
    }

    private void initView() {
        // Called with false and ITEM_DOOR each time this screen is created, before the list is
        // built.
        RxHomeFragmentUtil.ShowPoints_ITEM_ALARM(false, RxForHomeFrag.ITEM_DOOR);
        listview = (ListView) findViewById(R.id.lv_doorcameramsg);
        adapter = new DoorCameraListAdapter(DoorCameraListActivity.this);
        listview.setAdapter(adapter);
        adapter.setOnItemClickListener(new DoorCameraListAdapter.OnItemClickListener() {
            @Override
            public void onItemPlayClick(BaseAdapter adapter, View view, int position) {
                // The adapter passed in is the one whose row was tapped, so position indexes the
                // same data the row shows.
                DoorCameraListBean.Detail detail = (DoorCameraListBean.Detail)adapter.getItem(position);
                // The call code is stored under "door_status" before dialing, so it is written
                // whether or not the call then starts.
                SharedPreferencesUtil.saveBinary(DoorCameraListActivity.this, "door_status", detail.getCall_code());
                UbiLinphoneManager.getInstance().newOutgoingVideoCall(detail.getCall_code());
            }

            @Override
            public void onItemSetingClick(BaseAdapter adapter, View view, int position) {
                DoorCameraListBean.Detail detail = (DoorCameraListBean.Detail)adapter.getItem(position);
                // These extra keys must match the ones DoorCameraSettingActivity reads in
                // initView; enable and time_enable are passed exactly as the bean returns them.
                Intent intent = new Intent(DoorCameraListActivity.this, DoorCameraSettingActivity.class);
                intent.putExtra("name", detail.getCamera_name());
                intent.putExtra("enable", detail.getEnable());
                intent.putExtra("tid", detail.getTid());
                intent.putExtra("time_enable", detail.getTime_enable());
                // Started for a result so onActivityResult can refetch after the user leaves the
                // settings screen, where rename and toggles are sent.
                startActivityForResult(intent, RESULT_SET);
            }

            @Override
            public void onItemMsgClick(BaseAdapter adapter, View view, int position) {
                DoorCameraListBean.Detail detail = (DoorCameraListBean.Detail)adapter.getItem(position);
                // DoorCameraMsgActivity needs "tid" to fetch its snapshots and passes "name" on to
                // its adapter and detail screen.
                Intent intent = new Intent(DoorCameraListActivity.this, DoorCameraMsgActivity.class);
                intent.putExtra("name", detail.getCamera_name());
                intent.putExtra("tid", detail.getTid());
                startActivity(intent);
            }
        });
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
        headTitle.setText("门口机监控");
        LayoutUtil.getInstance().getFocus(headTitle);
    }

    private void initSwipeLayout() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        // Set the color scheme of the SwipeRefreshLayout by providing 4 color resource ids
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
        // Set the on refresh listener for the SwipeRefreshLayout
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is cleared by a fixed 3000 ms timer rather than by the response, so
                // it stops after three seconds whether or not data has arrived.
                getDoorCamera();
                // Kick off the loading of data (which may be in a different thread)
                // When the loading is finished, signal SwipeRefreshLayout to stop refreshing
                //                请求数据
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }, 3000);
            }
        });

        // Set the scroll listener on ListView
        if (listview != null) {
            // Pull-to-refresh is allowed only while getScrollY is 0; any other value turns it off
            // until it returns to 0.
            listview.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    // Set the enabled property of the SwipeRefreshLayout to true when its ListView is scrolled to the top
                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setEnabled(listview.getScrollY() == 0);
                    }
                }
            });
        }
    }


    private void getDoorCamera() {
        // The callback acts only when state is 0; any other state leaves the list as it was, with
        // no message shown.
        UbiHttpPosts.getInstance().http_252(new OnResultListener() {
            @Override
            public void onCall(int state, Object data) {
                if (state == 0) {
                    dataList = (List<DoorCameraListBean.Detail>)data;
                    adapter.add(dataList);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so leaving settings by any route, Back included, refetches
        // the list.
        if (requestCode == RESULT_SET) {
            getDoorCamera();
        }
    }
}
