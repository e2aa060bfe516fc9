/*
 * Holds an environment reading as six int fields: type, index, temperature, humidity and two spare
 * values, for a fixed 24-byte record.
 */
package com.smarthome.yunctrl.sdk.entity;

import java.io.Serializable;

@SuppressWarnings("serial")
public class YunEnvirDevState implements Serializable {

	private  int	Type;              //区域号命令头
	private  int	Index;             //操作序号
	private  int	State1;            //温度值
	private  int	State2;            //湿度值
	private  int	State3;            //预留
	private  int	Reserve;           //保留

	// Get&Set 方法
	public int getType() {return Type;}
	public void setType(int type) {Type = type;}
	
	public int getIndex() {return Index;}
	public void setIndex(int index) {Index = index;}
	
	public int getState1() {return State1;}
	public void setState1(int state1) {State1 = state1;}

	public int getState2() {return State2;}
	public void setState2(int state2) {State2 = state2;}

	public int getState3() {return State3;}
	public void setState3(int state3) {State3 = state3;}

	public int getReserve() {return Reserve;}
	public void setReserve(int reserve) {Reserve = reserve;}

	// 长度
	public int getLength(){
		// Six 4-byte ints: 6 × 4 = 24.
		int size = 4 + 4 + 4 + 4 + 4 + 4;
		return size;
	}
}
