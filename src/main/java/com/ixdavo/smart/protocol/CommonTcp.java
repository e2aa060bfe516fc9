/*
 * Bridges app requests to the native protocol layer. Each public method registers a handler on the
 * RecvMsg singleton, then may send through jni.request with an event code. The handlers parse
 * replies whose "data" field holds a second JSON string and report the results to an
 * OnTcpResultListener. If a generic send returns nonzero, it reloads the user's stored data and
 * either starts SmarthomeService or, if the service is already running, on a new thread sends
 * exit, init and account-init events. Because RecvMsg keeps one handler per kind, each
 * registration replaces the one before it.
 */
package com.ixdavo.smart.protocol;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.ixdavo.smart.IxdavoUserInfoBean;
import com.ixdavo.smart.IotInit;
import com.ixdavo.smart.KeyConfig;
import com.ixdavo.smart.SmarthomeService;
import com.ixdavo.smart.jni.RecvMsg;
import com.ixdavo.smart.jni.jni;
import com.ixdavo.smart.utils.CommonToolUtils;
import com.ixdavo.smart.utils.MyLogger;

public class CommonTcp {

    /**
     * Default listeners until setTcpResultListener or setTcpCountListener replaces them; handlers
     * read these fields when a reply arrives, so a replacement also applies to handlers already
     * registered.
     */
    private OnTcpResultListener tcpResultListener = new OnTcpResultListener();
    private OnTcpResultListener tcpDevCountResultListener = new OnTcpResultListener();
    private static MyLogger log = new MyLogger("commontcp_result");
    private Context context;
    /**
     * Stays default-constructed until initUserData finds stored user info.
     */
    private IxdavoUserInfoBean mIxdavoUserInfoBean = new IxdavoUserInfoBean();

    public CommonTcp(Context context) {
        this.context = context;
    }

