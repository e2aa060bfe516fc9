/*
 * Implements every OnTcpListener callback with an empty body, so a caller can subclass it and
 * override only the callbacks it needs; DeviceManagerTcp takes this class, not the interface, in
 * its constructor, and any callback not overridden does nothing.
 */
package com.ixdavo.smart.protocol;

import com.alibaba.fastjson.JSONObject;

public class OnTcpResultListener implements OnTcpListener {
    @Override
    public void onSuccess(String successObject) {
    }

    @Override
    public void onSuccessWithAction(String action, String actionObject) {
    }

    @Override
    public void onError(String errorObject, int msgId) {
    }

    @Override
    public void onAlarmData(String action, JSONObject jsonObject) {
    }

    @Override
    public void onObjectData(String data, JSONObject jsonObject) {
    }

    @Override
    public void onLockStateData(String action, JSONObject jsonObject) {
    }

    @Override
    public void onCmtDevInfoData(String data, JSONObject jsonObject) {
    }

    @Override
    public void onCmtSceneNo() {
    }
}
