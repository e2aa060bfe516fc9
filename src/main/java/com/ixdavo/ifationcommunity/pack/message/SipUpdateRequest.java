/*
 * Builds a header-only request whose frame is the 20-byte header with no body, so packetSize
 * equals headerSize. pack() writes the six header fields through the inherited dos stream and
 * returns the bytes.
 */
package com.ixdavo.ifationcommunity.pack.message;

import android.util.Log;

import com.ixdavo.ifationcommunity.pack.ProtocolUtil;
import com.ixdavo.ifationcommunity.pack.Request;

import java.io.IOException;

public class SipUpdateRequest extends Request {
    private static final String TAG = "LoginRequest";

    public SipUpdateRequest()
    {
        headerSize = 5 * 4;
        // 20 bytes from int, int, short, short, int, int; pack() writes nothing after messageSeq.
        packetSize = headerSize;
        protocalVersion = 0x1;
        messageType = MSG_USER_SIP_UPDATE_REQUEST;
    }

    @Override
    public byte[] pack() throws IOException {

        dos.writeInt(this.header);
        dos.writeInt(this.packetSize);
        dos.writeShort(this.headerSize);
        dos.writeShort(this.protocalVersion);
        dos.writeInt(this.messageType);
        dos.writeInt(this.messageSeq);
        // The bytes are taken before close(), following the same debug and log path as the other
        // requests.
        byte[] buf = bos.toByteArray();
        debug();
        Log.d(TAG, "[SipRequest] package length:" + buf.length +
                " content:"+ ProtocolUtil.bytesToHexString(buf));
        close();
        return buf;
    }

    @Override
    public String toString(){
        StringBuilder builder = new StringBuilder();
        builder.append("=============================== SipUpdateRequest debug start ===============================")
                .append("\n");

        return builder.toString();
    }

    public void debug() {
        if(debug){
            Log.d(TAG, toString());
        }
    }
}
