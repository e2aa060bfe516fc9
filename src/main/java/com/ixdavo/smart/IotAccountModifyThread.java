/*
 * Hands a gateway's IoT account details to the native layer off the calling thread. The
 * constructor stores them, and run() packs them into a JSON object and passes its text to
 * jni.request with request code 2.
 */
package com.ixdavo.smart;

import android.content.Context;
import android.util.Log;

import com.ixdavo.smart.jni.jni;

import org.json.JSONException;
import org.json.JSONObject;

public class IotAccountModifyThread extends Thread {

    private String deviceName;
    private String productKey;
    private String deviceSecret;
    private String gatewaySn;
    private Context mContext;

    public IotAccountModifyThread(Context mContext, String deviceName, String productKey, String deviceSecret, String gatewaySn) {
        this.deviceName = deviceName;
        this.productKey = productKey;
        this.deviceSecret = deviceSecret;
        this.gatewaySn = gatewaySn;
        this.mContext = mContext;
    }

    @Override
    public void run() {
        // Thread.run does nothing here, since no Runnable was passed to this thread.
        super.run();
        modifyJniAccount(deviceName, productKey, deviceSecret, gatewaySn);
    }

    private void modifyJniAccount(String deviceName, String productKey, String deviceSecret, String gatewaySn) {
        try {
            JSONObject object = new JSONObject();
            // The key "udid" takes the gateway serial number and "localDevName" takes deviceName,
            // so field names and key names differ.
            object.put("udid", gatewaySn);
            object.put("productKey", productKey);
            object.put("localDevName", deviceName);
            object.put("localDevSecret", deviceSecret);
            // 日志中不输出设备密码
            Log.e("iot账号修改", "udid=" + gatewaySn + ", productKey=" + productKey + ", localDevName=" + deviceName);
            // 2: 修改设备账号请求
            jni.request(2, object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
