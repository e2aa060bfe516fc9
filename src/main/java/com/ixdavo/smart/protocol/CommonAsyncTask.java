/*
 * Runs one CommonTcp call on a background thread, chosen by the action string, and always yields
 * null. Heartbeat and device-count actions only register listeners, a lock control sends through
 * the lock-state path, and every other action sends a request keyed by uuid.
 */
package com.ixdavo.smart.protocol;

import android.content.Context;
import android.os.AsyncTask;

import com.alibaba.fastjson.JSONObject;
import com.ixdavo.smart.config.Action;

public class CommonAsyncTask extends AsyncTask<JSONObject, Void, JSONObject> {
    private Context mContext;
    private boolean mIsLock;
    private String action;
    private String requestStr = "";
    private String uuid = "";
    private CommonTcp commonTcp;

    public CommonAsyncTask(Context context, String action, String uuid, String requestStr, CommonTcp commonTcp) {
        this.action = action;
        this.commonTcp = commonTcp;
        this.requestStr = requestStr;
        this.uuid = uuid;
    }

    public CommonAsyncTask(Context context, String action, String uuid, String requestStr, boolean isLock, CommonTcp commonTcp) {
        this.action = action;
        this.commonTcp = commonTcp;
        this.requestStr = requestStr;
        this.uuid = uuid;
        this.mIsLock = isLock;
    }

    @Override
    protected JSONObject doInBackground(JSONObject... jsonObjects) {
        // The checks run in this order; a CTRL_DEV action takes the lock path only when isLock is
        // true, and the first constructor leaves mIsLock false, so its CTRL_DEV requests fall
        // through to setTcpRequest.
        if ("read_Net".equals(action)) {//心跳类型
            commonTcp.setHeartBeat();
        } else if ("read_dev_count".equals(action)) {//设备数
            commonTcp.setDevCount();
        } else if (Action.CTRL_DEV.equals(action) && mIsLock) {//门锁
            commonTcp.setLockState(action, requestStr);
        } else {
            //其他窗帘、开关、等数据
            commonTcp.setTcpRequest(action, uuid, requestStr);
        }
        return null;
    }

    @Override
    protected void onPostExecute(JSONObject jsonObject) {
        super.onPostExecute(jsonObject);
    }
}
