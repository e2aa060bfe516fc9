/*
 * Shows the settings screen for one detector. It reads the detector entity and the parent device
 * serial from the launching intent, fills in the name, serial and online-status labels, and then
 * asks the server which camera is linked to the detector. Taps on the four rows either open a
 * child screen for binding, renaming or mode settings with startActivityForResult, or show a
 * delete confirmation. onActivityResult folds each child's result back into this screen. The
 * camera info and isBind flag that detector_ipc stores are handed to the bind screen on the next
 * tap.
 */
package com.videogo.ui.detectorlist;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.activity.BaseActivity;
import com.ixdavo.ifationcommunity.app.httppost.UbiHttpPosts;
import com.ixdavo.ifationcommunity.app.interfaces.OnResultListener;
import com.ixdavo.ifationcommunity.util.Tools;
import com.videogo.entity.DetectorEntity;
import com.videogo.entity.DeviceInfoEntity;

public class DetectorSetActivity extends BaseActivity {
    private TextView deviceName;
    private TextView deviceSerial;
    private TextView deviceStatus;
    private TextView deviceLinkage;
    /**
     * Boxed so that null means no mode result has come back yet; only non-null values overwrite
     * the entity's flags before the mode screen is reopened.
     */
    private Integer onHome;
    private Integer offHome;
    private Integer sleep;

