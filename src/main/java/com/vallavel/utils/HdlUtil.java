/*
 * Builds UDP command payloads and queues them with CommandData.AddSendData, each tagged with an
 * entry from Constants.HDL_SWITCH_TYPE. udp_300f assembles a 57-byte packet holding a password, an
 * address, an encrypted state, the random key used to encrypt it, a timestamp and the app version.
 * udp_301f sends bytes the caller has already built, and udp_300d joins two key strings.
 * isLocalMac compares a dot-separated hex MAC string with raw bytes.
 */
package com.vallavel.utils;

import android.text.TextUtils;

import com.ixdavo.ifationcommunity.app.Constants;
import com.ixdavo.ifationcommunity.util.VersionTools;
import com.vallavel.sdk.CommandData;
import com.vallavel.sdk.Security;

import java.security.SecureRandom;

public class HdlUtil {

    public static HdlUtil instance;
    public static HdlUtil getInstance(){
        return instance==null? new HdlUtil():instance;
    }

    /**
     * 匹配本机 mac 地址
     */
    public static boolean isLocalMac(String mac,byte[] data ) {

        // Returns false when the MAC string is null or empty, or when data is null.
        if (null == mac || TextUtils.isEmpty(mac) || null ==data || data.length < 0) {
            return false;
        }
        // Splits on literal dots and parses each part as hex. "0A.1B" matches data starting {0x0A,
        // 0x1B}, because & 0xFF turns a signed byte such as -1 into 255 before the comparison.
        // Only as many bytes as there are parts are checked. A non-hex part throws
        // NumberFormatException, and more parts than bytes throws an index exception.
        String[] ms = mac.split("[.]");
        if (null != ms && ms.length > 0 ) {
            for (int i = 0 ; i < ms.length; i++) {
                if(  Integer.parseInt(ms[i].trim(), 16) != ( data[i] &0xFF) ) return false;
            }
        } else {
            return false;
        }
        return true;
    }


    /**
     * 发送加密数据
     *
     * @param psw :密码
     * @param targetIP :目标IP
     * @param targetPort :目标port
     */
    public void udp_300f(String psw, String address, String state, String targetIP, String targetPort) {
        // Layout by offset: 0–19 password (zero-padded), 20–27 address, 28–35 encrypted state,
        // 36–43 key, 44–49 timestamp, 50 the value 4, 51–56 version.
        byte[] data = new byte[57];
        // 密码;
        byte[] destine = new byte[20];
        byte[] bytePsw = psw.getBytes();
        // A password longer than 20 bytes makes arraycopy throw before anything is sent; shorter
        // ones leave zeros.
        System.arraycopy(bytePsw, 0, destine, 0, bytePsw.length);
        System.arraycopy(destine, 0, data, 0, destine.length);
        // address 固定长度8位;
        byte[] byteAddress = address.getBytes();
        bytePsw = new byte[8];
        for (int i = 0; i < byteAddress.length && i < 8; i++) {
            bytePsw[i] = byteAddress[i];
        }
        System.arraycopy(bytePsw, 0, data, 20, bytePsw.length);
        // 生成8位 秘钥
        int[] keyInt = new int[8];
        SecureRandom random = new SecureRandom();
        for (int i = 0; i < keyInt.length && i < 8; i++) {
            // Each key entry is 0 to 254, since nextInt's bound is exclusive.
            keyInt[i] = random.nextInt(255);
        }
        // state 加密, 8位：
        bytePsw = state.getBytes();
        int[] encrypData = new int[8];
        // The state is cut to 8 bytes and zero-padded. After Security.Encryption the code reads
        // encrypData back as the encrypted state.
        for (int i = 0; i < bytePsw.length && i < 8; i++) {
            encrypData[i] = (int) bytePsw[i];
        }
        Security.Encryption(keyInt, 8, encrypData, 8);
        bytePsw = new byte[8];
        for (int i = 0; i < bytePsw.length && i < 8; i++) {
            // The cast keeps the low 8 bits of each int.
            bytePsw[i] = (byte) encrypData[i];
        }
        System.arraycopy(bytePsw, 0, data, 28, bytePsw.length);
        // 秘钥
        bytePsw = new byte[8];
        for (int i = 0; i < keyInt.length && i < 8; i++) {
            bytePsw[i] = (byte) keyInt[i];
        }
        // The key is written in the clear beside the encrypted state.
        System.arraycopy(bytePsw, 0, data, 36, bytePsw.length);
        // 时间戳
        byte[] currentTime = getData();
        System.arraycopy(currentTime, 0, data, 44, currentTime.length);
        data[50] = (byte) 4;
        currentTime = getVersion();
        System.arraycopy(currentTime, 0, data, 51, currentTime.length);
        try {
            // A non-numeric port throws NumberFormatException here; it is caught and printed along
            // with any other exception, and nothing is queued.
            CommandData.AddSendData(Constants.HDL_SWITCH_TYPE[14],
                    0xFF,
                    0xFF,
                    data,targetIP,Integer.parseInt(targetPort));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 发送已组好的数据
     */
    public void udp_301f(String targetIP, String targetPort,byte[] data) {
        try {
            CommandData.AddSendData(Constants.HDL_SWITCH_TYPE[13],
                    0xFF,
                    0xFF,
                    data,targetIP,Integer.parseInt(targetPort));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public void udp_300d(String key1, String key2, String targetIP, String targetPort) {
        // The keys are packed back to back with zero fill. For example, 16 and 12 bytes fill all
        // 28. A combined length over 28 makes arraycopy throw outside the try block. An empty key
        // returns without sending.
        byte[] data = new byte[28];
        if (TextUtils.isEmpty(key1) || TextUtils.isEmpty(key2)) {
            return;
        }
        byte[] bytes = key1.getBytes();
        System.arraycopy(bytes, 0, data, 0, bytes.length);

        // key2 紧接在 key1 之后
        byte[] bytes2 = key2.getBytes();
        System.arraycopy(bytes2, 0, data, bytes.length, bytes2.length);

        try {
            CommandData.AddSendData(Constants.HDL_SWITCH_TYPE[12],
                    0xFF,
                    0xFF,
                    data,targetIP,Integer.parseInt(targetPort));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Takes the low 6 bytes of the epoch milliseconds, low byte first. For example, 0x0102030405
     * gives 05 04 03 02 01 00.
     */
    private byte[] getData() {
        long time = System.currentTimeMillis();
        byte[] data = new byte[6];
        // 低位在前
        for (int i = 0; i < 6; i++) {
            data[i] = (byte) ((time >> (i * 8)) & 0xFF);
        }
        return data;
    }

    /**
     * Writes the version code low byte first. For example, 258 gives 02 01 in the first two bytes.
     */
    private byte[] getVersion() {
        int version = VersionTools.getVresionCode();
        byte[] data = new byte[6];
        // 低位在前
        for (int i = 0; i < 6; i++) {
            data[i] = (byte) ((version >> (i * 8)) & 0xFF);
        }
        return data;
    }
}
