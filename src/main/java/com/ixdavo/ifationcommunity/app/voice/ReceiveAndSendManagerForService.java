/*
 * Owns one static UDP socket on port 6000, shared by every caller. Start binds it on a background
 * thread and then runs a receive loop. The loop keeps only HDL frames addressed to
 * SubnetID/DeviceID or to 255/255, parses them into CommandData and passes them to the current
 * listener. Send transmits a packet on a fresh thread, and Close closes the socket, which ends the
 * loop, and marks StartVoice as disconnected.
 */
package com.ixdavo.ifationcommunity.app.voice;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.vallavel.sdk.CommandData;

import java.net.DatagramPacket;
import java.net.DatagramSocket;

public class ReceiveAndSendManagerForService {
    static Handler handler;
    static DatagramSocket datagramSocket = null;

    private static ResultListener resultListener;

    public static byte DeviceID = 100;
    /**
     * As an unsigned byte, -2 is 254, and incoming target IDs are compared against that value.
     */
    public static byte SubnetID = -2;

    /**
     * 回调数据接口
     */
    public interface ResultListener {
        void resultData(CommandData resultData);
    }

    /**
     * Each call starts its own thread, so the send order across calls is not guaranteed. If the
     * socket is not open yet, for example right after Start, the packet is silently dropped, and
     * send errors are swallowed.
     */
    public static void Send(final CommandDataForService sendDatas) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                DatagramPacket dp = new DatagramPacket(sendDatas.GetSendBytes(),
                        sendDatas.GetSendBytes().length, sendDatas.InetAddress, sendDatas.Port);
                try {
                    if (datagramSocket == null)
                        return;
                    datagramSocket.send(dp);
                } catch (Exception e) {
                }
            }
        });
        thread.start();
    }


    /**
     * 关闭控制连接
     */
    public static void Close() {
        try {
            if (datagramSocket != null) {
                datagramSocket.close();
                datagramSocket = null;
            }
            // The 500 ms pause runs even when there was no socket. If the sleep is interrupted,
            // isConnect is left unchanged.
            Thread.sleep(500);
            StartVoice.getInstance().isConnect = false;
        } catch (InterruptedException e) {
        }
    }

    /**
     * 开启控制连接
     */
    public synchronized static void Start(final ResultListener resultListener) {
        Log.i("startVoiceConnect","startVoiceConnect");
        // Closing the old socket makes its receive loop fail on receive and then stop, because it
        // sees the field as null.
        if (datagramSocket != null) {
            datagramSocket.close();
            datagramSocket = null;
        }
        if (ReceiveAndSendManagerForService.resultListener != null) {
            ReceiveAndSendManagerForService.resultListener = null;
        }
        ReceiveAndSendManagerForService.resultListener = resultListener;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Binding happens asynchronously, so Start returns before the socket exists.
                    // If binding fails, for example because the port is in use, the field stays
                    // null and no receive thread starts.
                    datagramSocket = new DatagramSocket(6000);
                    datagramSocket.setBroadcast(true);
                    datagramSocket.setReceiveBufferSize(20 * 1024);
                    datagramSocket.setReuseAddress(true);
                } catch (Exception e) {
                    datagramSocket = null;
                    return;
                }
                new myReceiveThread().start();
            }
        });
        thread.start();
    }

    static class myReceiveThread extends Thread {
        public void run() {

            // The loop condition is the only way to exit, so the loop runs until Close or Start
            // sets the field to null.
            while (datagramSocket != null) {

                try {
                    byte[] buf = new byte[512];// 接收byte数组
                    DatagramPacket dp = new DatagramPacket(buf, buf.length);
                    datagramSocket.receive(dp);
                    // 跳过非HDL协议的数据包
                    if (!"HDLMIRACLE".equals(new String(buf, 4, 10)))
                        continue;
                    // The frame layout read below is: a marker at bytes 4 to 13, the length at
                    // byte 16, the source subnet and device at 17 and 18, a big-endian command at
                    // 21 and 22, the target at 23 and 24, and data from byte 25.
                    byte sourceSubnetID = (byte) (buf[17] & 0xFF);// 解析源子网号
                    byte sourceDeviceID = (byte) (buf[18] & 0xFF);// 解析源设备号
                    byte targetSubnetID = buf[23];

                    byte targetDeviceID = buf[24];
                    Log.i("targetDeviceID", targetDeviceID + "");
                    if (!((targetSubnetID == ReceiveAndSendManagerForService.SubnetID && targetDeviceID == ReceiveAndSendManagerForService.DeviceID) || (targetSubnetID == (byte) 255 && targetDeviceID == (byte) 255)))
                        continue;
                    // For example, bytes 0x00 and 0x31 give command 49.
                    int command = ((buf[21] & 0xFF) * 256 + (buf[22] & 0xFF));// 解析命令类型

                    // A length byte of 15 gives 4 extra bytes, copied from offsets 25 to 28. A
                    // length byte below 11 makes a negative size, which throws; the exception is
                    // printed and the loop continues.
                    int AddBytesLength = (buf[16] & 0xFF) - 11;
                    byte[] AddBytes = new byte[AddBytesLength];
                    System.arraycopy(buf, 25, AddBytes, 0, AddBytesLength);
                    if (resultListener == null)
                        continue;
                    Message message = new Message();
                    message.what = command;// 命令类型
                    CommandData result = new CommandData();
                    result.SourceSubnetID = sourceSubnetID & 0xFF;// 源子网号
                    result.SourceDeviceID = sourceDeviceID & 0xFF;// 源设备号
                    // Unlike the source IDs, the target IDs are stored signed, so a subnet of 254
                    // is stored as -2.
                    result.DesSubnetID = targetSubnetID;
                    result.DesDeviceID = targetDeviceID;
                    result.Command = command;
                    result.AddBytes = AddBytes;
                    result.InetAddress = dp.getAddress();
                    result.Port = dp.getPort();
                    // The listener runs on this receive thread, not on the main thread.
                    resultListener.resultData(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
