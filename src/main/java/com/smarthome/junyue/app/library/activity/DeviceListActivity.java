/*
 * Lists the doorbell devices of the account. Each resume registers an account callback with
 * DongSDKProxy and asks the platform for the device list, and the reply is given to the adapter on
 * the UI thread through runOnUiThread. The callback stays registered only from onResume to
 * onPause. Tapping a row's picture area puts the device in the static
 * DongConfiguration.mDeviceInfo and starts VideoViewActivity. A long press passes the device id as
 * the "deviceid" extra to LeaveWordActivity.
 */
package com.smarthome.junyue.app.library.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fenvoVel.util.LogUtils;
import com.melsatra.configuration.DongConfiguration;
import com.melsatra.dongsdk.AbstractDongCallbackProxy;
import com.melsatra.dongsdk.DeviceInfo;
import com.melsatra.dongsdk.DongSDKProxy;
import com.smarthome.junyue.app.library.R;
import com.smarthome.junyue.app.library.adapter.DeviceListAdapter;

import java.util.ArrayList;

/**
 * 云门铃设备列表: the devices of the signed-in Dong account, asked from the platform on each
 * resume. A device's picture area opens its live video (VideoViewActivity), a long press its
 * messages (LeaveWordActivity), and its settings button SettingDeviceActivity.
 */
public class DeviceListActivity extends Activity {

    private ListView mListView;
    private DeviceListAdapter mAdapter;
    /**
     * One instance is kept for the activity's life, so the object unregistered in onPause is the
     * same one registered in onResume.
     */
    private DeviceListActivityDongAccountCallbackImp mAccountCallBackImpl = new DeviceListActivityDongAccountCallbackImp();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_list);
        findViewById(R.id.back_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mListView = (ListView) findViewById(R.id.list_view);
        mListView.setEmptyView(findViewById(R.id.tv_empty));
        // Row taps come through the adapter's own listener, not the ListView's. The device travels
        // in a static field, so the VideoViewActivity intent carries no extras.
        mAdapter = new DeviceListAdapter(this, new DeviceListAdapter.OnItemClickListenerYun() {
            @Override
            public void onItemClick(DeviceInfo deviceInfo) {
                DongConfiguration.mDeviceInfo = deviceInfo;
                startActivity(new Intent(DeviceListActivity.this, VideoViewActivity.class));
            }
        });
        mListView.setAdapter(mAdapter);
        // Returning true consumes the long press, so no ordinary click follows it.
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(DeviceListActivity.this, LeaveWordActivity.class);
                intent.putExtra("deviceid", mAdapter.getItem(position).dwDeviceID);
                startActivity(intent);
                return true;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The callback is registered before the request so that it is in place when the reply
        // arrives.
        DongSDKProxy.registerAccountCallback(mAccountCallBackImpl);
        DongSDKProxy.requestGetDeviceListFromPlatform();
    }

    @Override
    protected void onPause() {
        super.onPause();
        DongSDKProxy.unRegisterAccountCallback(mAccountCallBackImpl);
    }

    private class DeviceListActivityDongAccountCallbackImp extends AbstractDongCallbackProxy.DongAccountCallbackImp {
        @Override
        public int onCall(final ArrayList<DeviceInfo> deviceInfoList) {
            LogUtils.i("DeviceListActivity.clazz--->>>onCall........list.size():" + deviceInfoList.size());
            // The adapter's data and its refresh are both changed on the UI thread, together in
            // one runnable.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mAdapter.setData(deviceInfoList);
                    mAdapter.notifyDataSetChanged();
                }
            });
            return 0;
        }
    }
}
