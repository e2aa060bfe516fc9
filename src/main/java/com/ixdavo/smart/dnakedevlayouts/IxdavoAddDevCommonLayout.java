/*
 * The screen runs one join session through DeviceManagerTcp objects that all report to
 * permitJoinListener, and each callback does its view work inside runOnUiThread. The isJoining
 * flag ties the steps together. A successful permitJoin sets it, the first cmtDevInfo report
 * afterwards uses it up, and onDestroy checks it to decide whether to send permitJoin off. The
 * start button stays disabled while a request is pending and is enabled again only by an error.
 */
package com.ixdavo.smart.dnakedevlayouts;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.activity.BaseActivity;
import com.ixdavo.ifationcommunity.app.activity.IntelligenceDevActivity;
import com.ixdavo.ifationcommunity.util.Tools;
import com.ixdavo.smart.config.Cmd;
import com.ixdavo.smart.protocol.DeviceManagerTcp;
import com.ixdavo.smart.protocol.OnTcpResultListener;

/**
 * 添加设备 (common to the device kinds): shows the caller's "title" and "description", and on
 * "开始添加" opens the gateway for joining ("permitJoin" on, with the caller's "devType"; 0 lets
 * any kind join). When the gateway reports the new device (cmtDevInfo) its data goes to
 * SynIxdavoDevLayout to be named and saved. Leaving the screen while joining closes the gateway
 * again.
 */
public class IxdavoAddDevCommonLayout extends BaseActivity implements View.OnClickListener {

    /**
     * Passed unchanged to both the permitJoin on and off calls, so closing the gateway uses the
     * same kind that opening it did.
     */
    private int devType;
    /**
     * True only from a successful permitJoin until the first device report or onDestroy; it is
     * written only in runOnUiThread runnables and in onDestroy.
     */
    private boolean isJoining;
    private Button btn_start;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ixdavo_add_dev_common);
        // A missing extra gives 0.
        devType = getIntent().getIntExtra("devType", 0);
        initHeadBar();
        initViews();
    }

    private void initHeadBar() {
        headTitle = (TextView) findViewById(R.id.head_title);
        headTitle.setText(getIntent().getStringExtra("title"));

        headBack = (LinearLayout) findViewById(R.id.head_back);
        headBack.setVisibility(View.VISIBLE);
        headBack.setOnClickListener(this);

        headBacktext = (TextView) findViewById(R.id.head_backtext);
        headBacktext.setText(getString(R.string.app_door_back));
    }

    private void initViews() {
        ((TextView) findViewById(R.id.add_dev_description)).setText(getIntent().getStringExtra("description"));
        btn_start = (Button) findViewById(R.id.add_dev_start);
        btn_start.setOnClickListener(this);
    }

    /**
     * Each call builds a fresh manager from the static user bean, so the bean and its gateway info
     * must be non-null. The start button checks both first, and onDestroy reaches this only after
     * such a start has succeeded.
     */
    private DeviceManagerTcp newDeviceManager() {
        return new DeviceManagerTcp(this,
                IntelligenceDevActivity.mIxdavoUserInfoBean.getIotDeviceName(),
                IntelligenceDevActivity.mIxdavoUserInfoBean.getGatewayInfo().getIotDeviceName(),
                permitJoinListener);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.head_back:
                finish();
                break;
            case R.id.add_dev_start:
                // Both null checks are needed because newDeviceManager dereferences the bean and
                // its gateway info.
                if (null != IntelligenceDevActivity.mIxdavoUserInfoBean
                        && null != IntelligenceDevActivity.mIxdavoUserInfoBean.getGatewayInfo()) {
                    Tools.showLoadingDialog(this);
                    // Disabled so a second tap cannot start another request while one is pending;
                    // only onError turns it back on.
                    btn_start.setEnabled(false);
                    DeviceManagerTcp deviceManager = newDeviceManager();
                    // the gateway's reports (cmtDevInfo of a joined device) come to this screen
                    deviceManager.readNet();
                    deviceManager.permitJoin(0, Cmd.CMD_ON, devType);
                } else {
                    Tools.showToast(this, "请先添加网关！");
                }
                break;
        }
    }

    /**
     * Shared by every manager this screen creates, including the one onDestroy uses to close the
     * gateway; success and error results are handled only for the "permitJoin" action.
     */
    private OnTcpResultListener permitJoinListener = new OnTcpResultListener() {
        @Override
        public void onSuccessWithAction(String action, String actionObject) {
            if ("permitJoin".equals(action)) {
                Tools.hideLoadingDialog();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Set on the UI thread, so any report runnable queued after this one finds
                        // the session open.
                        isJoining = true;
                        Tools.showToast(IxdavoAddDevCommonLayout.this, "网关已开始搜索，请按设备上的配对键");
                    }
                });
            }
        }

        @Override
        public void onError(String action, int errorCode) {
            if ("permitJoin".equals(action)) {
                Tools.hideLoadingDialog();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Lets the user try again after a failed open.
                        btn_start.setEnabled(true);
                        Tools.showToast(IxdavoAddDevCommonLayout.this, "添加失败，请重试!");
                    }
                });
            }
        }

        @Override
        public void onCmtDevInfoData(final String data, JSONObject jsonObject) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Drops reports that come before the open succeeded or after a device was
                    // already taken. For example, if two devices report back to back, the first
                    // opens SynIxdavoDevLayout and the second finds the flag false and returns.
                    if (!isJoining) {
                        return;
                    }
                    // Cleared before finish(), so the onDestroy that follows sends no permitJoin
                    // off for this session.
                    isJoining = false;
                    Intent intent = new Intent(IxdavoAddDevCommonLayout.this, SynIxdavoDevLayout.class);
                    // The raw report text is passed on as "devData".
                    intent.putExtra("devData", data);
                    startActivity(intent);
                    finish();
                }
            });
        }
    };

    @Override
    protected void onDestroy() {
        // Runs only while a session is open, meaning the open succeeded and no device has reported
        // yet.
        if (isJoining) {
            isJoining = false;
            newDeviceManager().permitJoin(0, Cmd.CMD_OFF, devType);
        }
        super.onDestroy();
    }
}
