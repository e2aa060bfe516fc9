/*
 * Scene settings screen for three modes that the rows rl_onhome, rl_offhome and rl_sleep select as
 * MODE_TYPE 1, 2 and 3. For the current mode it loads two lists: a device list for the account in
 * IntelligenceDevActivity.accountID, shown by ModeAdapter, and an HDL scene list shown in a
 * four-column grid. Each request captures the mode it was sent for, and its reply is dropped if
 * MODE_TYPE has changed since. Item taps open ModeStatusSetActivity or HDLModelSetActivity for a
 * result. onActivityResult then reloads or applies the returned list according to the request
 * code.
 */
package com.ixdavo.ifationcommunity.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.adapter.ModeAdapter;
import com.ixdavo.ifationcommunity.app.comunication.bean.EZModeListBean;
import com.ixdavo.ifationcommunity.app.httppost.UbiHttpPosts;
import com.ixdavo.ifationcommunity.app.interfaces.OnResultListener;
import com.ixdavo.ifationcommunity.util.LayoutUtil;
import com.vallavel.adapter.HdlModelListAdapter;
import com.vallavel.adapter.SpaceItemDecoration;
import com.vallavel.entity.HDLModelQueryBean;
import com.vallavel.listener.HdlSetItemOnClickListener;
import com.vallavel.ui.HDLModelSetActivity;

import java.util.ArrayList;
import java.util.List;

public class ModeSetActivity extends BaseActivity {

