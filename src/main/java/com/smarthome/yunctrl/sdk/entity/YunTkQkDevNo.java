/*
 * Holds the device numbers used for the away-arming query: a short area number, two int device
 * numbers and three single bytes, sized by getLength as a 13-byte record.
 */
package com.smarthome.yunctrl.sdk.entity;

import java.io.Serializable;

//获取离家撒防编号
@SuppressWarnings("serial")
public class YunTkQkDevNo implements Serializable {
	
	private  short AreaNo;
	private  int    DeviceNo1;
	private  int    DeviceNo2;
	private  byte  Index;
	private  byte  Resver;
	private  byte Type;

	// Get&Set 方法
	public byte getType() {return Type;}
	public void setType(byte type) {Type = type;}
	
	public byte getResver() {return Resver;}
	public void setResver(byte resver) {Resver = resver;}
	
	public short getAreaNo() {return AreaNo;}
	public void setAreaNo(short areaNo) {AreaNo = areaNo;}
	
	public int getDeviceNo1() {return DeviceNo1;}
	public void setDeviceNo1(int deviceNo1) {DeviceNo1 = deviceNo1;}

	public int getDeviceNo2() {return DeviceNo2;}
	public void setDeviceNo2(int deviceNo2) {DeviceNo2 = deviceNo2;}

	public byte getIndex() {return Index;}
	public void setIndex(byte index) {Index = index;}


	// 长度
	public int getLength(){
		// 2 (AreaNo) + 4 + 4 (DeviceNo1, DeviceNo2) + 1 + 1 + 1 (Index, Resver, Type) = 13 bytes.
		int size = 2 + 4 + 4 + 1 + 1 + 1 ;
		return size;
	}
}
