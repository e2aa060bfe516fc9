/*
 * Lists alarm snapshots for one door unit, chosen by the "tid" extra, and lets the user mark and
 * delete them. Tapping the header's right text toggles edit mode: a delete bar slides in, and row
 * taps toggle a check box recorded in DoorCameraMsgAdapter's static selection array instead of
 * opening DoorCameraDetailActivity. The delete button gathers the selected rows' pic names into
 * detail, httpDelMsg posts them as JSON through http_258, and a success fetches the list again
 * through httpListMsg. cancelDel leaves edit mode and clears the selection.
 */
package com.ixdavo.ifationcommunity.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.adapter.DoorCameraMsgAdapter;
import com.ixdavo.ifationcommunity.app.comunication.bean.DoorCameraMsgBean;
import com.ixdavo.ifationcommunity.app.httppost.UbiHttpPosts;
import com.ixdavo.ifationcommunity.app.interfaces.OnResultListener;
import com.ixdavo.ifationcommunity.util.GsonUtil;
import com.ixdavo.ifationcommunity.util.LayoutUtil;
import com.ixdavo.ifationcommunity.util.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：门口机报警抓拍图
 */
public class DoorCameraMsgActivity extends BaseActivity {

    private SwipeRefreshLayout swipeRefreshLayout;
    private ListView listView;
    private DoorCameraMsgAdapter adapter;
    /**
     * Read from the intent in initHead; every list and delete request is made for this value.
     */
    private String tid;
    /**
     * While true, row taps toggle selection and the header reads 取消; while false, taps open the
     * detail screen.
     */
    private boolean isEdit;
    /**
     * Slide animations for the delete bar, built once in initHead and reused on each mode change.
     */
    private Animation mHiddenAction, mShowActin;
    private LinearLayout deleteLayout;
    private String name;
    private ArrayMap<String, String> arrayMap = null;
    /**
     * Delete payload: built by the delete button, then read by httpDelMsg; holds one map per
     * selected row.
     */
    private List<ArrayMap<String, String>> detail = null;
    /**
     * Last list from http_256; stays null until the first successful response.
     */
    private List<DoorCameraMsgBean.DetailBean> dataList = null;

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int i = 0;
            switch (v.getId()) {
                case R.id.head_righ:
                    // cancelDel always leaves edit mode, so setEdit then passes false.
                    if (isEdit) {
                        cancelDel();
                    } else {
                        isEdit = true;
                        headRightext.setText("取消");
                        deleteLayout.startAnimation(mShowActin);
                        deleteLayout.setVisibility(View.VISIBLE);
                    }
                    // Runs after both branches, so the adapter always receives the mode just set.
                    adapter.setEdit(isEdit);
                    break;
                case R.id.text_dalete:
                    // Keys 0 to size-1 are read as row positions. For example, a selection of
                    // {0:true, 1:false, 2:true} yields two maps holding the pic names of rows 0
                    // and 2.
                    SparseArray<Boolean> mSelected = DoorCameraMsgAdapter.getIsSelected();
                    if (mSelected != null && mSelected.size() > 0) {
                        detail = new ArrayList<>();
                        for (; i < mSelected.size(); i ++) {
                            // A fresh map is made on each pass but added only for a checked row,
                            // so each selected row gets its own one-entry map under "pic".
                            arrayMap = new ArrayMap<>();
                            if (mSelected.get(i)) {
                                DoorCameraMsgBean.DetailBean bean = adapter.getItem(i);
                                arrayMap.put("pic", bean.getPicname());
                                detail.add(arrayMap);
                            }
                        }
                        // With nothing checked, detail stays empty and no delete request is sent.
                        if (detail != null && detail.size() > 0) {
                            httpDelMsg();
                        }
                    }
                    break;
                case R.id.text_cancel:
                    cancelDel();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_door_camera_msg);
        // context must be set before initHead, which builds the wait dialog from it.
        context = this;
        initHead();
        initList();
        initSwipeLayout();
        httpListMsg();
    }

    private void initHead() {
        mWaitDialog = UbiHttpPosts.getInstance().createWaitDialog(context);
        tid = getIntent().getStringExtra("tid");
        name = getIntent().getStringExtra("name");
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
        deleteLayout = (LinearLayout) findViewById(R.id.delete_layout);
        headTitle.setText("报警抓拍");
        LayoutUtil.getInstance().getFocus(headTitle);
        headRightext = (TextView) findViewById(R.id.head_rightext);
        headRightext.setText("编辑");
        findViewById(R.id.head_righimg).setVisibility(View.GONE);

        // Slides the bar up from one own-height below into place over 500 ms.
        mShowActin = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 1.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        mShowActin.setDuration(500);

        // The reverse: moves the bar from its place down by its own height over 500 ms.
        mHiddenAction = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 1.0f);
        mHiddenAction.setDuration(500);

        // All three taps share one listener, which tells them apart by view id.
        findViewById(R.id.head_righ).setOnClickListener(listener);
        findViewById(R.id.text_dalete).setOnClickListener(listener);
        findViewById(R.id.text_cancel).setOnClickListener(listener);
    }

    private void cancelDel() {
        isEdit = false;
        headRightext.setText("编辑");
        deleteLayout.startAnimation(mHiddenAction);
        deleteLayout.setVisibility(View.GONE);
        // With no messages loaded, the selection is left as it is.
        if (dataList == null || dataList.size() <= 0) {
            adapter.setEdit(isEdit);
            return;
        }
        SparseArray<Boolean> mSelected = DoorCameraMsgAdapter.getIsSelected();
        // Each key from 0 to size-1 is set false, then written back through setIsSelected so the
        // cleared state is in place before setEdit is called.
        for (int i = 0; i < mSelected.size(); i++) {
            mSelected.put(i, false);
        }
        DoorCameraMsgAdapter.setIsSelected(mSelected);
        adapter.setEdit(isEdit);
    }

    private void initList() {
        listView = (ListView) findViewById(R.id.list_view);
        adapter = new DoorCameraMsgAdapter(DoorCameraMsgActivity.this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (isEdit) {
                    // The holder comes from the row view's tag; toggling its check box and storing
                    // the new state keeps the visible box and the selection array in step, keyed
                    // by row position.
                    DoorCameraMsgAdapter.ViewHolder holder = (DoorCameraMsgAdapter.ViewHolder) view.getTag();
                    holder.getItemCheck().toggle();
                    DoorCameraMsgAdapter.getIsSelected().put(position, holder.getItemCheck().isChecked());
                } else {
                    // Otherwise the tapped bean goes to DoorCameraDetailActivity as a Parcelable
                    // inside a Bundle under "bundle", together with the unit name.
                    DoorCameraMsgBean.DetailBean bean = adapter.getItem(position);
                    Intent intent = new Intent(context, DoorCameraDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("bean", bean);
                    intent.putExtra("bundle", bundle);
                    intent.putExtra("name", name);
                    startActivity(intent);
                }
            }
        });
    }

    private void initSwipeLayout() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        // Pull-to-refresh starts off; the scroll listener below turns it on only while the first
        // visible item is row 0.
        swipeRefreshLayout.setEnabled(false);
        // Set the color scheme of the SwipeRefreshLayout by providing 4 color resource ids
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
        // Set the on refresh listener for the SwipeRefreshLayout
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Same fixed 3000 ms spinner timer as the list screen, independent of when the
                // response arrives.
                httpListMsg();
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
        if (listView != null) {
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {

                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    swipeRefreshLayout.setEnabled(firstVisibleItem == 0);
                }
            });
        }
    }

    private void httpListMsg() {
        // Responses with a non-zero state are ignored, so the rows already shown stay.
        UbiHttpPosts.getInstance().http_256(tid, new OnResultListener() {
            @Override
            public void onCall(int state, Object bean) {
                if (state == 0) {
                    // Unchecked cast. dataList also decides whether cancelDel resets the selection.
                    dataList = (List<DoorCameraMsgBean.DetailBean>) bean;
                    // name is passed to the adapter along with the rows.
                    adapter.setData(dataList, name);
                }
            }
        });
    }

    private void httpDelMsg() {
        // The dialog is dismissed in the callback whatever the state.
        mWaitDialog.show();
        // detail must already hold the selected maps when this runs; it is serialized with
        // GsonUtil into the request body.
        String json = GsonUtil.GsonString(detail);
        UbiHttpPosts.getInstance().http_258(tid, json, new OnResultListener() {
            @Override
            public void onCall(int state, Object bean) {
                mWaitDialog.dismiss();
                if (state == 0) {
                    Tools.showToast(context, "删除成功！");
                    // On success the list is reloaded 500 ms later; a failure only closes the
                    // dialog.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            httpListMsg();
                        }
                    }, 500);
                }
            }
        });
    }

}
