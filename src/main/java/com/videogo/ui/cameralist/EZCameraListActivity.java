/*
 * Lists the account's camera devices by name and, on a tap, offers four actions for the chosen
 * device. onCreate builds the title bar and the list, then getDeviceList fetches one page on a
 * worker thread and fills two parallel lists on the UI thread. mDeviceList holds the device
 * objects and mNames holds the labels the adapter shows, so one list position indexes both. The
 * tap handler passes the device at that position to showDeviceDialog, which starts the matching
 * screen with that device attached. A static flag is raised in onCreate and lowered in onDestroy
 * so other classes can tell this screen exists.
 */
package com.videogo.ui.cameralist;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.UbiApplication;
import com.ixdavo.ifationcommunity.app.activity.BaseActivity;
import com.ixdavo.ifationcommunity.util.Tools;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.ui.detectorlist.DetectorActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 萤石摄像头列表: the devices of the EZVIZ account (the access token is set by the caller). A
 * device opens its cameras for live view or playback (CameraInfoActivity), its detectors, or the
 * accounts it is shared with (DevShareActivity).
 * While this screen exists NewMainActivity shows no camera alarm dialog.
 */
public class EZCameraListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Public and static so other classes can read it without a reference to this activity; it is
     * true from onCreate until onDestroy.
     */
    public static boolean isOnEZCameraListActivity = false;

    /**
     * getDeviceList asks only for page 0 of this size, so with 25 devices only the first 20 are
     * listed.
     */
    private static final int PAGE_SIZE = 20;

    private ListView mListView;
    private ArrayAdapter<String> mAdapter;
    /**
     * Kept in step with mNames: entry i of both lists describes the same device. This is what lets
     * the click listener map a list position back to its device.
     */
    private final List<EZDeviceInfo> mDeviceList = new ArrayList<>();
    /**
     * The adapter's own backing list. It is cleared and refilled in place and then announced with
     * notifyDataSetChanged, because the adapter keeps a reference to this very list.
     */
    private final List<String> mNames = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isOnEZCameraListActivity = true;
        setContentView(R.layout.cameralist_activity);
        initTitle();
        initView();
        // Runs after initView so that mAdapter exists by the time the worker's result is posted
        // back.
        getDeviceList();
    }

    private void initTitle() {
        headBack = (LinearLayout) findViewById(R.id.head_back);
        headBack.setVisibility(View.VISIBLE);
        headBack.setOnClickListener(this);
        headBacktext = (TextView) findViewById(R.id.head_backtext);
        headBacktext.setText(getString(R.string.app_door_back));
        headTitle = (TextView) findViewById(R.id.head_title);
        headTitle.setText("安防监控");
    }

    private void initView() {
        mListView = (ListView) findViewById(R.id.camera_lv);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, mNames);
        mListView.setAdapter(mAdapter);
        // The empty view shows while mNames is empty. That is the state before the fetch returns,
        // and also after a null result.
        mListView.setEmptyView(findViewById(R.id.tv_empty));
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes mDeviceList because both lists are filled together in
                // getDeviceList.
                showDeviceDialog(mDeviceList.get(position));
            }
        });
    }

    /**
     * Reads the account's devices off the UI thread, one page.
     */
    private void getDeviceList() {
        Tools.showLoadingDialog(this);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // This SDK call blocks, so it runs on the worker thread. A null result is treated
                // below as an account with no devices.
                final List<EZDeviceInfo> list = UbiApplication.getOpenSDK().getDeviceList(0, PAGE_SIZE);
                // The lists and the adapter are changed only on the UI thread, where ArrayAdapter
                // expects its data to change.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The loading dialog is hidden whatever the result, including a null list.
                        Tools.hideLoadingDialog();
                        // Both lists are cleared before the refill so they keep the same length,
                        // and a second fetch does not append duplicates.
                        mDeviceList.clear();
                        mNames.clear();
                        if (list != null) {
                            for (EZDeviceInfo info : list) {
                                mDeviceList.add(info);
                                mNames.add(info.getDeviceName());
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }
        }).start();
    }

    private void showDeviceDialog(final EZDeviceInfo deviceInfo) {
        // Each label's index is the which value tested in the switch below, so this order must
        // match cases 0 to 3.
        String[] items = {"实时预览", "录像回看", "探测器", "设备分享"};
        new AlertDialog.Builder(this)
                .setTitle(deviceInfo.getDeviceName())
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent;
                        switch (which) {
                            case 0:
                                intent = new Intent(EZCameraListActivity.this, CameraInfoActivity.class);
                                // Cases 0 and 1 differ only in this type string; both attach the
                                // device under the same key.
                                intent.putExtra("EZDeviceInfo", deviceInfo);
                                intent.putExtra("type", "onRealPlayClick");
                                startActivity(intent);
                                break;
                            case 1:
                                intent = new Intent(EZCameraListActivity.this, CameraInfoActivity.class);
                                intent.putExtra("EZDeviceInfo", deviceInfo);
                                intent.putExtra("type", "onRemotePlayBackClick");
                                startActivity(intent);
                                break;
                            case 2:
                                intent = new Intent(EZCameraListActivity.this, DetectorActivity.class);
                                // The detector screen receives the device under a different extra
                                // key from the one CameraInfoActivity uses.
                                intent.putExtra("com.videogo.EXTRA_DEVICE_INFO", deviceInfo);
                                startActivity(intent);
                                break;
                            case 3:
                                // Unlike the other cases, this one goes through a static helper of
                                // DevShareActivity instead of an Intent built here.
                                DevShareActivity.startActivity(EZCameraListActivity.this, deviceInfo.getDeviceSerial(),
                                        "Device", "", deviceInfo.getDeviceName());
                                break;
                        }
                    }
                }).show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The flag is cleared before super.onDestroy, so it drops as soon as the screen starts
        // going away.
        isOnEZCameraListActivity = false;
        super.onDestroy();
    }
}
