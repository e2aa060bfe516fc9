/*
 * Holds one relay entry as a fixed 28-byte record: six single-byte fields, a 2-byte reserved value
 * and a 20-byte name.
 */
package com.smarthome.yunctrl.sdk.entity;

import java.io.Serializable;

@SuppressWarnings("serial")
public class YunElecDevInfo implements Serializable{
	private byte	JdType;		// 继电器类型
	private byte	Index;		// 继电器操作序号
	private byte	IsUsed;		// 是否使用
	private byte	IsTune;		// 是否场景调制
	private byte	Addr;		// 485从机地址
	private byte	Reserver1;	// 保留
	private short	Reserver2;	// 保留2
	/**
	 * Defaults to a zero-filled 20-byte buffer, so a new entry has an empty name of the full
	 * width.
	 */
	private byte[]	Name = new byte[20];	// 名称

	// Get&Set 方法
	public byte getJdType() {return JdType;}
	public void setJdType(byte jdType) {JdType = jdType;}

	public byte getIndex() {return Index;}
	public void setIndex(byte index) {Index = index;}

	public byte getIsUsed() {return IsUsed;}
	public void setIsUsed(byte isUsed) {IsUsed = isUsed;}

	public byte getIsTune() {return IsTune;}
	public void setIsTune(byte isTune) {IsTune = isTune;}

	public byte getAddr() {return Addr;}
	public void setAddr(byte addr) {Addr = addr;}

	public byte getReserver1() {return Reserver1;}
	public void setReserver1(byte reserver1) {Reserver1 = reserver1;}

	public short getReserver2() {return Reserver2;}
	public void setReserver2(short reserver2) {Reserver2 = reserver2;}

	public byte[] getName() {return Name;}
	public void setName(byte[] name) {
		// Names longer than 20 bytes are cut to their first 20. Shorter or equal arrays are stored
		// as given, without padding. getLength still reports 20 bytes for the name in either case.
		if(name.length > 20){
			byte[] nn = new byte[20];
			System.arraycopy(name, 0, nn, 0, nn.length);
			Name = nn;
		}else{
			Name = name;
		}
	}

	// 长度
	public int getLength(){
		// 6 × 1 + 2 + 20 = 28. This is a constant and does not depend on the actual length of
		// Name.
		int size = 1 + 1 + 1 + 1 + 1 + 1 + 2 + 20;
		return size;
	}
}
