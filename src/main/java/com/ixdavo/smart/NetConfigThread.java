/*
 * Sends a network reconfiguration to the native layer on its own thread. The constructor only
 * stores its arguments. Once start() runs the thread, run() builds a JSON object from the local
 * IP, broadcast IP and network name and passes its text to the native request call.
 */
package com.ixdavo.smart;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.ixdavo.smart.jni.jni;

public class NetConfigThread extends Thread {
    private String localIp;
    private String broadcastIp;
    private String nwName;
    private Context mContext;
    private String fromDev;
    private String toDev;

    public NetConfigThread(Context mContext, String localIp, String broadcastIp, String nwName, String fromDev, String toDev) {
        this.localIp = localIp;
        this.broadcastIp = broadcastIp;
        this.nwName = nwName;
        this.mContext = mContext;
        this.fromDev = fromDev;
        this.toDev = toDev;
    }

    @Override
    public void run() {
        // Thread.run does nothing here, since the constructor gives no Runnable target.
        super.run();
        netConfig(localIp, broadcastIp, nwName, fromDev, toDev);
    }

    private void netConfig(String localIp, String broadcastIp, String nwName, String fromDev, String toDev) {
        try {
            JSONObject object = new JSONObject();
            object.put("localIp", localIp);
            object.put("broadcastIp", broadcastIp);
            object.put("nwName", nwName);
            Log.e("网络重新配置", object.toString());
            // request 17: reconfigure the network on the native side
            jni.request(17, object.toString());
        } catch (JSONException e) {
        }


    }
}
