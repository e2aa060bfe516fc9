/*
 * Builds JSON commands for a gateway and starts each one on a new CommonAsyncTask. Every task
 * shares one CommonTcp, whose result listener is set once in the constructor. Most methods follow
 * the same path: draw a fresh uuid, fill a data object with uuid, action and command fields, and
 * wrap it in an envelope with data, toDev (the stored target name) and fromDev (devName). They
 * then pass the action tag, the same uuid and the serialized envelope to the task and execute it.
 * readNet, readDevCountIFace and readAlarm send no payload, the pairing calls use a broadcast
 * address, setFactory sends no envelope, and ctr485Device uses fixed endpoint names. Methods
 * return nothing and keep no per-request state beyond the local uuid.
 */
package com.ixdavo.smart.protocol;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.ixdavo.smart.bean.IotDevStatusHeader;
import com.ixdavo.smart.bean.ReadDevCountBean;
import com.ixdavo.smart.bean.ReadDevStatusBean;
import com.ixdavo.smart.bean.SirenSetBean;
import com.ixdavo.smart.config.Action;
import com.ixdavo.smart.config.Cmd;
import com.ixdavo.smart.utils.CommonToolUtils;

//网设备通信通道
public class DeviceManagerTcp {
    /**
     * Passed to the CommonTcp constructor and to every CommonAsyncTask this class starts.
     */
    private Context context;
    /**
     * Written as toDev in enveloped requests; the empty initial value is always replaced by the
     * constructor argument.
     */
    private String toDeviceName = "";
    /**
     * Written as fromDev in enveloped requests; the broadcast, setFactory and ctr485Device
     * requests do not use it.
     */
    private String devName;
    private String fromDeviceName = "";
    /**
     * One channel shared by every task this instance starts, so the listener set in the
     * constructor is the only one registered for all of them.
     */
    private CommonTcp commonTcp;

    /**
     * Creates the channel and registers the listener before any command can run; the names given
     * here are fixed for the life of the instance, so addressing another target needs a new
     * DeviceManagerTcp.
     */
    public DeviceManagerTcp(Context context, String devName, String toDeviceName, OnTcpResultListener onTcpResultListener) {
        commonTcp = new CommonTcp(context);
        commonTcp.setTcpResultListener(onTcpResultListener);
        this.context = context;
        this.devName = devName;
        this.toDeviceName = toDeviceName;
    }

    //读网络信息
    public void readNet() {
        // No uuid or JSON body is built: the task gets only the "read_Net" tag with empty uuid and
        // payload strings, the same form readDevCountIFace and readAlarm use.
        CommonAsyncTask commonAsyncTask = new CommonAsyncTask(context, "read_Net", "", "", commonTcp);
        commonAsyncTask.execute();
    }

    //读设备数量
    public void readDevCountIFace() {
        // Empty-payload form with the "read_dev_count" tag; readDevCount further down sends a full
        // enveloped request under Action.READ_DEV_COUNT instead.
        CommonAsyncTask commonAsyncTask = new CommonAsyncTask(context, "read_dev_count", "", "", commonTcp);
        commonAsyncTask.execute();
    }

    //读报警信息
    public void readAlarm() {
        CommonAsyncTask commonAsyncTask = new CommonAsyncTask(context, "read_alarm", "", "", commonTcp);
        commonAsyncTask.execute();
    }

