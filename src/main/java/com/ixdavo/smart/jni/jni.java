/*
 * Loads the native library SmartHomeProtocol when the class is first used and passes an event
 * number with JSON text to the native to method, sending the text "null" in place of a null
 * string.
 */
package com.ixdavo.smart.jni;

import com.ixdavo.smart.utils.MyLogger;

public class jni {
    private static MyLogger log = new MyLogger("gui-nat");

    static {
        System.loadLibrary("SmartHomeProtocol");
    }

    public static int request(int msg_t, String msg_j) {
        log.info("msg_s:" + "event " + msg_t + " :" + msg_j);
        int ret = to(msg_t, msg_j == null ? "null" : msg_j);
        return ret;
    }

    // 0初始化，1安全退出，2iot配置，3添加用户，4删除远程设备，5设备控制，7升级通知
    public static native int to(int event, String msg_j);
}
