/*
 * Serialises a registration message: the 20-byte header, then auth code (16), phone, password,
 * nickname and note code (32 each) and app type (4). All fields are zero-padded, 168 bytes in all.
 * On the wire phone comes before password, unlike the constructor's argument order.
 */
package com.ixdavo.ifationcommunity.pack.message;

import android.util.Log;

import com.ixdavo.ifationcommunity.pack.Request;

import java.io.IOException;

public class RegisterRequest extends Request {
    private static final String TAG = "RegisterRequest";

    //member
    public String authCode;
    public String password;
    public String nickname;
    public String phone;
    public String noteCode;
    public String appType;

    /**
     * packetSize is not set here, so length() returns 0 until pack() has run; appType arrives
     * already as text.
     */
    public RegisterRequest(String authCode, String password, String nickname , String phone , String noteCode , String appType) {
        super();

        headerSize = 20;
        protocalVersion = 1;
        messageType = MSG_USER_REG_REQUEST;
        this.authCode = authCode;
        this.password = password;
        this.nickname = nickname;
        this.phone = phone;
        this.noteCode = noteCode;
        this.appType = appType;
    }

    @Override
    public byte[] pack() throws IOException {
        dos.writeInt(header);
        // 20 + 16 + 4 × 32 + 4 = 168.
        packetSize = headerSize + 16 + 32 + 32 + 32 + 32 + 4;
        dos.writeInt(packetSize);
        dos.writeShort(headerSize);
        dos.writeShort(protocalVersion);
        dos.writeInt(messageType);
        dos.writeInt(messageSeq);
        byte[] authCodes = authCode.getBytes();
        // An auth code of 16 bytes or more does not throw; it is written as 16 zero bytes instead.
        // "1234" becomes 4 bytes then 12 zeros.
        if (authCodes != null && authCodes.length < 16){
            if (authCodes.length > 0)
                dos.write(authCodes);
            for (int i = 0; i < 16- authCodes.length; i++)
                dos.writeByte(0);

        }else{
            for (int i = 0; i < 16; i++)
                dos.writeByte(0);
        }

        // From here on, a field of 32 bytes or more throws IOException after the earlier fields
        // were already written.
        byte[] phoneBytes = phone.getBytes();
        if (phoneBytes != null && phoneBytes.length < 32){
            if (phoneBytes.length > 0)
                dos.write(phoneBytes);
            for (int i = 0; i < 32- phoneBytes.length; i++)
                dos.writeByte(0);

        }else
        {
            throw new IOException();
        }

        byte[] passwordBytes = password.getBytes();

        if (passwordBytes != null && passwordBytes.length < 32){
            if (passwordBytes.length > 0)
                dos.write(passwordBytes);
            for (int i = 0; i < 32- passwordBytes.length; i++)
                dos.writeByte(0);

        }else{
            throw new IOException();
        }

        byte[] nicknameBytes = nickname.getBytes();
        if (nicknameBytes != null && nicknameBytes.length < 32){
            if (nicknameBytes.length > 0)
                dos.write(nicknameBytes);
            for (int i = 0; i < 32- nicknameBytes.length; i++)
                dos.writeByte(0);
        }else{
            throw new IOException();
        }

        byte[] noteCodeBytes = noteCode.getBytes();
        if (noteCodeBytes != null&&noteCodeBytes.length < 32){
            if (noteCodeBytes.length > 0)
                dos.write(noteCodeBytes);
            for (int i = 0; i < 32- noteCodeBytes.length; i++)
                dos.writeByte(0);
        }else{
            throw new IOException();
        }

        byte[] appTypeBytes = appType.getBytes();
        // App type must encode to at most 3 bytes, leaving one zero byte.
        if (appTypeBytes.length >= 4)
            throw new IOException();

        if (appTypeBytes.length > 0)
            dos.write(appTypeBytes);
        for (int i = 0; i < 4 - appTypeBytes.length; i++)
            dos.writeByte(0);

        byte[] buffer = bos.toByteArray();
        // packetSize is reset to the bytes actually buffered; the header already carries the 168
        // computed above.
        packetSize = bos.size();
        // the packet carries the password, so only its length is logged
        Log.d(TAG, "[RegisterRequest] package length:" + dos.size());
        this.close();
        return buffer;
    }

    @Override
    public String toString() {
        //debug
        StringBuilder sb = new StringBuilder();
        sb.append("=============================== RegisterRequest debug start ===============================").append("\n");

        return sb.toString();
    }

    @Override
    public void debug() {
        if (debug) {
            Log.d(TAG, toString());
        }
    }
}
