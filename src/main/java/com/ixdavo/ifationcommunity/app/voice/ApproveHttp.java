/*
 * Builds byte payloads and passes each to CommandDataForService.AddSendData with its own entry of
 * Constants.HDL_SWITCH_TYPE, two 255 values, a target address and an integer parsed from a string.
 * udp_300d packs ip and port as text, udp_301f forwards the caller's bytes unchanged, and udp_300f
 * assembles a 57-byte record. Exceptions from parsing that integer or from the send call are
 * caught and printed, so callers get no error back.
 */
package com.ixdavo.ifationcommunity.app.voice;

import android.text.TextUtils;

import com.ixdavo.ifationcommunity.app.Constants;
import com.ixdavo.ifationcommunity.util.VersionTools;
import com.vallavel.sdk.Security;

import java.security.SecureRandom;

public class ApproveHttp {
    public static ApproveHttp instance;
    public static ApproveHttp getInstance(){
        return (null == instance) ? new ApproveHttp() : instance;
    }

    public void udp_300d(String ip,String port,String local,String mask){
        // The buffer starts zero-filled, so the ip and port text sit back to back with no
        // separator and the rest stays zero. For example, an 11-byte ip and a 4-byte port fill
        // bytes 0 to 14. Their combined length must not exceed 28, or arraycopy throws outside the
        // try.
        byte[] buff=new byte[28];
        if(!TextUtils.isEmpty(ip)&&!TextUtils.isEmpty(port)){
            byte[] ips=ip.getBytes();
            System.arraycopy(ips,0,buff,0,ips.length);
            byte[] ports=port.getBytes();
            System.arraycopy(ports,0,buff,ips.length,ports.length);

            try {
                // A non-numeric mask throws during parseInt, before AddSendData is reached, so
                // nothing is sent.
                CommandDataForService.AddSendData(Constants.HDL_SWITCH_TYPE[12], 255, 255,buff, local,Integer.parseInt(mask));
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    public void  udp_301f(String ip,String mask,byte[] data){
        try {
            CommandDataForService.AddSendData(Constants.HDL_SWITCH_TYPE[13], 255, 255,data, ip,Integer.parseInt(mask));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void  udp_300f(String ssid,String mac,String mark,String ip,String port){
        // Layout: ssid at 0-19, mac at 20-27, mark at 28-35, random bytes at 36-43, time at 44-49,
        // a constant at 50 and the version at 51-56, giving 20+8+8+8+6+1+6 = 57 bytes.
        byte[] sendData = new byte[57];

//     数据转换
        byte[] ssidByte = new byte[20];
        byte[] markByte = new byte[8];
        byte[] mobileByte = new byte[8];

        // The ssid must be at most 20 bytes and is zero-padded. mac and mark must each supply at
        // least 8 bytes, and only their first 8 are used.
        byte[] ssDatas = ssid.getBytes();
        System.arraycopy(ssDatas,0,ssidByte,0,ssDatas.length);
        System.arraycopy(ssidByte,0,sendData,0,ssidByte.length);

        System.arraycopy(mac.getBytes(),0,sendData,20,8);

        int[] mobileInt = new int[8];
        int[] markInt = new int[8];
        byte[] markDatas = mark.getBytes();
        SecureRandom random = new SecureRandom();
        for(int i=0;i<markInt.length;i++){
            // nextInt(255) yields 0 to 254. The loop bound uses markInt.length, which is also 8.
            mobileInt[i] = random.nextInt(255);
        }
        for(int j = 0;j<markInt.length;j++){
            markInt[j] = markDatas[j];
        }
        // Both int arrays are read back after this call, so the packet carries whatever values
        // Security.Encryption leaves in them, narrowed to bytes.
        Security.Encryption(mobileInt,mobileInt.length,markInt,markInt.length);
        for(int i = 0; i<markByte.length;i++){
            markByte[i] = (byte) markInt[i];
        }
        System.arraycopy(markByte,0,sendData,28,markByte.length);

        for(int i = 0; i<mobileByte.length;i++){
            mobileByte[i] = (byte) mobileInt[i];
        }
        System.arraycopy(mobileByte,0,sendData,36,mobileByte.length);

        byte[] dateTimes = getData();
        System.arraycopy(dateTimes,0,sendData,44,dateTimes.length);

        sendData[50] = 0x04;

        byte[] vesionCodes = getVersion();
        System.arraycopy(vesionCodes,0,sendData,51,vesionCodes.length);

        try {
            CommandDataForService.AddSendData(Constants.HDL_SWITCH_TYPE[14], 255, 255,sendData, ip,Integer.parseInt(port));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private byte[] getData(){
        byte[] data = new byte[6];
        // Stores the low 48 bits of the current epoch milliseconds, least significant byte first.
        // For example, 0x0102030405 gives 05 04 03 02 01 00.
        long currTime = System.currentTimeMillis();
            data[0] = (byte)(currTime&0xff);
            data[1] = (byte)((currTime >>8)&0xff);
            data[2] = (byte)((currTime >>16)&0xff);
            data[3] = (byte)((currTime >>24)&0xff);
            data[4] = (byte)((currTime >>32)&0xff);
            data[5] = (byte)((currTime >>40)&0xff);
        return data;
    }

    private byte[] getVersion(){
        int currTime = VersionTools.getVresionCode();
        byte[] data = new byte[6];
        // data[0] to data[3] hold the version code least significant byte first, filling the slot
        // at offset 51 of the udp_300f packet.
        data[0] = (byte)(currTime&0xff);
        data[1] = (byte)((currTime >>8)&0xff);
        data[2] = (byte)((currTime >>16)&0xff);
        data[3] = (byte)((currTime >>24)&0xff);
        data[4] = (byte)((currTime >>32)&0xff);
        data[5] = (byte)((currTime >>40)&0xff);
        return data;
    }
}
