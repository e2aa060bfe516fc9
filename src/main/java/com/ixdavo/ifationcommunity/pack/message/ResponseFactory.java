/*
 * Maps a reply message type to the Response subclass that parses it. Several reply codes sit one
 * above their Request code, such as login 4099 and 4100 or registration 4097 and 4098. The push at
 * 8195 has its acknowledgement type, 8196, in Request.
 */
package com.ixdavo.ifationcommunity.pack.message;

import com.ixdavo.ifationcommunity.pack.Response;

public final class ResponseFactory {


    public static final int MSG_USER_REG_REPLY = 4098;
    public static final int MSG_USER_LOGIN_REPLY = 4100;
    public static final int MSG_USER_HEARTBEAT_REPLY = 4103;


    public static final int MSG_USER_SIP_REPLY = 8194;
    public static final int MSG_USER_SIP_UPDATE_REPLY = 4114;
    public static final int MSG_USER_SIP_PUSH = 8195;



    /**
     * src is passed unchanged to the chosen constructor. An unknown msgType is printed to stderr
     * and yields null, so callers must check for null before use.
     */
    public static Response create(byte[] src, int msgType) {
        switch (msgType) {
            case MSG_USER_REG_REPLY:
                return new RegisterResponse(src);
            case MSG_USER_LOGIN_REPLY:
                return new LoginResponse(src);
            case MSG_USER_HEARTBEAT_REPLY: {
                return new HeartbeatResponse(src);
            }
            case MSG_USER_SIP_REPLY:
                return new SipResponse(src);
            case MSG_USER_SIP_PUSH:
                return new SipPush(src);
            case MSG_USER_SIP_UPDATE_REPLY:
                return new SipUpdateResponse(src);
            default:
                System.err.print("no such protocol:" + msgType);
                return null;
        }
    }
}
