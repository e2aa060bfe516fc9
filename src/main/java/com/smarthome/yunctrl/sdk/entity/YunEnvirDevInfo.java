/*
 * Holds one environment device entry with the same 28-byte layout as YunElecDevInfo: six single
 * bytes, a 2-byte reserved value and a 20-byte name. Here Index selects a colour slot, and IsTune
 * uses 0 for modulated and 1 for not modulated.
 */
package com.smarthome.yunctrl.sdk.entity;

import java.io.Serializable;

@SuppressWarnings("serial")
public class YunEnvirDevInfo implements Serializable{
	private  byte	JdType		  ;//JX_TYPE485=0,		//485继电器
	private  byte	Index		  ;//Index 0黄色1绿色2蓝色3紫色
	private  byte	IsUsed		  ;//0无效，1有效
	private  byte	IsTune		  ;//0调制，1非调制 
	private  byte	Addr		  ;
	private  byte	Reserver1	  ;//保留
	private  short	Reserver2	  ;//保留2
	/**
	 * Starts as a zero-filled 20-byte buffer, giving the full name width before any name is set.
	 */
	private  byte[]	Name = new byte[20];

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
		// Input longer than 20 bytes keeps only its first 20. Shorter arrays are stored unchanged
		// and unpadded, while getLength still counts 20 bytes for the name.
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
		// 6 × 1 + 2 + 20 = 28 bytes, fixed regardless of the stored name.
		int size = 1 + 1 + 1 + 1 + 1 + 1 + 2 + 20;
		return size;
	}
}
