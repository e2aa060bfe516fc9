/*
 * Builds and parses the binary frames exchanged with a gateway. Each get...Bytes method fills a
 * YunTransDataHead with a command code, direction flag 1, the caller's sequence number and the
 * payload size, serialises it through getHeadBytes, and appends a fixed-size payload. The two
 * analysis methods do the reverse: they decode the same five-int header from a reply, accept it
 * only when the direction flag is 0 and the payload fits, copy the payload out and dispatch on the
 * command code to the matching callback. Replies reuse the request command codes, so a reply to a
 * bind request comes back as code 97.
 */
package com.smarthome.yunctrl.sdk.service;

import com.smarthome.yunctrl.sdk.AbstractYunCtrlCallbackProxy;
import com.smarthome.yunctrl.sdk.entity.YunTkQkDevNo;
import com.smarthome.yunctrl.sdk.entity.YunTransDataHead;
import com.smarthome.yunctrl.sdk.pub.YunCtrlDataFuns;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class YunCtrlGatewayService {
	/**
	 * Writes the five header fields in a fixed order: system type, command, direction, sequence
	 * and payload size. The analysers read them back at offsets 0, 4, 8, 12 and 16, so the order
	 * must match on both sides.
	 */
	private byte[] getHeadBytes(YunTransDataHead head) {
		byte[] result = null;
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			dos.write(YunCtrlDataFuns.intToByte(head.getSystemType()));
			dos.write(YunCtrlDataFuns.intToByte(head.getCmdType()));
			dos.write(YunCtrlDataFuns.intToByte(head.getDirectFlag()));
			dos.write(YunCtrlDataFuns.intToByte(head.getSeqPacket()));
			dos.write(YunCtrlDataFuns.intToByte(head.getDataSize()));
			result = baos.toByteArray();
		} catch (IOException e) {
			// On an IOException the trace is printed and null is returned instead of a header.
			e.printStackTrace();
		}
		return result;
	}

	public byte[] getGatewayIndoorBindBytes(int seqPacket, String IP, int PORT) {
		// The dotted IP is packed into a long and then narrowed to int, keeping its low 32 bits,
		// which fill payload bytes 0 to 3; the port fills bytes 4 to 7 of the 8-byte payload.
		long deviceNo = YunCtrlDataFuns.ipToInt(IP);
		byte[] sendBuf = null;
		// 报文头
		YunTransDataHead head = new YunTransDataHead();
		head.setSystemType(3);
		head.setCmdType(97);
		head.setDirectFlag(1);
		head.setSeqPacket(seqPacket);
		head.setDataSize(8);
		byte[] headBuf = getHeadBytes(head);
		// 数据包
		byte[] dataBuf = new byte[head.getDataSize()];
		System.arraycopy(YunCtrlDataFuns.intToByte((int) deviceNo), 0, dataBuf,
				0, 4);
		System.arraycopy(YunCtrlDataFuns.intToByte(PORT), 0, dataBuf, 4, 4);

		sendBuf = new byte[headBuf.length + dataBuf.length];
		System.arraycopy(headBuf, 0, sendBuf, 0, headBuf.length);
		System.arraycopy(dataBuf, 0, sendBuf, headBuf.length, dataBuf.length);
		return sendBuf;
	}

	/**
	 * The payload size is 0, so the frame is the header alone and the zero-length dataBuf adds
	 * nothing.
	 */
	public byte[] getGatewayIndoorInfoBytes(int seqPacket) {
		byte[] sendBuf = null;
		// 报文头
		YunTransDataHead head = new YunTransDataHead();
		head.setSystemType(3);
		head.setCmdType(98);
		head.setDirectFlag(1);
		head.setSeqPacket(seqPacket);
		head.setDataSize(0);
		byte[] headBuf = getHeadBytes(head);
		// 数据包
		byte[] dataBuf = new byte[head.getDataSize()];
		sendBuf = new byte[headBuf.length + dataBuf.length];
		System.arraycopy(headBuf, 0, sendBuf, 0, headBuf.length);
		return sendBuf;
	}

	public byte[] getGatewayTKQKNoBytes(int seqPacket, int areaNo) {
		byte[] sendBuf = null;
		// 报文头
		YunTransDataHead head = new YunTransDataHead();
		head.setSystemType(3);
		head.setCmdType(99);
		head.setDirectFlag(1);
		head.setSeqPacket(seqPacket);
		head.setDataSize(1);
		byte[] headBuf = getHeadBytes(head);
		// 数据包
		byte[] dataBuf = new byte[head.getDataSize()];
		// The area number is cast to one byte, so only its low 8 bits are sent; 300, for example,
		// goes out as 44.
		dataBuf[0] = (byte) areaNo;
		sendBuf = new byte[headBuf.length + dataBuf.length];
		System.arraycopy(headBuf, 0, sendBuf, 0, headBuf.length);
		System.arraycopy(dataBuf, 0, sendBuf, headBuf.length, dataBuf.length);
		return sendBuf;
	}

	public byte[] getGatewayDevMonitorBytes(int seqPacket, int monitorType,
			int monitorParam) {
		byte[] sendBuf = null;
		// 报文头
		YunTransDataHead head = new YunTransDataHead();
		head.setSystemType(3);
		head.setCmdType(100);
		head.setDirectFlag(1);
		head.setSeqPacket(seqPacket);
		head.setDataSize(2);
		byte[] headBuf = getHeadBytes(head);
		// 数据包
		byte[] dataBuf = new byte[head.getDataSize()];
		// Both values are truncated to a single byte each, matching the declared 2-byte payload.
		dataBuf[0] = (byte) monitorType;
		dataBuf[1] = (byte) monitorParam;
		sendBuf = new byte[headBuf.length + dataBuf.length];
		System.arraycopy(headBuf, 0, sendBuf, 0, headBuf.length);
		System.arraycopy(dataBuf, 0, sendBuf, headBuf.length, dataBuf.length);
		return sendBuf;
	}

	//网关重启
	public byte[] getGatewayRebootBytes(int seqPacket) {
		// Reboot and scan requests carry no payload, so the frame is just the header.
		byte[] sendBuf = null;
		// 报文头
		YunTransDataHead head = new YunTransDataHead();
		head.setSystemType(3);
		head.setCmdType(160);
		head.setDirectFlag(1);
		head.setSeqPacket(seqPacket);
		head.setDataSize(0);
		byte[] headBuf = getHeadBytes(head);

		sendBuf = new byte[headBuf.length];
		System.arraycopy(headBuf, 0, sendBuf, 0, headBuf.length);
		return sendBuf;
	}

	//扫描网关
	public byte[] getGatewayScanBytes(int seqPacket) {
		byte[] sendBuf = null;
		// 报文头
		YunTransDataHead head = new YunTransDataHead();
		head.setSystemType(3);
		head.setCmdType(240);
		head.setDirectFlag(1);
		head.setSeqPacket(seqPacket);
		head.setDataSize(0);
		byte[] headBuf = getHeadBytes(head);

		sendBuf = new byte[headBuf.length];
		System.arraycopy(headBuf, 0, sendBuf, 0, headBuf.length);
		return sendBuf;
	}

	//设置网关序列号
	public byte[] getGatewaySetSerialNoBytes(int pcmdSeq, int areaNo, String serialNo) {
		byte[] sendBuf = null;
		// 报文头
		YunTransDataHead head = new YunTransDataHead();
		head.setSystemType(3);
		head.setCmdType(241);
		head.setDirectFlag(1);
		head.setSeqPacket(pcmdSeq);
		// The 36-byte payload is a 4-byte area number followed by a 32-byte serial-number field.
		head.setDataSize(4+32);
		byte[] bSerialNo=YunCtrlDataFuns.StringToByte(serialNo);
		byte[] headBuf = getHeadBytes(head);
		// 数据包
		byte[] dataBuf = new byte[head.getDataSize()];
		System.arraycopy(YunCtrlDataFuns.intToByte(areaNo), 0, dataBuf,0, 4);
		// The serial bytes must fit in 32 bytes or arraycopy throws; a shorter serial leaves the
		// rest of the field zero.
		System.arraycopy(bSerialNo, 0, dataBuf,4, bSerialNo.length);
		sendBuf = new byte[headBuf.length + dataBuf.length];
		System.arraycopy(headBuf, 0, sendBuf, 0, headBuf.length);
		System.arraycopy(dataBuf, 0, sendBuf, headBuf.length, dataBuf.length);
		return sendBuf;
	}

	/**
	 * Returns true once the header is valid and the payload is copied, even when the command code
	 * is unknown or the payload length matches no branch, so true does not mean a callback ran.
	 * Any exception, including a null array or an overrun while reading entries, yields false.
	 */
	public boolean getGatewayAnalysis(AbstractYunCtrlCallbackProxy.YunCtrlGatewayCallbackImp gatewayCallback,
			byte[] sendData) {
		boolean blnOK = false;
		try {
			// At least one byte beyond the 20-byte header is needed; shorter input leaves the
			// result false and the callback untouched.
			if (sendData.length > 20) {
				YunTransDataHead head = new YunTransDataHead();
				head.setSystemType(YunCtrlDataFuns.bytes2int(sendData, 0));
				head.setCmdType(YunCtrlDataFuns.bytes2int(sendData, 4));
				head.setDirectFlag(YunCtrlDataFuns.bytes2int(sendData, 8));
				head.setSeqPacket(YunCtrlDataFuns.bytes2int(sendData, 12));
				head.setDataSize(YunCtrlDataFuns.bytes2int(sendData, 16));
				// Replies must carry direction flag 0, the opposite of the 1 set on requests, and
				// the declared size must be positive and no larger than the bytes after the
				// header.
				if (head.getDirectFlag() == 0
						&& head.getDataSize() > 0
						&& head.getDataSize() <= sendData.length - 20) {
					byte[] bDataBuf = new byte[head.getDataSize()];

					System.arraycopy(sendData,
							20,
							bDataBuf, 0, head.getDataSize());
					blnOK = true;
					switch (head.getCmdType()) {
					case 97:
					{
						// A 4-byte payload holds only the IP, which is reported with port -1;
						// payloads of 5 to 7 bytes trigger no callback.
						if (bDataBuf.length == 4) {
							int indoorIP = YunCtrlDataFuns.bytes2int(bDataBuf, 0);
							gatewayCallback.OnGatewayIndoorBind(indoorIP, -1);
						} else if (bDataBuf.length >= 8) {
							int indoorIP = YunCtrlDataFuns.bytes2int(bDataBuf, 0);
							int indoorPort = YunCtrlDataFuns.bytes2int(bDataBuf, 4);
							gatewayCallback.OnGatewayIndoorBind(indoorIP, indoorPort);
						}
						break;
					}
					case 98:
					{
						// A 4-byte payload carries just the indoor number, reported with an empty
						// IP and -1 for port and SID; 16 or more bytes add the IP, port and SID at
						// offsets 4, 8 and 12.
						if (bDataBuf.length == 4) {
							int indoorNo = YunCtrlDataFuns.bytes2int(bDataBuf, 0);
							gatewayCallback.OnGatewayIndoorInfo(indoorNo, "",
									-1, -1);
						} else if (bDataBuf.length >= 16) {
							int indoorNo = YunCtrlDataFuns.bytes2int(bDataBuf, 0);
							String indoorIP = YunCtrlDataFuns.intToIP(YunCtrlDataFuns.bytes2int(bDataBuf, 4));
							int indoorPort = YunCtrlDataFuns.bytes2int(bDataBuf, 8);
							int indoorSID = YunCtrlDataFuns.bytes2int(bDataBuf, 12);
							gatewayCallback.OnGatewayIndoorInfo(indoorNo,
									indoorIP, indoorPort, indoorSID);
						}
						break;
					}
					case 99:
					{
						if (bDataBuf.length == 4) {
							int areaNo = YunCtrlDataFuns.bytes2int(bDataBuf, 0);
							gatewayCallback.OnGatewayTKQKNo(areaNo, -1, null);
						} else if (bDataBuf.length >= 8) {
							int areaNo = YunCtrlDataFuns.bytes2int(bDataBuf, 0);
							int iCount = YunCtrlDataFuns.bytes2int(bDataBuf, 4);
							// Entries of tkDevNo.getLength() bytes follow the 8-byte area and
							// count. With a length of 13 and a count of 2, they are read from
							// offsets 8 and 21. Each entry must be at least 13 bytes, because byte
							// 12 is read as the index. A count larger than the payload can hold
							// makes arraycopy throw, and the method then returns false without a
							// callback.
							if (iCount != 0) {
								ArrayList<YunTkQkDevNo> lis = new ArrayList<YunTkQkDevNo>();
								for (int i = 0; i < iCount; i++) {
									YunTkQkDevNo tkDevNo = new YunTkQkDevNo();
									byte[] bBuf = new byte[tkDevNo.getLength()];
									System.arraycopy(bDataBuf, i * bBuf.length+ 8, bBuf, 0, bBuf.length);
									tkDevNo.setType(bBuf[0]);
									tkDevNo.setResver(bBuf[1]);
									tkDevNo.setAreaNo(YunCtrlDataFuns.bytes2short(bBuf, 2));
									tkDevNo.setDeviceNo1(YunCtrlDataFuns.bytes2int(bBuf, 4));
									tkDevNo.setDeviceNo2(YunCtrlDataFuns.bytes2int(bBuf, 8));
									tkDevNo.setIndex(bBuf[12]);
									lis.add(tkDevNo);
								}
								gatewayCallback.OnGatewayTKQKNo(areaNo, iCount,lis);
							} else {
								gatewayCallback.OnGatewayTKQKNo(areaNo, iCount,null);
							}
						}

						break;
					}
					// Replies to 100, 160 and 241 each report an int result taken from the first 4
					// payload bytes; shorter payloads are ignored.
					case 100: 
					{
						if (bDataBuf.length >= 4) {
							int opResult = YunCtrlDataFuns.bytes2int(bDataBuf, 0);
							gatewayCallback.OnGatewayDevMonitor(opResult);
						}
						break;
					}
					case 160: //网关重启
					{
						if (bDataBuf.length >= 4) {
							int opResult = YunCtrlDataFuns.bytes2int(bDataBuf,0);
							gatewayCallback.OnGatewayReboot(opResult);
						}
						break;
					}
					case 241: //设置网关序列号
					{
						if (bDataBuf.length >= 4) {
							int opResult = YunCtrlDataFuns.bytes2int(bDataBuf,0);
							gatewayCallback.OnGatewaySetSerialNo(opResult);
						}
						break;
					}
					}
				} else {
					blnOK = false;
				}
			}
		} catch (Exception e) {
			blnOK = false;
		}
		return blnOK;
	}

	//处理网关扫描回复
	public boolean getGatewayAnalysis1(AbstractYunCtrlCallbackProxy.YunCtrlGatewayCallbackImp gatewayCallback,byte[] sendData,String multicastIP) {
		// Applies the same header checks and return rules as getGatewayAnalysis, but dispatches
		// only scan replies (240) and serial-number replies (241), and passes multicastIP
		// unchanged to the scan callback.
		boolean blnOK = false;
		try {
			if (sendData.length > 20) {
				YunTransDataHead head = new YunTransDataHead();
				head.setSystemType(YunCtrlDataFuns.bytes2int(sendData, 0));
				head.setCmdType(YunCtrlDataFuns.bytes2int(sendData, 4));
				head.setDirectFlag(YunCtrlDataFuns.bytes2int(sendData, 8));
				head.setSeqPacket(YunCtrlDataFuns.bytes2int(sendData, 12));
				head.setDataSize(YunCtrlDataFuns.bytes2int(sendData,16));
				if (head.getDirectFlag() == 0&& head.getDataSize() > 0
						&& head.getDataSize() <= sendData.length - 20) {
					byte[] bDataBuf = new byte[head.getDataSize()];
					System.arraycopy(sendData, 20, bDataBuf, 0, head.getDataSize());
					blnOK = true;
					switch (head.getCmdType()) {
					case 240: //局域网网关回复
					// A 4-byte reply reports only the area number, with user number -1 and an
					// empty serial. Replies of 40 or more bytes add the user number at offset 4
					// and a serial read from offset 8; 40 covers the two 4-byte numbers plus a
					// 32-byte field like the one the serial-setting request sends. Lengths 5 to 39
					// trigger no callback.
					if (bDataBuf.length == 4) {
						int areaNo = YunCtrlDataFuns.bytes2int(bDataBuf, 0);
						gatewayCallback.OnGatewayScan(areaNo, -1, "",multicastIP);
					} else if (bDataBuf.length >= 40) {
						int areaNo = YunCtrlDataFuns.bytes2int(bDataBuf, 0);
						int userNo = YunCtrlDataFuns.bytes2int(bDataBuf, 4);
						String serialNO = YunCtrlDataFuns.byteToString(bDataBuf, 8);
						gatewayCallback.OnGatewayScan(areaNo, userNo,serialNO, multicastIP);
					}
					break;
					case 241: //设置网关序列号
						if (bDataBuf.length >= 4) {
							int opResult = YunCtrlDataFuns.bytes2int(bDataBuf,0);
							gatewayCallback.OnGatewaySetSerialNo(opResult);
						}
						break;
					}
				} else {
					blnOK = false;
				}
			}
		} catch (Exception e) {
			blnOK = false;
		}
		return blnOK;
	}
}