    //开关配对
    public void permitJoin(int devNo, String state, int devType) {
        // The same uuid goes into the data object and to the task as its second argument, as in
        // every enveloped method below.
        String uuid = CommonToolUtils.getUUID();
        try {
            JSONObject data = new JSONObject();
            data.put("uuid", uuid);
            data.put("action", "permitJoin");
            data.put("devNo", devNo);
            // The caller's state string is sent under the key "cmd".
            data.put("cmd", state);
            // devType is optional: only a positive value is sent, so devType 0 gives data holding
            // just uuid, action, devNo and cmd.
            if (devType > 0)
                data.put("devType", devType);

            JSONObject headMap = new JSONObject();
            headMap.put("data", data);
            headMap.put("toDev", toDeviceName);
            headMap.put("fromDev", devName);
            // The task tag is the literal "permitJoin", equal to the action field in data.
            CommonAsyncTask commonAsyncTask = new CommonAsyncTask(context, "permitJoin", uuid, headMap.toString(), commonTcp);
            commonAsyncTask.execute();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //  获取iot账号信息
    public void getIotAccount(String IotProductkey, String IotDeviceName, String udid, String devIot, String iotSecret, String domain, int port) {
        String uuid = CommonToolUtils.getUUID();
        try {
            JSONObject data = new JSONObject();
            data.put("uuid", uuid);
            // Same "match" action as pairGateway, but the endpoint, port, keys and ids all come
            // from the caller; port is sent as a JSON number.
            data.put("action", "match");
            data.put("iotUrl", domain);
            data.put("iotPort", port);
            data.put("iotProductkey", IotProductkey);
            data.put("iotDeviceName", IotDeviceName);
            data.put("gwIotName", devIot);
            data.put("gwIotSecret", iotSecret);
            data.put("udid", udid);

            JSONObject headMap = new JSONObject();
            headMap.put("data", data);
            headMap.put("toDev", "255.255.255.255");
            headMap.put("fromDev", "255.255.255.255");
            CommonAsyncTask commonAsyncTask = new CommonAsyncTask(context, "match", uuid, headMap.toString(), commonTcp);
            commonAsyncTask.execute();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //  配对网关
    public void pairGateway() {
        String uuid = CommonToolUtils.getUUID();
        try {
            JSONObject data = new JSONObject();
            data.put("uuid", uuid);
            data.put("action", "match");
            // Same "match" request as getIotAccount, but every field is a fixed literal and the
            // payloads are not identical: this one writes "iotProductKey" where getIotAccount
            // writes "iotProductkey", and iotPort is a string here rather than a number.
            data.put("iotUrl", "iot-as-mqtt.cn-shanghai.aliyuncs.com");
            data.put("iotPort", "1883");
            data.put("iotProductKey", "YOUR_PRODUCT_KEY");
            data.put("iotDeviceName", "a_12517");
            data.put("gwIotName", "g_48548");
            data.put("gwIotSecret", "YOUR_GATEWAY_SECRET");
            data.put("udid", "YOUR_UDID");

            JSONObject headMap = new JSONObject();
            headMap.put("data", data);
            headMap.put("toDev", "255.255.255.255");
            headMap.put("fromDev", "255.255.255.255");

            CommonAsyncTask commonAsyncTask = new CommonAsyncTask(context, "match", uuid, headMap.toString(), commonTcp);
            commonAsyncTask.execute();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //设置联动,设备搜索等
    public void setBind(String action, int bindType, int sdevType, int sdevNo, int sdevCh, int ddevType, int ddevNo, int ddevCh) {
        String uuid = CommonToolUtils.getUUID();
        try {
            JSONObject data = new JSONObject();
            data.put("uuid", uuid);
            // The caller's action string is both the data action and the task tag, so this one
            // method serves several commands; all eight numeric arguments are always sent, zeros
            // included.
            data.put("action", action);
            data.put("bindType", bindType);
            data.put("sdevType", sdevType);
            data.put("sdevNo", sdevNo);
            data.put("sdevCh", sdevCh);
            data.put("ddevType", ddevType);
            data.put("ddevNo", ddevNo);
            data.put("ddevCh", ddevCh);

            JSONObject headMap = new JSONObject();
            headMap.put("data", data);
            headMap.put("toDev", toDeviceName);
            headMap.put("fromDev", devName);

            CommonAsyncTask commonAsyncTask = new CommonAsyncTask(context, action, uuid, headMap.toString(), commonTcp);
            commonAsyncTask.execute();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //场景一键执行
    public void ctrScene(int sceneNo) {
        String uuid = CommonToolUtils.getUUID();
        try {
            JSONObject data = new JSONObject();
            data.put("uuid", uuid);
            // Action.CTRL_SCENE is used both as the data action and as the task tag; only sceneNo
            // selects what runs.
            data.put("action", Action.CTRL_SCENE);
            data.put("sceneNo", sceneNo);

            JSONObject headMap = new JSONObject();
            headMap.put("data", data);
            headMap.put("toDev", toDeviceName);
            headMap.put("fromDev", devName);
            CommonAsyncTask commonAsyncTask = new CommonAsyncTask(context, Action.CTRL_SCENE, uuid, headMap.toString(), commonTcp);
            commonAsyncTask.execute();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //查询绑定关系
    public void searchBind() {
        String uuid = CommonToolUtils.getUUID();
        try {
            JSONObject data = new JSONObject();
            data.put("uuid", uuid);
            // The request carries no parameters beyond uuid and action.
            data.put("action", Action.SEARCH_BIND);

            JSONObject headMap = new JSONObject();
            headMap.put("data", data);
            headMap.put("toDev", toDeviceName);
            headMap.put("fromDev", devName);
            CommonAsyncTask commonAsyncTask = new CommonAsyncTask(context, Action.SEARCH_BIND, uuid, headMap.toString(), commonTcp);
            commonAsyncTask.execute();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //删除设备
    public void delDev(int devNo) {
        String uuid = CommonToolUtils.getUUID();
        try {
            JSONObject data = new JSONObject();
            data.put("uuid", uuid);
            data.put("action", Action.DEL_DEV);
            // Removes a single device chosen by devNo; clearGatewayDevices sends
            // Action.DEL_DEV_LIST with no device number instead.
            data.put("devNo", devNo);

            JSONObject headMap = new JSONObject();
            headMap.put("data", data);
            headMap.put("toDev", toDeviceName);
            headMap.put("fromDev", devName);
            CommonAsyncTask commonAsyncTask = new CommonAsyncTask(context, Action.DEL_DEV, uuid, headMap.toString(), commonTcp);
            commonAsyncTask.execute();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //删除场景
    public void delScene(int sceneNo) {
        String uuid = CommonToolUtils.getUUID();
        try {
            JSONObject data = new JSONObject();
            data.put("uuid", uuid);
            data.put("action", Action.DEL_SCENE);
            // Addresses one scene by number; delAllScene sends Action.DEL_ALL_SCENE with no
            // sceneNo.
            data.put("sceneNo", sceneNo);

            JSONObject headMap = new JSONObject();
            headMap.put("data", data);
            headMap.put("toDev", toDeviceName);
            headMap.put("fromDev", devName);
            CommonAsyncTask commonAsyncTask = new CommonAsyncTask(context, Action.DEL_SCENE, uuid, headMap.toString(), commonTcp);
            commonAsyncTask.execute();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //删除所有场景
    public void delAllScene() {
        String uuid = CommonToolUtils.getUUID();
        try {
            JSONObject data = new JSONObject();
            data.put("uuid", uuid);
            data.put("action", Action.DEL_ALL_SCENE);

            JSONObject headMap = new JSONObject();
            headMap.put("data", data);
            headMap.put("toDev", toDeviceName);
            headMap.put("fromDev", devName);
            CommonAsyncTask commonAsyncTask = new CommonAsyncTask(context, Action.DEL_ALL_SCENE, uuid, headMap.toString(), commonTcp);
            commonAsyncTask.execute();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //删除所有设备
    public void clearGatewayDevices() {
        String uuid = CommonToolUtils.getUUID();
        try {
            JSONObject data = new JSONObject();
            data.put("uuid", uuid);
            // No devNo is sent, so the request is not limited to one device as delDev's is.
            data.put("action", Action.DEL_DEV_LIST);

            JSONObject headMap = new JSONObject();
            headMap.put("data", data);
            headMap.put("toDev", toDeviceName);
            headMap.put("fromDev", devName);
            CommonAsyncTask commonAsyncTask = new CommonAsyncTask(context, Action.DEL_DEV_LIST, uuid, headMap.toString(), commonTcp);
            commonAsyncTask.execute();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //重置网关
    public void setFactory() {
        String uuid = CommonToolUtils.getUUID();
        try {
            JSONObject data = new JSONObject();
            data.put("uuid", uuid);
            data.put("action", Action.SET_FACTORY);

            // Unlike the other command methods, the task receives the bare data object with no
            // data/toDev/fromDev envelope, so neither stored name is sent.
            CommonAsyncTask commonAsyncTask = new CommonAsyncTask(context, Action.SET_FACTORY, uuid, data.toString(), commonTcp);
            commonAsyncTask.execute();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //控制设备
    public void ctrDev(int devType, int devNo, int devCh, String cmd) {
        String uuid = CommonToolUtils.getUUID();
        try {
            JSONObject data = new JSONObject();
            data.put("uuid", uuid);
            // Generic device command: devType, devNo and devCh select the target and cmd passes
            // through unchanged; setSirenSensor and the infrared methods below send the same
            // Action.CTRL_DEV with some fields fixed.
            data.put("action", Action.CTRL_DEV);
            data.put("devType", devType);
            data.put("devNo", devNo);
            data.put("devCh", devCh);
            data.put("cmd", cmd);

            JSONObject headMap = new JSONObject();
            headMap.put("data", data);
            headMap.put("toDev", toDeviceName);
            headMap.put("fromDev", devName);
            CommonAsyncTask commonAsyncTask = new CommonAsyncTask(context, Action.CTRL_DEV, uuid, headMap.toString(), commonTcp);
            commonAsyncTask.execute();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //开关布防
    public void ctrDef(int devType, int devNo, int devCh, String cmd) {
        String uuid = CommonToolUtils.getUUID();
        try {
            JSONObject data = new JSONObject();
            data.put("uuid", uuid);
            // Same fields as ctrDev, but sent under Action.CTRL_DEF.
            data.put("action", Action.CTRL_DEF);
            data.put("devType", devType);
            data.put("devNo", devNo);
            data.put("devCh", devCh);
            data.put("cmd", cmd);

            JSONObject headMap = new JSONObject();
            headMap.put("data", data);
            headMap.put("toDev", toDeviceName);
            headMap.put("fromDev", devName);
            CommonAsyncTask commonAsyncTask = new CommonAsyncTask(context, Action.CTRL_DEF, uuid, headMap.toString(), commonTcp);
            commonAsyncTask.execute();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Differs from ctrDef only by leaving out devNo and devCh and using the fixed devType 0xd00,
     * the same value readDef sends.
     */
    public void ctrAllDef(String cmd) {
        String uuid = CommonToolUtils.getUUID();
        try {
            JSONObject data = new JSONObject();
            data.put("uuid", uuid);
            data.put("action", Action.CTRL_DEF);
            data.put("devType", 0xd00);//所有布防设备
            data.put("cmd", cmd);

            JSONObject headMap = new JSONObject();
            headMap.put("data", data);
            headMap.put("toDev", toDeviceName);
            headMap.put("fromDev", devName);
            CommonAsyncTask commonAsyncTask = new CommonAsyncTask(context, Action.CTRL_DEF, uuid, headMap.toString(), commonTcp);
            commonAsyncTask.execute();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //查询设备
    public void readDev(ReadDevStatusBean request, String action) {
        String uuid = CommonToolUtils.getUUID();
        // The caller's bean is changed in place: its uuid and action are overwritten before it is
        // serialized.
        request.setUuid(uuid);
        request.setAction(action);
        try {
            IotDevStatusHeader head = new IotDevStatusHeader();
            head.setData(request);
            head.setToDev(toDeviceName);
            head.setFromDev(devName);
            // fastjson's JSONObject.toJSON turns the bean's properties into a JSONObject; uuid and
            // action are then put again with the same values.
            JSONObject data = (JSONObject) JSONObject.toJSON(request);
            data.put("uuid", uuid);
            data.put("action", action);


            JSONObject headMap = new JSONObject();
            // Here data is stored as a JSON string, not a nested object, so the serialized
            // envelope carries data as a quoted, escaped string, unlike every other enveloped
            // method.
            headMap.put("data", data.toJSONString());
            headMap.put("toDev", toDeviceName);
            headMap.put("fromDev", devName);
            CommonAsyncTask commonAsyncTask = new CommonAsyncTask(context, action, uuid, headMap.toJSONString(), commonTcp);
            commonAsyncTask.execute();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //读防区信息
    public void readDef() {
        String uuid = CommonToolUtils.getUUID();
        try {
            JSONObject data = new JSONObject();
            data.put("uuid", uuid);
            data.put("action", Action.READ_DEF);
            // Reads with the same devType 0xd00 that ctrAllDef sends.
            data.put("devType", 0xd00);

            JSONObject headMap = new JSONObject();
            headMap.put("data", data);
            headMap.put("toDev", toDeviceName);
            headMap.put("fromDev", devName);
            // Logs the whole envelope at error level before sending.
            Log.e("所有布撤防", headMap.toString());
            CommonAsyncTask commonAsyncTask = new CommonAsyncTask(context, Action.READ_DEF, uuid, headMap.toString(), commonTcp);
            commonAsyncTask.execute();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //读取设备数量信息
    public void readDevCount(ReadDevCountBean request) {
        String uuid = CommonToolUtils.getUUID();
        // The bean is given the uuid and action, but only those two values go into the payload;
        // none of the bean's other fields are serialized.
        request.setUuid(uuid);
        request.setAction(Action.READ_DEV_COUNT);
        try {
            JSONObject data = new JSONObject();
            data.put("uuid", uuid);
            data.put("action", Action.READ_DEV_COUNT);

            JSONObject headMap = new JSONObject();
            headMap.put("data", data);
            headMap.put("toDev", toDeviceName);
            headMap.put("fromDev", devName);
            CommonAsyncTask commonAsyncTask = new CommonAsyncTask(context, Action.READ_DEV_COUNT, uuid, headMap.toJSONString(), commonTcp);
            commonAsyncTask.execute();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //设置警笛
    public void setSirenSensor(SirenSetBean request) {
        String uuid = CommonToolUtils.getUUID();
        // Bean and payload carry the same uuid, action, devType and cmd, so keep both sets of
        // values identical. The bean's other fields are sent as well.
        request.setUuid(uuid);
        request.setAction(Action.CTRL_DEV);
        request.setDevType(0x1000);
        request.setCmd(Cmd.CMD_SIREN_SET);
        try {
            JSONObject data = (JSONObject) JSONObject.toJSON(request);
            data.put("uuid", uuid);
            data.put("action", Action.CTRL_DEV);
            data.put("devType", 0x1000);
            data.put("cmd", Cmd.CMD_SIREN_SET);

            JSONObject headMap = new JSONObject();
            headMap.put("data", data);
            headMap.put("toDev", toDeviceName);
            headMap.put("fromDev", devName);
            // Tagged Action.CTRL_DEV like ctrDev and the infrared commands, so the tag alone does
            // not tell these requests apart; the uuid does.
            CommonAsyncTask commonAsyncTask = new CommonAsyncTask(context, Action.CTRL_DEV, uuid, headMap.toJSONString(), commonTcp);
            commonAsyncTask.execute();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //红外配对
    public void pairIrDevice(int irDevType, int devNo, int devCh) {
        String uuid = CommonToolUtils.getUUID();
        try {
            JSONObject data = new JSONObject();
            data.put("uuid", uuid);
            data.put("action", Action.CTRL_DEV);
            // The infrared methods share devType 0x500; pairing and control also add vendorId
            // 0xffff and productId 0xff, and here cmd is always Cmd.CMD_IR_MATCH.
            data.put("devType", 0x500);
            data.put("devNo", devNo);
            data.put("devCh", devCh);
            data.put("cmd", Cmd.CMD_IR_MATCH);
            data.put("irDevType", irDevType);
            data.put("vendorId", 0xffff);
            data.put("productId", 0xff);

            JSONObject headMap = new JSONObject();
            headMap.put("data", data);
            headMap.put("toDev", toDeviceName);
            headMap.put("fromDev", devName);
            Log.e("红外配对", headMap.toString());
            CommonAsyncTask commonAsyncTask = new CommonAsyncTask(context, Action.CTRL_DEV, uuid, headMap.toString(), commonTcp);
            commonAsyncTask.execute();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //学习或控制红外设备
    public void ctrlOrLearnIrDevice(int irDevType, int devNo, int devCh, int irKeyValue, String cmd) {
        String uuid = CommonToolUtils.getUUID();
        try {
            JSONObject data = new JSONObject();
            data.put("uuid", uuid);
            data.put("action", Action.CTRL_DEV);
            data.put("devType", 0x500);
            data.put("devNo", devNo);
            data.put("devCh", devCh);
            // cmd comes from the caller, so this one method sends both learn and control requests;
            // irKeyValue is added to the fields pairIrDevice sends.
            data.put("cmd", cmd);
            data.put("irDevType", irDevType);
            data.put("irKeyValue", irKeyValue);
            data.put("vendorId", 0xffff);
            data.put("productId", 0xff);

            JSONObject headMap1 = new JSONObject();
            headMap1.put("data", data);
            headMap1.put("toDev", toDeviceName);
            headMap1.put("fromDev", devName);
            Log.e("红外控制", headMap1.toString());
            CommonAsyncTask commonAsyncTask = new CommonAsyncTask(context, Action.CTRL_DEV, uuid, headMap1.toString(), commonTcp);
            commonAsyncTask.execute();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //退出红外学习
    public void exitLearnIrDevice(int devNo, int devCh, String cmd) {
        String uuid = CommonToolUtils.getUUID();
        try {
            JSONObject data = new JSONObject();
            data.put("uuid", uuid);
            data.put("action", Action.CTRL_DEV);
            // Sends only devType 0x500, devNo, devCh and cmd; irDevType, vendorId and productId
            // are left out, unlike the two methods above.
            data.put("devType", 0x500);
            data.put("devNo", devNo);
            data.put("devCh", devCh);
            data.put("cmd", cmd);

            JSONObject headMap2 = new JSONObject();
            headMap2.put("data", data);
            headMap2.put("toDev", toDeviceName);
            headMap2.put("fromDev", devName);
            Log.e("红外退出学习", headMap2.toString());
            CommonAsyncTask commonAsyncTask = new CommonAsyncTask(context, Action.CTRL_DEV, uuid, headMap2.toString(), commonTcp);
            commonAsyncTask.execute();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void ctr485Device(int hexDevType, int hexDevNo, int hexDevCh, int hexCode, String STR_CMD, String STR_OPER, String strParam) {
        String uuid = CommonToolUtils.getUUID();
        try {
            JSONObject jb_data = new JSONObject();
            jb_data.put("uuid", uuid);
            jb_data.put("action", Action.CTRL_DEV);
            // The hex-named arguments are sent as plain JSON integers, e.g. hexCode 0x10 goes out
            // as 16.
            jb_data.put("devType", hexDevType);
            jb_data.put("devNo", hexDevNo);
            jb_data.put("devCh", hexDevCh);
            jb_data.put("code", hexCode);
            jb_data.put("cmd", STR_CMD);
            jb_data.put("oper", STR_OPER);
            // strParam must be a decimal int string: Integer.parseInt throws NumberFormatException
            // on null, empty or text such as "1.5". That exception is not a JSONException, so it
            // reaches the caller and no task starts; "12" is sent as the number 12.
            jb_data.put("param", Integer.parseInt(strParam));

            JSONObject jb_head = new JSONObject();
            jb_head.put("data", jb_data);
                // Unlike the other commands, toDev and fromDev are the fixed strings "jni" and
                // "gui" rather than the stored names.
                jb_head.put("toDev", "jni");jb_head.put("fromDev", "gui");
            Log.e("ctr485Device", jb_head.toString());
            CommonAsyncTask commonAsyncTask = new CommonAsyncTask(context, Action.CTRL_DEV, uuid, jb_head.toString(), commonTcp);
            commonAsyncTask.execute();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