    public void setTcpRequest(String tempAction, String uuid, String requestStr) {
        // The handler captures this call's uuid and action, so a later call replaces it, and
        // replies to earlier requests then take the non-matching branch.
        RecvMsg.getInstance().setResultInterface(new RecvMsg.HandleResultInterface() {
            @Override
            public void handleImsg(String result) {
                log.info("控制返回数据 发送uuid="+uuid+"  result="+result);
                try {
                    JSONObject resultJsonObject = com.alibaba.fastjson.JSON.parseObject(result, Feature.IgnoreNotMatch);
                    String obj = resultJsonObject.getString("data");
                    // The "data" value is itself JSON text, so it is parsed a second time to reach
                    // the fields.
                    JSONObject objectBean = com.alibaba.fastjson.JSON.parseObject(obj, Feature.IgnoreNotMatch);//获取有效值
                    log.info("控制返回数据 接收uuid="+objectBean.getString("uuid"));
                    // A null uuid argument throws here and the empty catch drops the reply without
                    // any callback.
                    if(uuid.equals(objectBean.getString("uuid"))){
                        // On "ok" the listener gets the action and data, plus onObjectData when
                        // the data carries chList or devList; on any other result an error is
                        // reported only if errno is present.
                        if ("ok".equals(objectBean.getString("result"))) {
                            // 控制成功返回
                            tcpResultListener.onSuccessWithAction(tempAction,obj);
                            if (objectBean.containsKey("chList") || objectBean.containsKey("devList")) {//此处去修改数据
                                tcpResultListener.onObjectData(obj,objectBean);
                            }
                        }else {
                            if (objectBean.containsKey("errno")) {//判断问题数据
                                tcpResultListener.onError(tempAction, objectBean.getInteger("errno"));
                            }
                        }
                    }else {//其他数据
                        // For replies with another uuid, a cmtSceneNo action and an "ok" result
                        // with iotDeviceName each call onSuccess, so one message can trigger it
                        // twice.
                        JSONObject jsonDataObject = com.alibaba.fastjson.JSON.parseObject(JSON.parseObject(result, Feature.IgnoreNotMatch).getString("data"), Feature.IgnoreNotMatch);
                        if("cmtSceneNo".equals(jsonDataObject.getString("action"))){
                            tcpResultListener.onSuccess(obj);
                        }
                        if ("ok".equals(jsonDataObject.getString("result"))) {
                            if (jsonDataObject.containsKey("iotDeviceName")) {//配置通道成功的回调
                                tcpResultListener.onSuccess(obj);
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
        Log.i("当前发送给网关数据",requestStr + "  " +  tempAction);
        // Event codes: match and the default branch use 5, addAcntLst uses 3, delRemoteDev uses 4,
        // upgrade notify and cancel use 7; only addAcntLst and the default branch look at the
        // return value.
        if("match".equals(tempAction)){
            int	iotMssAdd = jni.request(5, requestStr);
        } else if ("addAcntLst".equals(tempAction)) {
            int	iotAccountAdd	= jni.request(3, requestStr);
            if (iotAccountAdd == 0) {
                tcpResultListener.onSuccess("ok");
            }
        }else if ("delRemoteDev".equals(tempAction)) {//删除配置通道
            int	iotMssAdd = jni.request(4, requestStr);
        } else if ("upgradeNotif".equals(tempAction) || "upgradeCancel".equals(tempAction)) {//升级通知/取消
            int	iotMssAdd = jni.request(7, requestStr);
            Log.e(tempAction,"7====>"+requestStr);
        } else {
            int	result = jni.request(5, requestStr);//发送内网设备指令
            Log.e("iot返回结果",result+" "+  CommonToolUtils.isServiceRunning(context, SmarthomeService.class.getName()));
            // A nonzero return from the device-control send is taken as a broken native session
            // and starts recovery.
            if(result != 0){//异常销毁
                iotReqtrInit();
            }
        }
    }

    //初始化
    private void iotReqtrInit() {
        // Stored credentials must be loaded before either recovery path reads them from the bean.
        initUserData();
        // If the service is not running, starting it is the whole recovery; otherwise the native
        // layer is restarted on a new thread so the caller is not blocked.
        if (!CommonToolUtils.isServiceRunning(context, SmarthomeService.class.getName())) {
            openService();
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // jniInit sends exit again itself, so this path sends event 1 twice before
                    // init.
                    jniExit();
                    // getGatewayInfo must be non-null here, or this thread throws before any init
                    // is sent.
                    jniInit(mIxdavoUserInfoBean.getIotDeviceName(), mIxdavoUserInfoBean.getIotProductKey(), mIxdavoUserInfoBean.getIotDeviceSecret(),
                            mIxdavoUserInfoBean.getGatewayInfo().getGatewaySn(), mIxdavoUserInfoBean.getGatewayInfo().getIotDeviceName(),
                            mIxdavoUserInfoBean.getIotDeviceDomain(),
                            mIxdavoUserInfoBean.getIotPort());
                }
            }).start();
        }
    }

    // 开启服务
    private void openService() {
        if (!CommonToolUtils.isServiceRunning(context, SmarthomeService.class.getName())) {
            Intent intent = new Intent(context, SmarthomeService.class);
            intent.putExtra(KeyConfig.DEVICE_NAME, mIxdavoUserInfoBean.getIotDeviceName());
            intent.putExtra(KeyConfig.GATEWAY_SN, mIxdavoUserInfoBean.getGatewayInfo().getGatewaySn());
            intent.putExtra(KeyConfig.PRODUCT_KEY, mIxdavoUserInfoBean.getIotProductKey());
            intent.putExtra(KeyConfig.DEVICE_SECRET, mIxdavoUserInfoBean.getIotDeviceSecret());
            intent.putExtra(KeyConfig.IOT_DEVICE_NAME, mIxdavoUserInfoBean.getGatewayInfo().getIotDeviceName());
            intent.putExtra(KeyConfig.IOT_DEVICE_SECRET, mIxdavoUserInfoBean.getGatewayInfo().getIotDeviceSecret());
            intent.putExtra(KeyConfig.IOT_PRODUCT_KEY, mIxdavoUserInfoBean.getGatewayInfo().getIotProductKey());
            Log.e("---------------", mIxdavoUserInfoBean.getIotPort()+":"+mIxdavoUserInfoBean.getIotDeviceDomain());
            intent.putExtra(KeyConfig.IOT_URL, mIxdavoUserInfoBean.getIotDeviceDomain());
            intent.putExtra(KeyConfig.IOT_PORT, mIxdavoUserInfoBean.getIotPort());
            // From Android O on, a service started while the app may be in the background must use
            // startForegroundService.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        }
    }

    // 初始化iot
    private void jniInit(String userIotDeviceName, String userIotProductKey, String userIotDeviceSecret,
                         String gateWaySn, String gatewayIotDeviceName, String iotUrl, int iotPort) {
        // The sequence is exit (1), then init (0), then account init (2), and the account step
        // runs only when init returns 0.
        jniExit();
        int iotInit = getIotInit();
        if (iotInit == 0) {
            iotAccountInit(userIotDeviceName, userIotProductKey, userIotDeviceSecret,
                    iotUrl,
                    iotPort);
        }

    }

    private int iotAccountInit(String iotDeviceName, String productKey, String deviceSecret, String iotDomain, int iotPort) {
        IotInit iotInit = new IotInit();
        iotInit.setProductKey(productKey);
        iotInit.setLocalDevName(iotDeviceName);
        iotInit.setLocalDevSecret(deviceSecret);
        iotInit.setIotUrl(iotDomain);
        iotInit.setIotPort(iotPort);
        // The IotInit bean is serialised with fastjson and sent as event 2; the native return code
        // is passed back but jniInit ignores it.
        int iotAccountInit = jni.request(2, JSON.toJSONString(iotInit));
        return iotAccountInit;
    }

    // iot初始化
    private int getIotInit() {
        IotInit iotInit = new IotInit();
        iotInit.setSdkType("mobile");
        iotInit.setAppPath(context.getFilesDir().getPath());
        iotInit.setLocalIp(CommonToolUtils.getIPAddress(context));
        // Event 0 carries the SDK type "mobile", the app's files directory and the device's
        // current IP address.
        int	iotInitResult = jni.request(0, JSON.toJSONString(iotInit));
        Log.e("iot初始化结果", iotInitResult+"");
        return iotInitResult;
    }

    // iot退出
    private int jniExit() {
        int	iotExitResult = jni.request(1, "exit");
        return iotExitResult;
    }

    //-------------------------------------------------head------------------------------------------------------------
    public void setHeartBeat() {
        // This handler gets the same message strings as the result handler, because RecvMsg passes
        // each type-1 message to every listener that is set.
        RecvMsg.getInstance().setHeartBeatResultInterface(new RecvMsg.HandleHeartBeatInterface() {
            @Override
            public void handleHeartBeatInfo(String msg) {
                String obj;
                JSONObject jsonObjectBean;
                try {
                    JSONObject jsonObject = com.alibaba.fastjson.JSON.parseObject(msg, Feature.IgnoreNotMatch);
                    obj = jsonObject.getString("data");
                    jsonObjectBean = com.alibaba.fastjson.JSON.parseObject(obj, Feature.IgnoreNotMatch);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Text that fails to parse is dropped before any listener call.
                    return;
                }

                try {
                    log.info("网关返回数据： 接收uuid="+jsonObjectBean.getString("uuid"));
                    if (jsonObjectBean.containsKey("action")) {
                        // Only cmtDevInfo and cmtSceneNo reach the listener; other actions are
                        // ignored, and a null action value throws into the empty catch.
                        switch (jsonObjectBean.getString("action")) {
                            case "cmtDevInfo"://心跳数据
                                tcpResultListener.onCmtDevInfoData(obj, jsonObjectBean);
                                break;
                            case "cmtSceneNo"://情景更新
                                tcpResultListener.onCmtSceneNo();
                                break;
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    public void setLockState(String action, String requestStr) {
        RecvMsg.getInstance().setLockStateInterface(new RecvMsg.LockStateResultInterface() {
            @Override
            public void handleStateImsg(String result) {
                try {
                    JSONObject resultJsonObject = com.alibaba.fastjson.JSON.parseObject(result, Feature.IgnoreNotMatch);
                    String obj = resultJsonObject.getString("data");
                    JSONObject jsonObject = com.alibaba.fastjson.JSON.parseObject(obj, Feature.IgnoreNotMatch);

                    log.info("setLockStateaction=" + jsonObject.toString());
                    // An "ok" result is reported as success, and any other result is reported as
                    // an error only when errno is present.
                    if ("ok".equals(jsonObject.getString("result"))) {
                        tcpResultListener.onSuccess(obj);
                        log.info("返回ok");
                    } else {
                        log.info("返回错误");
                        if (jsonObject.containsKey("errno")) {
                            tcpResultListener.onError(action, jsonObject.getInteger("errno"));
                        }
                    }
                    // This check is separate from the ok/error branch, so one cmtLockEvt message
                    // can trigger both onSuccess and onLockStateData.
                    if ("cmtLockEvt".equals(jsonObject.getString("action"))) {//修改数据
                        log.info("返回CMT_LOCK_EVT");
                        tcpResultListener.onLockStateData(action, jsonObject);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The handler is registered before the request is sent, so a reply cannot arrive before
        // the handler is in place.
        int result = jni.request(5, requestStr);
    }

    // 设备数
    public void setDevCount() {
        // Handles the same actions as the heartbeat listener and reports them to
        // tcpDevCountResultListener.
        RecvMsg.getInstance().setDevCountResultInterface(new RecvMsg.HandleDevCountInterface() {
            @Override
            public void handleDevCountInfo(String msg) {
                String obj;
                JSONObject jsonObjectBean;
                try {
                    JSONObject jsonObject = com.alibaba.fastjson.JSON.parseObject(msg, Feature.IgnoreNotMatch);
                    obj = jsonObject.getString("data");
                    jsonObjectBean = com.alibaba.fastjson.JSON.parseObject(obj, Feature.IgnoreNotMatch);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                try {
                    // Messages without an action, or with any other action, reach no listener.
                    if (jsonObjectBean.containsKey("action")) {
                        switch (jsonObjectBean.getString("action")) {
                            case "cmtDevInfo"://心跳数据
                                tcpDevCountResultListener.onCmtDevInfoData(obj, jsonObjectBean);
                                break;
                            case "cmtSceneNo"://情景更新
                                tcpDevCountResultListener.onCmtSceneNo();
                                break;
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    public void setTcpResultListener(OnTcpResultListener tcpResultListener) {
        this.tcpResultListener = tcpResultListener;
    }

    public void setTcpCountListener(OnTcpResultListener tcpDevCountResultListener) {
        this.tcpDevCountResultListener = tcpDevCountResultListener;
    }
    public String getStringShareValue(Context context, String keyName, String key) {
        // A null context or a missing key both give the empty string.
        if (context == null) {
            return "";
        }
        SharedPreferences settings = context.getSharedPreferences(keyName, Context.MODE_MULTI_PROCESS);
        return settings.getString(key, "");
    }

    private void initUserData() {
        //用户数据
        String userInfoString = getStringShareValue(context, "dubracelet_dfkj", KeyConfig.USER_INFO);
        // When nothing is stored the bean keeps its previous contents; a parse failure here
        // propagates to the caller.
        if (!TextUtils.isEmpty(userInfoString)) {
            mIxdavoUserInfoBean = com.alibaba.fastjson.JSONObject.parseObject(userInfoString, IxdavoUserInfoBean.class);
        }
    }
}
