/*
 * Heartbeat reply: adds no fields beyond Response and its debug() logs nothing.
 */
package com.ixdavo.ifationcommunity.pack.message;

import com.ixdavo.ifationcommunity.pack.Response;

public class HeartbeatResponse extends Response {
    private final static String TAG = "LoginResponse";

    public HeartbeatResponse(byte[] src) {
        super(src);
    }

    @Override
    public void debug() {
    }

}
