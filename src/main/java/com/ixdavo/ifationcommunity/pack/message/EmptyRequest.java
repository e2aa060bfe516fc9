/*
 * Builds a header-only packet with the heartbeat message type: packetSize equals headerSize, 20
 * bytes, and pack() writes no body.
 */
package com.ixdavo.ifationcommunity.pack.message;

import android.util.Log;

import com.ixdavo.ifationcommunity.pack.ProtocolUtil;
import com.ixdavo.ifationcommunity.pack.Request;

import java.io.IOException;

public class EmptyRequest extends Request {
    private static final String TAG = "LoginRequest";

    public EmptyRequest() {
        super();

        headerSize = 20;
        packetSize = headerSize;
        protocalVersion = 1;
        messageType = MSG_USER_HEARTBEAT_REQUEST;
    }

    @Override
    public byte[] pack() throws IOException {
        dos.writeInt(header);
        dos.writeInt(packetSize);
        dos.writeShort(headerSize);
        dos.writeShort(protocalVersion);
        dos.writeInt(messageType);
        dos.writeInt(messageSeq);
        // The buffer holds just the six header fields, written big-endian, so its expected length
        // is the 20 set as packetSize; it is logged as hex and returned.
        byte[] buffer = bos.toByteArray();
        debug();
        Log.d(TAG, "[SipRequest] package length:" + buffer.length
                + " content:" + ProtocolUtil.bytesToHexString(buffer));
        this.close();
        return buffer;
    }

    @Override
    public void debug() {
    }

}
