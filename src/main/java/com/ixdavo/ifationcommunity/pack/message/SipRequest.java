/*
 * Encodes a request frame carrying a caller name and a called name: a 20-byte header plus two
 * 32-byte zero-padded fields, 84 bytes in all. The constructor sets only userName, so
 * calledUserName must be assigned before pack(), which writes the frame through the inherited dos
 * stream and returns its bytes.
 */
package com.ixdavo.ifationcommunity.pack.message;

import android.util.Log;

import com.ixdavo.ifationcommunity.pack.ProtocolUtil;
import com.ixdavo.ifationcommunity.pack.Request;

import java.io.IOException;

public class SipRequest extends Request {
    private static final String TAG = "LoginRequest";

    public String userName;
    public String calledUserName;
    public SipRequest(String userName)
    {
        headerSize = 5 * 4;
        packetSize = headerSize + 2 * 32;
        protocalVersion = 0x1;
        messageType = MSG_USER_SIP_REQUEST;

        this.userName = userName;
    }

    @Override
    public byte[] pack() throws IOException {

        dos.writeInt(this.header);
        dos.writeInt(this.packetSize);
        dos.writeShort(this.headerSize);
        dos.writeShort(this.protocalVersion);
        dos.writeInt(this.messageType);
        dos.writeInt(this.messageSeq);

        // Each name must encode to under 32 bytes in the default charset; 32 or more throws
        // IOException before the field is written.
        byte[] usernameBuffer = userName.getBytes();
        if(usernameBuffer.length >= 32){
            throw new IOException();
        }
        if(usernameBuffer.length>0){
            dos.write(usernameBuffer);
        }
        // Zero fill brings the field to 32 bytes, e.g. a 10-byte name is followed by 22 zeros.
        for(int i = 0 ; i < (32 - usernameBuffer.length); i++){
            dos.writeByte(0);
        }

        // A null calledUserName makes this call throw NullPointerException.
        byte[] calledNameBuffer = calledUserName.getBytes();
        if(calledNameBuffer.length >= 32){
            throw new IOException();
        }
        if(calledNameBuffer.length >0){
            dos.write(calledNameBuffer);
        }
        for(int i = 0; i < (32 - calledNameBuffer.length); i++){
            dos.writeByte(0);
        }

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
        builder.append("=============================== SipRequest debug start ===============================")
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