    private ModeAdapter adapter = null;
    private RecyclerView recyclerView;
    /**
     * Current mode, 1 to 3, starting at 1; read by the reply callbacks to discard stale replies,
     * and sent to the child screens.
     */
    private int MODE_TYPE = 1;
    private View vOnhome, vOffhome, vSleep;
    private HdlModelListAdapter hdlModelListAdapter;
    private RecyclerView hdlRecycler;
    /**
     * Last HDL scene list; set to null after a failed query, which blocks the type 1 path in
     * initHdl.
     */
    private List<HDLModelQueryBean> dataList = null;
    /**
     * Taken from the intent with default 0; used in the scene query filter and in the extras of
     * the type 2 path.
     */
    private int xqId, mainId;
    private TextView hdlTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context is set before initHdl, which builds the adapter and intents from it.
        context = this;
        setContentView(R.layout.activity_mode_set);
        initHead();
        initView();
        initHdl();
        // The first load is for mode 1 without chooseMode, so the indicator views keep the
        // visibility the layout gives them.
        http_list(MODE_TYPE);
        http_hdl(MODE_TYPE);
    }

    /**
     * 初始化头部
     */
    private void initHead() {
        Intent intent = getIntent();
        xqId =  intent.getIntExtra("xqId",0);
        mainId =  intent.getIntExtra("mainId",0);
        headBack = (LinearLayout) findViewById(R.id.head_back);
        headBack.setVisibility(View.VISIBLE);
        // The back button uses the shared listener, whose head_back case finishes the screen.
        headBack.setOnClickListener(listener);
        headBacktext = (TextView) findViewById(R.id.head_backtext);
        headBacktext.setText(getString(R.string.app_door_back));
        headTitle = (TextView) findViewById(R.id.head_title);
        headTitle.setText("场景设置");
        LayoutUtil.getInstance().getFocus(headTitle);
    }

    private void initView() {
        vOnhome = findViewById(R.id.v_onhome);
        vOffhome = findViewById(R.id.v_offhome);
        vSleep = findViewById(R.id.v_sleep);
        hdlTitle = findViewById(R.id.hdl_title);
        findViewById(R.id.rl_onhome).setOnClickListener(listener);
        findViewById(R.id.rl_offhome).setOnClickListener(listener);
        findViewById(R.id.rl_sleep).setOnClickListener(listener);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.addItemDecoration(new SpaceItemDecoration(2, true));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // A device tap opens ModeStatusSetActivity with its defence settings and the current mode;
        // its return, under STATUS_RESULT, reloads the device list.
        adapter = new ModeAdapter(this, new ModeAdapter.OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, EZModeListBean bean) {
                Intent intent = new Intent(ModeSetActivity.this, ModeStatusSetActivity.class);
                intent.putExtra("isDefence", bean.getIsDefence());
                intent.putExtra("defenceType", bean.getDefenceType());
                intent.putExtra("deviceName", bean.getDeviceName());
                intent.putExtra("deviceSerial", bean.getDeviceSerial());
                intent.putExtra("modeType", MODE_TYPE);
                startActivityForResult(intent, STATUS_RESULT);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * Request codes that tell onActivityResult which child screen returned.
     */
    private static final int STATUS_RESULT = 1;
    private static final int ADDDATA_RESULT = 2;
    private static final int DELDATA_RESULT = 3;
    private void initHdl() {
        hdlRecycler = (RecyclerView) findViewById(R.id.hdl_recycler);
        hdlModelListAdapter = new HdlModelListAdapter(context, new HdlSetItemOnClickListener() {

            @Override
            public void OnClickSetModle(int type) {
                // Type 1 sends the current list to HDLModelSetActivity under DELDATA_RESULT, but
                // only when it has more than two entries, e.g. a list of 2 returns here. Any other
                // type opens it with xqId and mainId under ADDDATA_RESULT.
                if (type == 1) {
                    if(dataList == null || dataList.size() <= 2){
                        return;
                    }
                    Intent modeSet2 = new Intent(context, HDLModelSetActivity.class);
                    modeSet2.putExtra("patternType", MODE_TYPE);
                    modeSet2.putExtra("type", 1);
                    modeSet2.putParcelableArrayListExtra("data", (ArrayList<? extends Parcelable>) dataList);
                    startActivityForResult(modeSet2, DELDATA_RESULT);

                } else {
                    Intent modeSet = new Intent(context, HDLModelSetActivity.class);
                    modeSet.putExtra("mainId", mainId);
                    modeSet.putExtra("xqId", xqId);
                    modeSet.putExtra("patternType", MODE_TYPE);
                    modeSet.putExtra("type", 2);
                    startActivityForResult(modeSet, ADDDATA_RESULT);
                }
            }
        });
        // Scene items are laid out in a vertical grid of four columns.
        hdlRecycler.setLayoutManager(new GridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false));
        int spaceW = getResources().getDimensionPixelSize(R.dimen.realplay_text_size);
        hdlRecycler.setAdapter(hdlModelListAdapter);
    }


    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl_onhome:
                    MODE_TYPE = 1;
                    chooseMode();
                    break;
                case R.id.rl_offhome:
                    MODE_TYPE = 2;
                    chooseMode();
                    break;
                case R.id.rl_sleep:
                    MODE_TYPE = 3;
                    chooseMode();
                    break;
                case R.id.head_back:
                    finish();
                    break;
            }
        }
    };

    /**
     * MODE_TYPE must already hold the new mode. Both lists are reloaded for it and only its
     * indicator view is shown.
     */
    private void chooseMode() {
        http_list(MODE_TYPE);
        http_hdl(MODE_TYPE);
        switch (MODE_TYPE) {
            case 1:
                vOnhome.setVisibility(View.VISIBLE);
                vOffhome.setVisibility(View.GONE);
                vSleep.setVisibility(View.GONE);
                break;
            case 2:
                vOnhome.setVisibility(View.GONE);
                vOffhome.setVisibility(View.VISIBLE);
                vSleep.setVisibility(View.GONE);
                break;
            case 3:
                vOnhome.setVisibility(View.GONE);
                vOffhome.setVisibility(View.GONE);
                vSleep.setVisibility(View.VISIBLE);
                break;

        }
    }

    /**
     * modeType is fixed at call time. E.g. tapping off-home (2) then sleep (3) makes the late
     * reply for 2 return here unused. On failure the adapter keeps whatever list it last showed.
     */
    private void http_list(final int modeType) {
        UbiHttpPosts.getInstance().http_mode_list(IntelligenceDevActivity.accountID, modeType, new OnResultListener() {
            @Override
            public void onCall(int code, Object object) {
                if (modeType != MODE_TYPE) {
                    return;
                }
                if (code == 0)
                    adapter.setList((List<EZModeListBean>) object);
            }
        });
    }

    private void http_hdl(final int modeType) {
        // The filter is a one-element JSON array holding one array, e.g. xqId 5 and mainId 7
        // serialise to [[5,7,2,0,0]].
        Integer[] arr = new Integer[]{xqId, mainId, 2, 0, 0};
        List list = new ArrayList();
        list.add(arr);
        String strArr = JSON.toJSONString(list);
        UbiHttpPosts.getInstance().hdl_screen_query(modeType, 3, strArr, "screen/query", new OnResultListener() {
            @Override
            public void onCall(int code, Object object) {
                if (modeType != MODE_TYPE) {
                    return;
                }
                // The title is shown once any reply for the current mode arrives, whether it
                // succeeded or not.
                hdlTitle.setVisibility(View.VISIBLE);
                if (code == 0) {
                    dataList = (List<HDLModelQueryBean>) object;
                    hdlModelListAdapter.setList(dataList);
                } else {
                    // On failure the old list object is emptied and the field nulled, so the
                    // adapter receives null.
                    if (dataList != null) {
                        dataList.clear();
                        dataList = null;
                    }
                    hdlModelListAdapter.setList(dataList);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The device list is reloaded whenever ModeStatusSetActivity returns, whatever its result
        // code.
        if (requestCode == STATUS_RESULT) {
            http_list(MODE_TYPE);
        } else if (requestCode == ADDDATA_RESULT) {
            // The returned list replaces the scene list directly, without a new query; the result
            // code is not checked, only that data is present.
            if (data != null) {
                dataList = data.<HDLModelQueryBean>getParcelableArrayListExtra("data");
                hdlModelListAdapter.setList(dataList);
            }
        } else if (requestCode == DELDATA_RESULT) {
            // After the delete screen returns, the scene list is queried again for the current
            // mode.
            http_hdl(MODE_TYPE);
        }
    }
}
