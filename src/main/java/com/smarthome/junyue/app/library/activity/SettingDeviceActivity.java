/*
 * Shows one doorbell passed as the serializable "deviceinfo" extra: its name, its number as text,
 * and 在线 or 离线 from isOnline. The activity is its own click listener and dispatches on the view
 * id. Back finishes. The video item puts the device in the static DongConfiguration.mDeviceInfo
 * and starts VideoViewActivity. The message item starts LeaveWordActivity with the id as
 * "deviceid", the same handoffs DeviceListActivity uses.
 */
package com.smarthome.junyue.app.library.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melsatra.configuration.DongConfiguration;
import com.melsatra.dongsdk.DeviceInfo;
import com.smarthome.junyue.app.library.R;

/**
 * 设备设置 of one doorbell ("deviceinfo" extra): its name, number and state, and the way to its
 * live video and its messages.
 */
public class SettingDeviceActivity extends Activity implements View.OnClickListener {

    private DeviceInfo mDeviceInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_device);
        // The extra must be present, because the next lines read its fields with no null check.
        mDeviceInfo = (DeviceInfo) getIntent().getSerializableExtra("deviceinfo");
        ((TextView) findViewById(R.id.device_name)).setText(mDeviceInfo.deviceName);
        ((TextView) findViewById(R.id.device_id)).setText(String.valueOf(mDeviceInfo.dwDeviceID));
        ((TextView) findViewById(R.id.device_state)).setText(mDeviceInfo.isOnline ? "在线" : "离线");
        findViewById(R.id.back_text).setOnClickListener(this);
        findViewById(R.id.device_video).setOnClickListener(this);
        findViewById(R.id.device_leave_word).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.back_text) {
            finish();
        } else if (id == R.id.device_video) {
            DongConfiguration.mDeviceInfo = mDeviceInfo;
            startActivity(new Intent(this, VideoViewActivity.class));
        } else if (id == R.id.device_leave_word) {
            Intent intent = new Intent(this, LeaveWordActivity.class);
            intent.putExtra("deviceid", mDeviceInfo.dwDeviceID);
            startActivity(intent);
        }
    }
}