    private String device_serial;
    /**
     * Filled by a successful detector_ipc; stays null when no camera is linked, and then the bind
     * intent gets no ipc extras.
     */
    private DeviceInfoEntity infoEntity = null;
    private DetectorEntity detectorEntity;
    private boolean isBind;
    /**
     * Request codes passed to startActivityForResult; onActivityResult tells the three child
     * screens apart only by these values.
     */
    private int RESULT_BIND = 1;
    private int RESULT_SAVE = 2;
    private int RESULT_MODE = 3;
    /**
     * Kept as a builder so that each delete tap calls show(), which builds and shows a fresh
     * dialog from the same setup.
     */
    private AlertDialog.Builder dialogBuilder = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detector_set);
        // Set before initView because createWaitDialog takes this context.
        context = this;
        // initHead must run first, since initView and detector_ipc read the entity and serial that
        // it pulls from the intent.
        initHead();
        initView();
        detector_ipc();
        dialogCreate();
    }

    private void initHead() {
        // This screen reads the entity under this key, while the child screens receive it under
        // "detector".
        detectorEntity = getIntent().getParcelableExtra("com.videogo.EXTRA_DEVICE_INFO");
        device_serial = getIntent().getStringExtra("deviceSerial");
        headBack = (LinearLayout) findViewById(R.id.head_back);
        headBack.setVisibility(View.VISIBLE);
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        headBacktext = (TextView) findViewById(R.id.head_backtext);
        headBacktext.setText(getString(R.string.app_door_back));
        headTitle = (TextView) findViewById(R.id.head_title);
        headTitle.setText("设置");
    }

    private void initView() {
        mWaitDialog = UbiHttpPosts.getInstance().createWaitDialog(context);
        deviceName = (TextView) findViewById(R.id.device_name);

        deviceSerial = (TextView) findViewById(R.id.device_serial);

        deviceStatus = (TextView) findViewById(R.id.device_status);
        deviceLinkage = (TextView) findViewById(R.id.device_linkage);

        findViewById(R.id.device_delete).setOnClickListener(listener);
        findViewById(R.id.change_name).setOnClickListener(listener);
        findViewById(R.id.status_set).setOnClickListener(listener);
        findViewById(R.id.bind_ipc).setOnClickListener(listener);

        // Without an entity the row listeners are still attached, but the labels are left
        // unfilled.
        if (detectorEntity == null)
            return;
        deviceName.setText(detectorEntity.getLocation());
        deviceSerial.setText(detectorEntity.getDetectorSerial());
        // An olStatus of 0 is shown as normal in the button colour; any other value, such as 1, is
        // shown as offline in red.
        if (detectorEntity.getOlStatus() == 0) {
            deviceStatus.setText("正常");
            deviceStatus.setTextColor(ContextCompat.getColor(this, R.color.color_btns));
        } else {
            deviceStatus.setText("不在线");
            deviceStatus.setTextColor(ContextCompat.getColor(this, R.color.auto_wifi_red));
        }
    }

    private void dialogCreate() {
        dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setMessage("确定要删除设备吗？");
        dialogBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                detector_delete();
            }
        });
        dialogBuilder.setNegativeButton("取消", null);
        dialogBuilder.create();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RESULT_BIND && resultCode == RESULT_OK) {
            // Clears the old camera name and re-queries the link after 1000 ms instead of right
            // away.
            deviceLinkage.setText("");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    detector_ipc();
                }
            }, 1000);

        } else if (requestCode == RESULT_SAVE && resultCode == RESULT_OK) {
            // A RESULT_OK with no intent leaves the label unchanged.
            if (data != null) {
                String newName = data.getStringExtra("newName");
                deviceName.setText(newName);
            }
        } else if (requestCode == RESULT_MODE && resultCode == RESULT_OK) {
            if (data != null) {
                // Each flag defaults to 0 if its extra is missing. The mode screen puts all three
                // only when its header back button is pressed; a system back gives no RESULT_OK,
                // so these fields keep their earlier values.
                onHome = data.getIntExtra("on_home", 0);
                offHome = data.getIntExtra("off_home", 0);
                sleep = data.getIntExtra("sleep", 0);
            }
        }
    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.bind_ipc:     //绑定摄像头
                {
                    Intent intent = new Intent(context, DetectorBindActivity.class);
                    if (infoEntity != null) {
                        intent.putExtra("ipc_name", infoEntity.getDeviceName());
                        intent.putExtra("ipc_model", infoEntity.getModel());
                        intent.putExtra("ipc_serial", infoEntity.getDeviceSerial());
                    }
                    intent.putExtra("device_serial", device_serial);
                    intent.putExtra("detector", detectorEntity);
                    // isBind comes from the last detector_ipc response: true only after a state of
                    // 0.
                    intent.putExtra("isBind", isBind);
                    startActivityForResult(intent, RESULT_BIND);
                }
                break;
                case R.id.change_name:  //更改名字
                {
                    Intent intent = new Intent(context, DetectorSetNameActivity.class);
                    intent.putExtra("name", deviceName.getText().toString().trim());
                    intent.putExtra("device_serial", device_serial);
                    intent.putExtra("detector_serial", detectorEntity.getDetectorSerial());
                    startActivityForResult(intent, RESULT_SAVE);
                }
                break;
                case R.id.status_set:   //设置模式
                {
                    Intent intent = new Intent(context, DetectorSetModeActivity.class);
                    // Copies the values last returned by the mode screen onto the entity, so
                    // reopening it shows the toggles as they were left, not the values from this
                    // screen's intent.
                    if (onHome != null)
                        detectorEntity.setAtHomeEnable(onHome);
                    if (offHome != null)
                        detectorEntity.setOuterEnable(offHome);
                    if (sleep != null)
                        detectorEntity.setSleepEnable(sleep);
                    intent.putExtra("detector", detectorEntity);
                    intent.putExtra("device_serial", device_serial);
                    startActivityForResult(intent, RESULT_MODE);
                }
                break;
                case R.id.device_delete: //删除设备
                    if (dialogBuilder != null)
                        dialogBuilder.show();
                    break;
            }

        }
    };

    private void detector_ipc() {
        String detector = detectorEntity.getDetectorSerial();
        // Returns before showing the wait dialog when either serial is missing, so the linkage
        // label keeps its previous text.
        if (detector == null)
            return;
        if (device_serial == null)
            return;
        if (mWaitDialog != null)
            mWaitDialog.show();
        UbiHttpPosts.getInstance().detector_ipc(device_serial, detector, new OnResultListener() {
            @Override
            public void onCall(int state, Object result) {
                if (mWaitDialog != null)
                    mWaitDialog.dismiss();
                // A state of 0 means a camera is linked, and result is cast to DeviceInfoEntity.
                // Any other state is shown as not linked and clears isBind.
                if (state == 0) {
                    isBind = true;
                    infoEntity = (DeviceInfoEntity) result;
                    deviceLinkage.setText(infoEntity.getDeviceName());
                } else {
                    isBind = false;
                    deviceLinkage.setText("未关联摄像头");
                }
            }
        });
    }

    private void detector_delete() {
        if (mWaitDialog != null)
            mWaitDialog.show();
        UbiHttpPosts.getInstance().detector_delete(device_serial, detectorEntity.getDetectorSerial(), new OnResultListener() {
            @Override
            public void onCall(int state, Object result) {
                if (mWaitDialog != null)
                    mWaitDialog.dismiss();
                if (state == 0) {
                    Tools.showToast(context, "删除成功");
                    finish();
                } else {
                    // The error code "10031" gets a no-permission message; every other failure
                    // gets the generic delete-failed toast, and the screen stays open.
                    if ("10031".equals((String) result))
                        Tools.showToast(context, "用户没有权限");
                    else
                        Tools.showToast(context, "删除失败");
                }
            }
        });
    }
}
