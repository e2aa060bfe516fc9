/*
 * Runs UDP traffic on local port 6000 through one static socket shared by sending and receiving.
 * Start opens the socket on a background thread and then launches the receive loop; Send writes
 * each packet from its own thread on that socket, so it depends on Start having finished; Close
 * nulls the socket, which ends the loop. Each accepted packet becomes a CommandData posted to the
 * handler given to Start, with message.what set to the command.
 */
package com.vallavel.sdk;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.net.DatagramPacket;
import java.net.DatagramSocket;

public class ReceiveAndSendManager {

	static DatagramSocket datagramSocket;

	/**
	 * Local address: incoming packets are kept only when bytes 23 and 24 match these two values or
	 * are both 0xff.
	 */
	public static byte SubnetID = (byte) 0xfe;
	public static byte DeviceID = (byte) 0x64;
	static Handler handler;

	public static void Send(final CommandData sendDatas) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				DatagramPacket datagramPacket = new DatagramPacket(sendDatas.GetSendBytes(), sendDatas.GetSendBytes().length, sendDatas.InetAddress, sendDatas.Port);
				try {
					datagramSocket.send(datagramPacket);
				} catch (Exception e) {
				}
			}
		}).start();
	}

	public static void Close() {
		try {
			if (datagramSocket != null) {
				datagramSocket.close();
				datagramSocket = null;
			}
			Thread.sleep(500);
		} catch (InterruptedException e) {
		}
	}

	public static void Start(Handler hand) {
		// This check only covers an already open socket; two calls racing past it are settled by
		// the synchronized check below, which closes the second socket.
		if (datagramSocket != null) {
			return;
		}
		handler = hand;
		new Thread(new Runnable() {
			@Override
			public void run() {
					DatagramSocket socket;
					try {
						socket = new DatagramSocket(6000);
						socket.setBroadcast(true);
						socket.setReceiveBufferSize(20480);
						socket.setReuseAddress(true);
					} catch (Exception e) {
						return;
					}
					synchronized (ReceiveAndSendManager.class) {
						if (datagramSocket != null) {
							socket.close();
							return;
						}
						datagramSocket = socket;
					}
					(new myReceiveThread()).start();
			}
		}).start();
	}

	static class myReceiveThread extends Thread {
		@Override
		public void run() {
			// After Close nulls the socket, the pending receive fails, the exception is swallowed
			// and this condition ends the loop.
			while (datagramSocket != null) {
				try {
					byte[] buff = new byte[512];
					DatagramPacket dp = new DatagramPacket(buff, buff.length);
					datagramSocket.receive(dp);

					String headString = new String(buff, 4, 10);
					// Any packet without this marker at bytes 4..13 is skipped.
					if (!"HDLMIRACLE".equals(headString)) {
						continue;
					}
					byte sourceSubnetID = (byte) (buff[17] & 0xff);
					byte sourceDeviceID = (byte) (buff[18] & 0xff);
					byte targetSubnetID = buff[23];
					byte targetDeviceID = buff[24];
					Log.i("targetDeviceID", targetDeviceID + "");
					if ((targetSubnetID == ReceiveAndSendManager.SubnetID && targetDeviceID == ReceiveAndSendManager.DeviceID) || (targetSubnetID == (byte) 0xff && targetDeviceID == (byte) 0xff)) { // 数据是发给本机的，或者数据要群发
						// Big-endian from bytes 21 and 22, e.g. 0x00 0x31 gives 49.
						int cmd = (buff[21] & 0xff) * 256 + (buff[22] & 0xff); // 命令Code
						// Payload length is byte 16 minus 11, starting at byte 25; e.g. a value of
						// 15 gives 4 bytes (25 to 28), so a packet shorter than 29 bytes is
						// dropped below.
						int addlen = ((buff[16] & 0xff) - 11);
						if (addlen < 0 || 25 + addlen > dp.getLength()) {
							continue;
						}
						byte[] addBytes = new byte[addlen];
						System.arraycopy(buff, 25, addBytes, 0, addlen);
						if (handler != null) {
							Message message = new Message();
							message.what = cmd;
							CommandData datas = new CommandData();
							// Masked to 0..255, so 0xfe becomes 254.
							datas.SourceSubnetID = sourceSubnetID & 0xff;
							datas.SourceDeviceID = sourceDeviceID & 0xff;
							datas.DesSubnetID = targetSubnetID;
							datas.DesDeviceID = targetDeviceID;
							datas.Command = cmd;
							datas.AddBytes = addBytes;
							datas.InetAddress = dp.getAddress();
							datas.Port = dp.getPort();
							message.obj = datas;
							handler.sendMessage(message);
						}
					}
				} catch (Exception e) {
				}
			}
		}
	}
}
