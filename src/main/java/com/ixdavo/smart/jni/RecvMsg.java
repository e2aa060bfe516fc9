/*
 * Receives messages as a type number plus a JSON string and dispatches them through a static map
 * from type to handler method, which is always invoked on the lazily created singleton. Type 1
 * goes to handleIMsg, which passes the same text to the result, heartbeat and device-count
 * listeners in that order; type 2 is only logged. Listeners are single slots set from outside, and
 * a later setter call replaces the earlier listener. The volatile static results flag is shared
 * with SendMsg, which clears it and polls it.
 */
package com.ixdavo.smart.jni;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.ixdavo.smart.utils.MyLogger;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class RecvMsg {
    private static MyLogger log = new MyLogger("gui-rjn");
    /**
     * SendMsg's constructor resets this to false and its background loop polls it every 50 ms, so
     * volatile makes a write from another thread visible to that loop.
     */
    public static volatile boolean	results			= false;

    private static RecvMsg instance = null;

    /**
     * Filled once in the static block: key 1 maps to handleIMsg and key 2 to handleIotInfo; any
     * other type has no entry and is dropped.
     */
    private static Map<Integer, Method> maps = new HashMap<>();

    private HandleResultInterface		resultInterface;

    private HandleHeartBeatInterface resultHeartBeatInterface;
    private LockAlarmInterface lockAlarmresultInterface;// 门锁报警数据

    private LockStateResultInterface lockStateResultInterface;// 门锁状态数据
    private HandleDevCountInterface      resultDevCountInterface;

    public static RecvMsg getInstance() {
        // The unlocked null check skips the lock once the instance exists; syncInit checks again
        // under the class lock, so two first callers still create just one instance.
        if (instance == null) syncInit();
        return instance;
    }

    private static synchronized void syncInit() {
        if (instance == null) {
            instance = new RecvMsg();
        }
    }

    static {
        try {
            // A throwaway instance is built only to reach the Class object; if the lookup throws,
            // the trace is printed and the map keeps only the entries put before the failure.
            maps.put(1, new RecvMsg().getClass().getMethod("handleIMsg", String.class));
            maps.put(2, new RecvMsg().getClass().getMethod("handleIotInfo", String.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void msgProcess(int msgType, String msg) {
        try {
            if (maps.containsKey(msgType)) {
                // Reflection calls the handler on the singleton, not on this; an exception thrown
                // by the handler comes wrapped by Method.invoke and is printed here.
                maps.get(msgType).invoke(getInstance(), msg);
            }
        } catch (Exception	e) {
            e.printStackTrace();
        }
    }

    /**
     * Static entry point for incoming messages; it logs, dispatches, and returns 0 whatever
     * happened during dispatch.
     */
    public static int dmsgReceiver(int msg_t, String msg_j) {
        log.info("msg_r: " + msg_t + " " + msg_j);
        RecvMsg.getInstance().msgProcess(msg_t, msg_j);
        return 0;
    }

    public void handleIMsg(String result) {
        log.info("handleIMsg:" + result);
        try {
            // Null or empty text is ignored; otherwise the same string goes to each listener that
            // is set, and one listener throwing skips the later ones because the outer catch
            // swallows it.
            if (!TextUtils.isEmpty(result)) {
                if (result.contains("cmtDevInfo")) {
                    try {
                        JSONObject resultJsonObject = com.alibaba.fastjson.JSON.parseObject(result, Feature.IgnoreNotMatch);
                        String obj = resultJsonObject.getString("data");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (resultInterface != null) {
                    resultInterface.handleImsg(result);
                }
                if (resultHeartBeatInterface != null) {
                    resultHeartBeatInterface.handleHeartBeatInfo(result);
                }
                if (resultDevCountInterface != null) {
                    resultDevCountInterface.handleDevCountInfo(result);
                }
            }
        } catch (Exception e) {
        }
    }


    public void handleIotInfo(String info) {
        log.info("handleIotInfo:" + info);
    }


    public interface HandleResultInterface {
        void handleImsg(String result);
    }

    /**
     * Each setter overwrites a single slot, so only the last registered listener of each kind
     * receives messages.
     */
    public void setResultInterface(HandleResultInterface resultInterface) {
        this.resultInterface = resultInterface;
    }

    // 设置心跳监听
    public interface HandleHeartBeatInterface {
        void handleHeartBeatInfo(String msg);
    }
    public void setHeartBeatResultInterface(HandleHeartBeatInterface resultHeartBeatInterface) {
        this.resultHeartBeatInterface = resultHeartBeatInterface;
    }
    // 设置设备数监听
    public interface HandleDevCountInterface {
        void handleDevCountInfo(String msg);
    }
    public void setDevCountResultInterface(HandleDevCountInterface resultDevCountInterface) {
        this.resultDevCountInterface = resultDevCountInterface;
    }

    public interface LockAlarmInterface {
        void handleAlarmImsg(String result);
    }

    public void setLockAlarmInterface(LockAlarmInterface lockAlarmresultInterface) {
        this.lockAlarmresultInterface = lockAlarmresultInterface;
    }

    public interface LockStateResultInterface {
        void handleStateImsg(String result);
    }

    public void setLockStateInterface(LockStateResultInterface lockStateResultInterface) {
        this.lockStateResultInterface = lockStateResultInterface;
    }

}
