/*
 * Shows the camera channels of one EZDeviceInfo passed in the intent, in a ListView sized to fill
 * the screen below the title bar. Choosing a channel reaches this activity as an
 * RxForCameraInfoActivity event on RxBus rather than through a list listener. The event's position
 * selects the camera, and the type extra decides between PlayBackListActivity for playback and
 * EZRealPlayActivity for live view. The subscription is registered with RxBus under the event
 * class and removed in onDestroy.
 */
package com.videogo.ui.cameralist;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.activity.BaseActivity;
import com.ixdavo.ifationcommunity.app.adapter.CameraInfoAdapter;
import com.ixdavo.ifationcommunity.app.rxutil.RxBus;
import com.ixdavo.ifationcommunity.app.rxutil.RxForCameraInfoActivity;
import com.ixdavo.ifationcommunity.app.rxutil.RxImpl;
import com.ixdavo.ifationcommunity.util.Tools;
import com.ixdavo.ifationcommunity.util.ViewParamsControlor;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.remoteplayback.list.PlayBackListActivity;
import com.videogo.ui.realplay.EZRealPlayActivity;
import com.videogo.util.DateTimeUtil;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class CameraInfoActivity extends BaseActivity implements RxImpl {

    private ListView mListView;
    private CameraInfoAdapter mAdapter;
    private EZDeviceInfo mEZDeviceInfo;
    private String type;
    private RelativeLayout titlebar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camerainfo_activity);
        // getIntentData must run first, because initTitilBar reads the device name and setData
        // reads the camera list from mEZDeviceInfo.
        getIntentData();
        initView();
        setData();
        initRx();
    }

    private void initTitilBar(){
        titlebar = (RelativeLayout) findViewById(R.id.mtitle);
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
        headTitle.setText(mEZDeviceInfo.getDeviceName());
    }

    private void getIntentData() {
        mEZDeviceInfo = getIntent().getParcelableExtra("EZDeviceInfo");
        type = getIntent().getStringExtra("type");
    }

    private void initView() {
        initTitilBar();
        mListView = (ListView)findViewById(R.id.camera_lv);
        ViewParamsControlor mControlor=new ViewParamsControlor();
        // The list's maximum height is the screen height minus the title bar height, e.g. a 1920
        // px screen with a 150 px bar gives 1770 px; the width is the full screen width.
        int height = mControlor.getViewHeight(titlebar);
        mControlor.settParamsMaxWH(mListView, Tools.getMaxWidth(this), Tools.getMaxHeigh(this)-height);
    }

    private void setData() {
        Log.i("LJCameraInfoActivity","setData");
        // The adapter is given the same camera list that the Rx handler later indexes by position,
        // so event positions line up with the rows.
        mAdapter = new CameraInfoAdapter(this,mEZDeviceInfo.getCameraInfoList());
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void initRx() {
        Subscription rxSubscription = RxBus.getInstance().tObservable(RxForCameraInfoActivity.class)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<RxForCameraInfoActivity>() {
                    @Override
                    public void call(RxForCameraInfoActivity rxForCameraInfoActivity) {
                        // Only the exact string onRemotePlayBackClick opens playback; any other
                        // type value opens live view.
                        if (type.equals("onRemotePlayBackClick")) {//回看
                            Intent intent = new Intent(CameraInfoActivity.this, PlayBackListActivity.class);
                            // The playback list is queried for the current date and time taken at
                            // the moment of the event.
                            intent.putExtra("queryDate", DateTimeUtil.getNow());
                            intent.putExtra("com.videogo.EXTRA_CAMERA_INFO", (Parcelable) mEZDeviceInfo.getCameraInfoList().get(rxForCameraInfoActivity.getPosition()));
                            // With FLAG_ACTIVITY_CLEAR_TOP, if the target activity is already in
                            // the task, the activities above it are closed instead of a second
                            // copy being stacked.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        } else {//实时预览
                            Intent intent = new Intent(CameraInfoActivity.this, EZRealPlayActivity.class);
                            // Live view also receives the whole device info, while playback gets
                            // only the chosen camera.
                            intent.putExtra("com.videogo.EXTRA_DEVICE_INFO", mEZDeviceInfo);
                            intent.putExtra("com.videogo.EXTRA_CAMERA_INFO", (Parcelable) mEZDeviceInfo.getCameraInfoList().get(rxForCameraInfoActivity.getPosition()));
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                    }
        });
        // Storing the subscription under the event class lets unSubRx remove it by the same key.
        RxBus.getInstance().addSubscription(RxForCameraInfoActivity.class, rxSubscription);
    }

    @Override
    public void unSubRx() {
        RxBus.getInstance().unSubscribe(RxForCameraInfoActivity.class);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing on destroy stops later events from starting activities on behalf of a
        // destroyed screen.
        unSubRx();
    }
}
