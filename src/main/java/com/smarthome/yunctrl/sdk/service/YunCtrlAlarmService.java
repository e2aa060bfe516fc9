/*
 * Builds alarm request packets and parses alarm replies in one wire format. Each packet is a
 * 20-byte header of five little-endian ints (system type, command, direction, sequence, payload
 * size) followed by the payload. Each builder fills a header with system type 3, direction 1 and
 * the caller's sequence number, serializes it through getHeadBytes, and appends a payload.
 * getAlarmAnalysis reads the same header layout back, accepts direction-0 replies, and turns each
 * known command's payload into one callback call.
 */
package com.smarthome.yunctrl.sdk.service;

import com.smarthome.yunctrl.sdk.AbstractYunCtrlCallbackProxy;
import com.smarthome.yunctrl.sdk.entity.YunTransDataHead;
import com.smarthome.yunctrl.sdk.pub.YunCtrlDataFuns;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class YunCtrlAlarmService
{
	/**
	 * Writes the five fields in the order the parsers read them, each as four bytes low byte first
	 * through intToByte, giving 20 bytes in all.
	 */
	private byte[] getHeadBytes(YunTransDataHead head)
	{
		   try
		   {
                ByteArrayOutputStream outputBuffer = new ByteArrayOutputStream();
                DataOutputStream outputDataStream = new DataOutputStream(outputBuffer);
                
                outputDataStream.write(YunCtrlDataFuns.intToByte(head.getSystemType()));    
                outputDataStream.write(YunCtrlDataFuns.intToByte(head.getCmdType()));  
                outputDataStream.write(YunCtrlDataFuns.intToByte(head.getDirectFlag()));
                outputDataStream.write(YunCtrlDataFuns.intToByte(head.getSeqPacket()));
                outputDataStream.write(YunCtrlDataFuns.intToByte(head.getDataSize()));

                return outputBuffer.toByteArray();
		   }
		   catch(IOException ex)
		   {
			    ex.printStackTrace();
			    return null;
		   }

	}
	
	/**
	 * 布防命令字节数组
	 * @param arg 业务序列号
	 * @return
	 */
	public byte[] getAlarmBfBytes(int arg)
	{
		//布防
  		YunTransDataHead head = new YunTransDataHead();
  		
  		head.setSystemType(3);//云管理
  		head.setCmdType(0x20);//业务命令字
  		head.setDirectFlag(1);//请求
  		head.setSeqPacket(arg);//业务序列号,由发送方填写
  		head.setDataSize(27);//数据载荷字段总长度-包括(布防和防区)

  		byte[] headBytes = this.getHeadBytes(head);

  		// Java zero-fills the new array, so payload bytes 0 to 19 stay zero and only 20 to 26 are
  		// set. The full packet is 20 + 27 = 47 bytes.
  		byte[] dataBytes = new byte[head.getDataSize()];

  		dataBytes[20]=(byte)0x13;
    	dataBytes[21]=(byte)0xFF;
    	dataBytes[22]=(byte)0xFF;
    	dataBytes[23]=(byte)0xFF;
    	dataBytes[24]=(byte)0xFF;
    	dataBytes[25]=(byte)0xFF;
    	dataBytes[26]=(byte)0xFF;
  		
  		byte[] result = new byte[headBytes.length + dataBytes.length];
  		System.arraycopy(headBytes, 0, result, 0, headBytes.length);
  		System.arraycopy(dataBytes, 0, result, headBytes.length, dataBytes.length);

  		return result;
	}
	
	/**
	 * 紧急布防命令字节数组
	 * @param arg 业务序列号
	 * @return
	 */
	public byte[] getAlarmJfBytes(int arg)
	{
		//紧急布防
  		YunTransDataHead head = new YunTransDataHead();
  		
  		head.setSystemType(3);//云管理
  		head.setCmdType(0x22);//业务命令字
  		head.setDirectFlag(1);//请求
  		head.setSeqPacket(arg);//业务序列号,由发送方填写
  		head.setDataSize(27);//数据载荷字段总长度-包括(布防和防区)

  		byte[] headBytes = this.getHeadBytes(head);

  		// Uses the same 27-byte payload as getAlarmBfBytes; only the command value differs.
  		byte[] dataBytes = new byte[head.getDataSize()];

  		dataBytes[20]=(byte)0x13;
    	dataBytes[21]=(byte)0xFF;
    	dataBytes[22]=(byte)0xFF;
    	dataBytes[23]=(byte)0xFF;
    	dataBytes[24]=(byte)0xFF;
    	dataBytes[25]=(byte)0xFF;
    	dataBytes[26]=(byte)0xFF;
  		
  		byte[] result = new byte[headBytes.length + dataBytes.length];
  		System.arraycopy(headBytes, 0, result, 0, headBytes.length);
  		System.arraycopy(dataBytes, 0, result, headBytes.length, dataBytes.length);

  		return result;
	}
	
	/**
	 * 撤防命令字节数组
	 * @param arg 业务序列号
	 * @return
	 */
	public byte[] getAlarmCfBytes(int arg)
	{
		//撤防
  		YunTransDataHead head = new YunTransDataHead();
  		
  		head.setSystemType(3);//云管理
  		head.setCmdType(0x21);//业务命令字
  		head.setDirectFlag(1);//请求
  		head.setSeqPacket(arg);//业务序列号,由发送方填写
  		head.setDataSize(27);//数据载荷字段总长度-包括(布防和防区)

  		byte[] headBytes = this.getHeadBytes(head);

  		// Uses the same 27-byte payload as getAlarmBfBytes, sent under command 0x21.
  		byte[] dataBytes = new byte[head.getDataSize()];

  		dataBytes[20]=(byte)0x13;
    	dataBytes[21]=(byte)0xFF;
    	dataBytes[22]=(byte)0xFF;
    	dataBytes[23]=(byte)0xFF;
    	dataBytes[24]=(byte)0xFF;
    	dataBytes[25]=(byte)0xFF;
    	dataBytes[26]=(byte)0xFF;
  		
  		byte[] result = new byte[headBytes.length + dataBytes.length];
  		System.arraycopy(headBytes, 0, result, 0, headBytes.length);
  		System.arraycopy(dataBytes, 0, result, headBytes.length, dataBytes.length);

  		return result;
	}
	
	/**
	 * 清除报警命令字节数组
	 * @param arg 业务序列号
	 * @return
	 */
	public byte[] getAlarmCleanBytes(int arg)
	{
		//清除报警
  		YunTransDataHead head = new YunTransDataHead();
  		
  		head.setSystemType(3);//云管理
  		head.setCmdType(0x23);//业务命令字
  		head.setDirectFlag(1);//请求
  		head.setSeqPacket(arg);//业务序列号,由发送方填写
  		head.setDataSize(27);//数据载荷字段总长度-包括(布防和防区)

  		byte[] headBytes = this.getHeadBytes(head);

  		// Uses the same 27-byte payload again, sent under command 0x23.
  		byte[] dataBytes = new byte[head.getDataSize()];

  		dataBytes[20]=(byte)0x13;
    	dataBytes[21]=(byte)0xFF;
    	dataBytes[22]=(byte)0xFF;
    	dataBytes[23]=(byte)0xFF;
    	dataBytes[24]=(byte)0xFF;
    	dataBytes[25]=(byte)0xFF;
    	dataBytes[26]=(byte)0xFF;
  		
  		byte[] result = new byte[headBytes.length + dataBytes.length];
  		System.arraycopy(headBytes, 0, result, 0, headBytes.length);
  		System.arraycopy(dataBytes, 0, result, headBytes.length, dataBytes.length);

  		return result;
	}
	
	/**
	 * 获取报警状态命令字节数组
	 * @param arg 业务序列号
	 * @return
	 */
	public byte[] getAlarmStateBytes(int arg)
	{
		//获取报警设备状态
  		YunTransDataHead head = new YunTransDataHead();
  		
  		head.setSystemType(3);//云管理
  		head.setCmdType(0x50);//业务命令字
  		head.setDirectFlag(1);//请求
  		head.setSeqPacket(arg);//业务序列号,由发送方填写
  		head.setDataSize(0);//数据载荷字段总长度

  		byte[] headBytes = this.getHeadBytes(head);

  		// Sends a header-only request with dataSize 0, so the packet is just the 20 header bytes.
  		byte[] result = new byte[headBytes.length];
  		System.arraycopy(headBytes, 0, result, 0, headBytes.length);

  		return result;
	}
	
	/**
	 * 获取报警记录命令字节数组
	 * @param arg 业务序列号
	 * @return
	 */
	public byte[] getAlarmRecordBytes(int arg)
	{
		//获取报警记录状态
  		YunTransDataHead head = new YunTransDataHead();
  		
  		head.setSystemType(3);//云管理
  		head.setCmdType(0x51);//业务命令字
  		head.setDirectFlag(1);//请求
  		head.setSeqPacket(arg);//业务序列号,由发送方填写
  		head.setDataSize(0);//数据载荷字段总长度

  		byte[] headBytes = this.getHeadBytes(head);

  		// Uses the same header-only, 20-byte layout as getAlarmStateBytes, with command 0x51.
  		byte[] result = new byte[headBytes.length];
  		System.arraycopy(headBytes, 0, result, 0, headBytes.length);

  		return result;
	}
	
	/**
	 * Returns true once a reply passes the header checks, even when no callback fires because the
	 * command is unknown or the payload is too short. It returns false for packets of 20 bytes or
	 * fewer, requests, empty or oversized payloads, and any exception, including one from a null
	 * callback.
	 */
	public boolean getAlarmAnalysis(AbstractYunCtrlCallbackProxy.YunCtrlAlarmCallbackImp callback,byte[] data)
	{
		try
    	{
			 // A length over 20 means at least one byte follows the header.
			 if(data.length > 20)
	    	 {
	    		//读取数据包头
	    		YunTransDataHead head = new YunTransDataHead();
	    		head.setSystemType(YunCtrlDataFuns.bytes2int(data, 0));
	    		
				head.setCmdType(YunCtrlDataFuns.bytes2int(data, 4));
				head.setDirectFlag(YunCtrlDataFuns.bytes2int(data, 8));
				head.setSeqPacket(YunCtrlDataFuns.bytes2int(data, 12));
				head.setDataSize(YunCtrlDataFuns.bytes2int(data, 16));
				
				//服务器到客户端应答数据
				if(head.getDirectFlag() == 0 && head.getDataSize() > 0 && head.getDataSize() <= data.length - 20)
				{
			    	//读取数据载荷
				    byte[] dataBytes = new byte[head.getDataSize()];
				    // The payload starts at offset 20, so with dataSize 5 bytes 20 to 24 are
				    // copied.
				    System.arraycopy(data, 20 , dataBytes, 0, head.getDataSize());

				    switch(head.getCmdType())
				    {
						// A payload of exactly 4 bytes carries only the leading int, which is
						// passed with -1 as the state. Five or more bytes add byte 4, widened from
						// a signed byte, and 1 to 3 bytes call nothing.
						case 0x50:
						{
							//(服务器->客户端)报警状态获取应答
							if(dataBytes.length == 4)
			                {
								//返回失败值
				                callback.OnAlarmState(YunCtrlDataFuns.bytes2int(dataBytes, 0), -1);
			                }
			                else if(dataBytes.length >= 5)
			                {
			                    callback.OnAlarmState(YunCtrlDataFuns.bytes2int(dataBytes, 0), dataBytes[4]);
			                }
						}
						break;
						// Four bytes give the int with -1, -1 and "". Twenty-six or more add bytes
						// 4 and 5 plus text from offset 6; sizes 5 to 25 call nothing.
						case 0x51:
						{
							//(服务器->客户端)报警记录获取应答
				    		if(dataBytes.length == 4)
			                {
				                callback.OnAlarmRecord(YunCtrlDataFuns.bytes2int(dataBytes, 0), -1, -1, "");
			                }
			                else if(dataBytes.length >= 26)
			                {
			                    // The text runs to a zero byte or the payload end, so it spans at
			                    // most dataSize - 6 bytes, such as 20 bytes for a 26-byte payload.
			                    callback.OnAlarmRecord(YunCtrlDataFuns.bytes2int(dataBytes, 0), dataBytes[4], dataBytes[5],
                                  YunCtrlDataFuns.byteToString(dataBytes,6));
			                }
						}
						break;
						// Each of the four setting replies passes only payload byte 0, as a signed
						// value, to its callback; an empty payload cannot reach here because
						// dataSize must be above 0.
						case 0x20:
						{
							//(服务器->客户端)(布防设置应答)
							if(dataBytes.length >= 1)
							{
								callback.OnAlarmBf(dataBytes[0]);
							}
						}
						break;
						case 0x22:
						{
							//(服务器->客户端)(紧急布防设置应答)
							if(dataBytes.length >= 1)
							{
								callback.OnAlarmJf(dataBytes[0]);
							}
						}
						break;
						case 0x21:
						{
							//(服务器->客户端)(撤防设置应答)
							if(dataBytes.length >= 1)
							{
								callback.OnAlarmCf(dataBytes[0]);
							}
						}
						break;
						case 0x23:
						{
							//(服务器->客户端)(清除报警设置应答)
							if(dataBytes.length >= 1)
							{
								callback.OnAlarmClean(dataBytes[0]);
							}
						}
						break;
					    
					}
				    return true;
				}
            }
  		}
        catch(Exception ex)
        { 
            ex.printStackTrace();
            
        }
		return false;
	}

}
