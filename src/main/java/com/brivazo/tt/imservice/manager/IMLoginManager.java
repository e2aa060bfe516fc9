/*
 * Keeps the login credentials between login() and the later send of the request, and hands out the
 * sequence numbers that requests, including heartbeats, carry.
 */
package com.brivazo.tt.imservice.manager;

import com.brivazo.tt.utils.Logger;
import com.brivazo.tt.utils.MsgServerAddrsEntity;
import com.ixdavo.ifationcommunity.pack.Request;
import com.ixdavo.ifationcommunity.pack.message.LoginRequest;

import cn.jpush.android.api.JPushInterface;

/**
 * Logs in to the message server: login() connects, and once connected IMSocketManager calls
 * reqLoginMsgServer, which sends the LoginRequest.
 */
public class IMLoginManager extends IMManager {
    private static IMLoginManager inst = new IMLoginManager();

    public static IMLoginManager instance() {
        return inst;
    }

    private Logger logger = Logger.getLogger(IMLoginManager.class);

    private String loginUserName;
    private String loginPwd;
    private String deviceId;
    private int seq = 0;

    @Override
    public void doOnStart() {
    }

    @Override
    public void reset() {
        loginUserName = null;
        loginPwd = null;
        deviceId = null;
    }

    public void login(String userName, String password, String deviceId, MsgServerAddrsEntity msgServerAddrs) {
        logger.i("login#login -> userName:" + userName);
        // Stored before connecting because reqLoginMsgServer runs later, from the connection
        // callback, and reads these fields.
        this.loginUserName = userName;
        this.loginPwd = password;
        this.deviceId = deviceId;
        IMSocketManager.instance().reqMsgServerAddrs(msgServerAddrs);
    }

    /**
     * 发送登陆请求
     */
    public void reqLoginMsgServer() {
        logger.i("login#reqLoginMsgServer");
        // Without a context, or when JPush has no id yet, an empty string is sent instead of null.
        String jPushID = ctx == null ? "" : JPushInterface.getRegistrationID(ctx);
        LoginRequest request = new LoginRequest(1, loginUserName, loginPwd, deviceId, "2", 20,
                jPushID == null ? "" : jPushID);
        request.messageSeq = generateSeq();
        IMSocketManager.instance().sendRequest(request, Request.MSG_USER_LOGIN_REQUEST, 0);
    }

    /**
     * Closes the message-server connection.
     */
    public void close() {
        IMSocketManager.instance().close();
    }

    public String getLoginUserName() {
        return loginUserName;
    }

    /**
     * Synchronized because the heartbeat timer thread and callers draw numbers concurrently. The
     * first call returns 1; once seq is Integer.MAX_VALUE - 2, the next increment reaches
     * MAX_VALUE - 1 and wraps to 1, so values never overflow and 0 is never returned.
     */
    synchronized int generateSeq() {
        seq++;
        if (seq >= Integer.MAX_VALUE - 1) {
            seq = 1;
        }
        return seq;
    }
}
