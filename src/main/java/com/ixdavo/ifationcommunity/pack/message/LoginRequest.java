/*
 * Serialises a login message: the 20-byte header, then six zero-padded text fields. In order they
 * are user name (32), password (32), device id (48), push id (32), OS type (4) and app type (4),
 * 172 bytes in all. A field that does not fit makes pack() throw IOException partway through
 * writing. Only the packet length is logged, never its content.
 */
package com.ixdavo.ifationcommunity.pack.message;

import android.util.Log;

import com.ixdavo.ifationcommunity.pack.Request;

import java.io.DataOutputStream;
import java.io.IOException;

public class LoginRequest extends Request {
    private static final String TAG = "LoginRequest";

    //member
    public String userName;
    public String password;
    public String PHY_ADDR;
    public String jPushID;
    public String osType;
    public String appType;

    /**
     * device_id is kept as PHY_ADDR, and the int appType is stored as decimal text: 12 becomes
     * "12", which pack() later writes into a 4-byte field.
     */
    public LoginRequest(int id, String userName, String password, String device_id , String osType , int appType,String jPushID) {
        super();

        headerSize = 20;
        // 152 = 32 + 32 + 48 + 32 + 4 + 4, the widths of the body fields pack() writes.
        packetSize = headerSize + 152;
        protocalVersion = 1;
        messageType = MSG_USER_LOGIN_REQUEST;
        Log.d(TAG, "deviceid>>>>>>>>>" + device_id);
        this.userName = userName;
        this.password = password;
        this.PHY_ADDR = device_id;
        this.osType = osType;
        this.jPushID = jPushID;
        this.appType = appType+"";
    }

    @Override
    public byte[] pack() throws IOException {
        dos.writeInt(header);
        dos.writeInt(packetSize);
        dos.writeShort(headerSize);
        dos.writeShort(protocalVersion);
        dos.writeInt(messageType);
        dos.writeInt(messageSeq);

        // Each field has the same rule: its getBytes() length must stay below the field width, so
        // at least one zero byte follows it. A 5-byte user name is written as 5 bytes then 27
        // zeros.
        byte[] userNameBytes = userName.getBytes();
        if (userNameBytes.length >= 32)
            throw new IOException();

        if (userNameBytes.length > 0)
            dos.write(userNameBytes);
        for (int i = 0; i < 32 - userNameBytes.length; i++)
            dos.writeByte(0);

        byte[] passwordBytes = password.getBytes();
        if (passwordBytes.length >= 32)
            throw new IOException();

        if (passwordBytes.length > 0)
            dos.write(passwordBytes);
        for (int i = 0; i < 32 - passwordBytes.length; i++)
            dos.writeByte(0);

        // The device id gets the wider 48-byte field, so up to 47 bytes are accepted.
        byte[] phyAddrBytes = PHY_ADDR.getBytes();
        if (phyAddrBytes.length >= 48)
            throw new IOException();

        if (phyAddrBytes.length > 0)
            dos.write(phyAddrBytes);
        for (int i = 0; i < 48 - phyAddrBytes.length; i++)
            dos.writeByte(0);
        byte[] jPushIDBytes = jPushID.getBytes();
        if (jPushIDBytes.length >= 32)
            throw new IOException();

        if (jPushIDBytes.length > 0)
            dos.write(jPushIDBytes);
        for (int i = 0; i < 32 - jPushIDBytes.length; i++)
            dos.writeByte(0);

        byte[] osTypeBytes = osType.getBytes();
        // OS type must encode to at most 3 bytes.
        if (osTypeBytes.length >= 4)
            throw new IOException();
        if (osTypeBytes.length > 0)
            dos.write(osTypeBytes);
        for (int i = 0; i < 4-osTypeBytes.length; i++)
            dos.writeByte(0);

        byte[] appTypeBytes = appType.getBytes();
        // As decimal text, 0 to 999 fits; values needing four characters, such as 1000 or -100,
        // throw here.
        if (appTypeBytes.length >= 4)
            throw new IOException();
        if (appTypeBytes.length > 0)
            dos.write(appTypeBytes);
        for (int i = 0; i < 4-appTypeBytes.length; i++)
            dos.writeByte(0);

        byte[] buffer = bos.toByteArray();

        debug();

        // packetSize takes the real buffer length so length() matches the returned bytes; the
        // header was already written with the constructor's value.
        packetSize = buffer.length;
        // the packet carries the password, so only its length is logged
        Log.d(TAG, "[LoginRequest] package length:" + buffer.length);
        this.close();
        return buffer;
    }

    /**
     * Writes data as a 32-byte zero-padded field with the same length rule as pack() and returns
     * the stream it was given.
     */
    private DataOutputStream getDos(DataOutputStream dos, String data) throws IOException {
        byte[] buffer = data.getBytes();
        if (buffer.length >= 32)
            throw new IOException();
        if (buffer.length > 0)
            dos.write(buffer);
        for (int i = 0; i < 32 - buffer.length; i++)
            dos.writeByte(0);
        return dos;
    }

    @Override
    public String toString() {
        //debug
        StringBuilder sb = new StringBuilder();
        sb.append("=============================== login request debug start ===============================").append("\n");

        return sb.toString();
    }

    @Override
    public void debug() {
        if (debug) {
            Log.d(TAG, toString());
        }
    }
}
