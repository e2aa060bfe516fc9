/*
 * Encodes an acknowledgement frame for the push message type: a 20-byte header followed by two
 * fixed 32-byte text fields holding name and sipAccount. The constructor fixes the sizes and the
 * type, and pack() writes every field through the inherited dos stream, then returns the bytes
 * written.
 */
package com.ixdavo.ifationcommunity.pack.message;

import android.util.Log;

import com.ixdavo.ifationcommunity.pack.ProtocolUtil;
import com.ixdavo.ifationcommunity.pack.Request;

import java.io.IOException;

public class SipPushAck extends Request {
    private static final String TAG = "SipPushAck";

    public String name;
    public String sipAccount;
    public SipPushAck(String name, String sipAccount)
    {
        // Header fields are int, int, short, short, int, int: 4+4+2+2+4+4 = 20 bytes.
        headerSize = 5 * 4;
        // 20 + 2 * 32 = 84 bytes in total, which is exactly what pack() writes.
        packetSize = headerSize + 2 * 32;
        protocalVersion = 0x1;
        messageType = MSG_USER_SIP_PUSH_ACK;

        this.name = name;
        this.sipAccount = sipAccount;
    }

    @Override
    public byte[] pack() throws IOException {

        dos.writeInt(this.header);
        dos.writeInt(this.packetSize);
        dos.writeShort(this.headerSize);
        dos.writeShort(this.protocalVersion);
        dos.writeInt(this.messageType);
        dos.writeInt(this.messageSeq);

        // getBytes uses the platform default charset; each field must encode to at most 31 bytes,
        // else IOException, so at least one zero byte always follows the text.
        byte[] usernameBuffer = name.getBytes();
        if(usernameBuffer.length >= 32){
            throw new IOException();
        }
        if(usernameBuffer.length>0){
            dos.write(usernameBuffer);
        }
        // Pads the field to exactly 32 bytes, e.g. a 5-byte name gets 27 zeros; an empty name
        // writes 32 zeros.
        for(int i = 0 ; i < (32 - usernameBuffer.length); i++){
            dos.writeByte(0);
        }

        byte[] calledNameBuffer = sipAccount.getBytes();
        if(calledNameBuffer.length >= 32){
            throw new IOException();
        }
        if(calledNameBuffer.length >0){
            dos.write(calledNameBuffer);
        }
        for(int i = 0; i < (32 - calledNameBuffer.length); i++){
            dos.writeByte(0);
        }

        // The bytes are taken before close() is called.
        byte[] buf = bos.toByteArray();
        debug();
        Log.d(TAG, "[SipPushAck] package length:" + buf.length +
                " content:"+ ProtocolUtil.bytesToHexString(buf));
        close();
        return buf;
    }

    @Override
    public String toString(){
        StringBuilder builder = new StringBuilder();
        builder.append("=============================== SipPushAck debug start ===============================")
                .append("\n")


        ;
        return builder.toString();
    }

    public void debug() {
        if(debug){
            Log.d(TAG, toString());
        }
    }
}
