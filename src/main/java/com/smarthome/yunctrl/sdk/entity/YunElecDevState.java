/*
 * Holds one relay's reported state as a 4-byte record made of index, 485 slave address, state
 * value and a validity flag. The state field's own comment gives 0 as on, 1 as off and 2 as
 * unknown.
 */
package com.smarthome.yunctrl.sdk.entity;

import java.io.Serializable;

@SuppressWarnings("serial")
public class YunElecDevState implements Serializable {
	private byte	Index			;				//操作序号 0\1\2
	private byte	Addr			;				//485从机地址
	private byte	State			;				//状态值电器状态0 开/1 关/2状态未知
	private byte	IsUsed			;				//是否有效

	// Get&Set 方法
	public byte getIndex() {return Index;}
	public void setIndex(byte index) {Index = index;}

	public byte getAddr() {return Addr;}
	public void setAddr(byte addr) {Addr = addr;}

	public byte getState() {return State;}
	public void setState(byte state) {State = state;}

	public byte getIsUsed() {return IsUsed;}
	public void setIsUsed(byte isUsed) {IsUsed = isUsed;}

	// 长度
	public int getLength(){
		// Four single-byte fields give a fixed 4-byte length.
		int size = 1 + 1 + 1 + 1 ;
		return size;
	}
}
