/*
 * Holds the five int fields of a packet header and serializes them to bytes in a fixed order. Each
 * field occupies four bytes at the offsets noted beside it, for a 20-byte header. The distributor
 * in YunCtrlInterface relies on this layout when it reads the command type at offset 4.
 */
package com.smarthome.yunctrl.sdk.entity;

import com.smarthome.yunctrl.sdk.pub.YunCtrlDataFuns;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The offset comments on the fields define the wire layout. Any change to the field order in
 * getBytes must keep these offsets.
 */
public class YunTransDataHead{
	private int systemType;			// 系统类型 0-3
	private int cmdType;			// 命令类型 4-7
	private int directFlag;			// 直向标志 8-11
	private int seqPacket;			// 包序列号 12-15
	private int dataSize;			// 数据长度 16-19

	// Get&Set 方法
	public int getSystemType() {return systemType;}
	public void setSystemType(int systemType) {this.systemType = systemType;}

	public int getCmdType() {return cmdType;}
	public void setCmdType(int cmdType) {this.cmdType = cmdType;}

	public int getDirectFlag() {return directFlag;}
	public void setDirectFlag(int directFlag) {this.directFlag = directFlag;}

	public int getSeqPacket() {return seqPacket;}
	public void setSeqPacket(int seqPacket) {this.seqPacket = seqPacket;}

	public int getDataSize() {return dataSize;}
	public void setDataSize(int dataSize) {this.dataSize = dataSize;}

	/**
	 * 获得数据包字节流
	 *
	 * @param trans 包头
	 * @return 包头字节流，失败返回 null
	 */
	public byte[] getBytes(YunTransDataHead trans)
	{
		ByteArrayOutputStream adat = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(adat);
		try {
			// The write order fixes the offsets: systemType at 0, cmdType at 4, directFlag at 8,
			// seqPacket at 12 and dataSize at 16.
			out.write(YunCtrlDataFuns.intToByte(trans.getSystemType()));
			out.write(YunCtrlDataFuns.intToByte(trans.getCmdType()));

			out.write(YunCtrlDataFuns.intToByte(trans.getDirectFlag()));
			out.write(YunCtrlDataFuns.intToByte(trans.getSeqPacket()));

			out.write(YunCtrlDataFuns.intToByte(trans.getDataSize()));
			return adat.toByteArray();
		} catch (IOException e) {
			// The stream only writes to memory. An IOException is printed, and the caller receives
			// null rather than a partial header.
			e.printStackTrace();
		}

		return null;
	}

	// 长度
	public int getLength(){
		// Five 4-byte fields: 5 × 4 = 20, matching the offsets 0–19 noted on the fields.
		int size = 4 + 4 + 4 + 4 + 4 ;
		return size;
	}
}
