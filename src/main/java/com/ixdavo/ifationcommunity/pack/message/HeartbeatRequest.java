/*
 * Builds a heartbeat packet: the 20-byte header followed by the name as one 32-byte zero-padded
 * field. pack() is meant to run once per instance and throws IOException when the name does not
 * fit.
 */
package com.ixdavo.ifationcommunity.pack.message;

import android.util.Log;

import com.ixdavo.ifationcommunity.pack.ProtocolUtil;
import com.ixdavo.ifationcommunity.pack.Request;

import java.io.IOException;

public class HeartbeatRequest extends Request {
    private static final String TAG = "HeartbeatRequest";

    //member
    private  String name;

    public HeartbeatRequest(String name) {
        super();

        headerSize = 20;
        // 20-byte header plus the 32-byte name field gives 52.
        packetSize = headerSize + 32;
        protocalVersion = 1;
        messageType = MSG_USER_HEARTBEAT_REQUEST;
        this.name = name;
    }

    @Override
    public byte[] pack() throws IOException {
        dos.writeInt(header);
        dos.writeInt(packetSize);
        dos.writeShort(headerSize);
        dos.writeShort(protocalVersion);
        dos.writeInt(messageType);
        dos.writeInt(messageSeq);

        // getBytes uses the platform default charset, so the limit counts bytes, not characters. A
        // name of 32 bytes or more throws, which leaves at least one zero byte after it; "abc" is
        // written as 3 bytes then 29 zeros.
        byte[] nameBytes = name.getBytes();
        if (nameBytes.length >= 32)
            throw new IOException();

        if (nameBytes.length > 0)
            dos.write(nameBytes);
        for (int i = 0; i < 32 - nameBytes.length; i++)
            dos.writeByte(0);

        byte[] buffer = bos.toByteArray();
        debug();
        Log.d(TAG, "[HeartbeatRequest] package length:" + buffer.length + " content:" + ProtocolUtil.bytesToHexString(buffer));
        this.close();
        return buffer;
    }

    @Override
    public String toString() {
        //debug
        StringBuilder sb = new StringBuilder();
        // Only this banner line is built; no field values are added.
        sb.append("=============================== HeartbeatRequest debug start ===============================").append("\n");


        return sb.toString();
    }

    @Override
    public void debug() {
        if (debug) {
            Log.d(TAG, toString());
        }
    }
}
