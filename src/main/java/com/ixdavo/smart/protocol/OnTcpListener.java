/*
 * Callback contract for channel results: success with or without an action tag, errors with a
 * message id, and separate pushes for alarms, object data, lock state, device info and scene
 * number.
 */
package com.ixdavo.smart.protocol;

import com.alibaba.fastjson.JSONObject;

public interface OnTcpListener {
    void onSuccess(String successObject);

    void onSuccessWithAction(String action, String actionObject);

    void onError(String errorObject, int msgId);

    //读取报警信息
    void onAlarmData(String action, JSONObject jsonObject);

    //  报警推送小屏
    void onObjectData(String data, JSONObject jsonObject);

    //读取门锁设备状态
    void onLockStateData(String action, JSONObject jsonObject);

    void onCmtDevInfoData(String data, JSONObject jsonObject);
    //推送当前情景模式号
    void onCmtSceneNo();
}
