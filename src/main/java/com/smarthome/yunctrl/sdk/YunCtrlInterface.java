/*
 * Builds outgoing command packets for three services (alarm, ehome, gateway) and sends incoming
 * tunnel data to the matching service. Each get…Data method takes the next packet number from one
 * static counter, passes it with the caller's arguments to a single service, and returns that
 * service's bytes. If the service throws, the method returns null instead. The register… methods
 * store a callback for each service. onSdkTunnelDataDistribute later hands the stored callback,
 * together with the raw data, to the analysis method of the service chosen by the command type.
 * Callbacks should therefore be registered before incoming data is distributed.
 */
package com.smarthome.yunctrl.sdk;

import com.smarthome.yunctrl.sdk.entity.YunElecDevInfo;
import com.smarthome.yunctrl.sdk.pub.YunCtrlDataFuns;
import com.smarthome.yunctrl.sdk.service.YunCtrlAlarmService;
import com.smarthome.yunctrl.sdk.service.YunCtrlEhomeService;
import com.smarthome.yunctrl.sdk.service.YunCtrlGatewayService;

import java.util.ArrayList;

/**
 * 智能家居 云控 SDK
 */
public class YunCtrlInterface {
	private AbstractYunCtrlCallbackProxy.YunCtrlAlarmCallbackImp alarmCallback;
	private AbstractYunCtrlCallbackProxy.YunCtrlEhomeCallbackImp ehomeCallback;
	private AbstractYunCtrlCallbackProxy.YunCtrlGatewayCallbackImp gatewayCallback;
	/**
	 * Static, so every instance of this class draws from the same sequence of packet numbers.
	 */
	private static int packageID = 0;
	private YunCtrlAlarmService alarm;
	private YunCtrlEhomeService ehome;
	private YunCtrlGatewayService gateway;

	// 包序号
	private int GetNextPacketNo()
	{
		// Once the counter reaches 0x7fff (32767), it is reset to 0 so that the pre-increment
		// below yields 1. The numbers handed out run 1, 2, …, 32767, 1, …, and 0 is never
		// returned.
		if( packageID >= 0x7fff ){
			packageID = 0;
		}
		return ++packageID;
	}
	
	/**
	 * Each instance owns one service of each kind for its whole lifetime. All packet builders and
	 * the distributor use these same objects.
	 */
	public YunCtrlInterface(){
		alarm = new YunCtrlAlarmService();
		ehome = new YunCtrlEhomeService();
		gateway = new YunCtrlGatewayService();
	}

	/**
	 * Replaces any earlier alarm callback. The stored one is passed to the alarm analysis method
	 * for command types 32–35, 80 and 81.
	 */
	public void registerYunCtrlAlarmCallbackListener(AbstractYunCtrlCallbackProxy.YunCtrlAlarmCallbackImp m) {
		this.alarmCallback = m;
	}

	/**
	 * This method sets the pattern for every builder below: a packet number is used up before the
	 * service runs, even if the service then throws. Any exception is swallowed and reported only
	 * as a null result, so callers must check for null.
	 */
	public byte[] getAlarmBfData(){
		try {
			int dwPackageID = GetNextPacketNo();
			return alarm.getAlarmBfBytes(dwPackageID);
		} catch (Exception e) {
			return null;
		}
	}

	public byte[] getAlarmCfData(){
		try {
			int dwPackageID = GetNextPacketNo();
			return alarm.getAlarmCfBytes(dwPackageID);
		} catch (Exception e) {
			return null;
		}
	}

	public byte[] getAlarmJfData(){
		try {
			int dwPackageID = GetNextPacketNo();
			return alarm.getAlarmJfBytes(dwPackageID);
		} catch (Exception e) {
			return null;
		}
	}

	public byte[] getAlarmCleanData(){
		try {
			int dwPackageID = GetNextPacketNo();
			return alarm.getAlarmCleanBytes(dwPackageID);
		} catch (Exception e) {
			return null;
		}
	}

	public byte[] getAlarmStateData(){
		try {
			int dwPackageID = GetNextPacketNo();
			return alarm.getAlarmStateBytes(dwPackageID);
		} catch (Exception e) {
			return null;
		}
	}

	public byte[] getAlarmRecordData(){
		try {
			int dwPackageID = GetNextPacketNo();
			return alarm.getAlarmRecordBytes(dwPackageID);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Replaces any earlier ehome callback. Most command types dispatched in
	 * onSdkTunnelDataDistribute go to the ehome service with this callback.
	 */
	public void registerYunCtrlEhomeCallbackListener(AbstractYunCtrlCallbackProxy.YunCtrlEhomeCallbackImp m) {
		this.ehomeCallback = m;
	}

	public byte[] getEhomeOpenData(int dwType,int dwRoomNo, int dwAreaNo){
		try {
			int dwPackageID = GetNextPacketNo();
			return ehome.getEhomeOpenBytes(dwPackageID,dwType,dwRoomNo,dwAreaNo);
		} catch (Exception e) {
			return null;
		}
	}

	public byte[] getEhomeCloseData(int dwType,int dwRoomNo, int dwAreaNo){
		try {
			int dwPackageID = GetNextPacketNo();
			return ehome.getEhomeCloseBytes(dwPackageID,dwType,dwRoomNo,dwAreaNo);
		} catch (Exception e) {
			return null;
		}
	}

	public byte[] getEhomeSceneData(int dwRoomNo, int dwAreaNo){
		try {
			int dwPackageID = GetNextPacketNo();
			return ehome.getEhomeSceneBytes(dwPackageID,dwRoomNo, dwAreaNo);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * The device list and dwCount are passed to the service separately. This method does not check
	 * that they agree.
	 */
	public byte[] getEhomeConfigSetData(int dwAreaNo, int dwRoomNo, int dwType, int dwCount, ArrayList<YunElecDevInfo> devs){
		try {
			int dwPackageID = GetNextPacketNo();
			return ehome.getEhomeConfigSetBytes(dwPackageID, dwAreaNo,dwRoomNo,dwType, dwCount,devs);
		} catch (Exception e) {
			return null;
		}
	}

	public byte[] getEhomeConfigSyncData(int dwAreaNo, int dwRoomNo, int dwType){
		try {
			int dwPackageID = GetNextPacketNo();
			return ehome.getEhomeConfigSyncBytes(dwPackageID,dwAreaNo,dwRoomNo,dwType);
		} catch (Exception e) {
			return null;
		}
	}
	
	public byte[] getEhomeModeData(){
		try {
			int dwPackageID = GetNextPacketNo();
			return ehome.getEhomeModeBytes(dwPackageID);
		} catch (Exception e) {
			return null;
		}
	}

	public byte[] getEhomeStateData(int dwType,int dwAreaNo){
		try {
			int dwPackageID = GetNextPacketNo();
			return ehome.getEhomeStateBytes(dwPackageID,dwType,dwAreaNo);
		} catch (Exception e) {
			return null;
		}
	}

	public byte[] getEhomeIRLearnData(int dwAreaNo,int dwIndex,int dwKey){
		try {
			int dwPackageID = GetNextPacketNo();
			return ehome.getEhomeIRLearnBytes(dwPackageID,dwAreaNo,dwIndex,dwKey);
		} catch (Exception e) {
			return null;
		}
	}

	public byte[] getEhomeIRStateData(int dwAreaNo){
		try {
			int dwPackageID = GetNextPacketNo();
			return ehome.getEhomeIRStateBytes(dwPackageID,dwAreaNo);
		} catch (Exception e) {
			return null;
		}
	}

	public byte[] getEhomeEnvirDevData(String WifiHost,int Areano,int Index){
		try {
			int dwPackageID = GetNextPacketNo();
			return ehome.getEhomeEnvirDevBytes(dwPackageID,WifiHost,Areano,Index);
		} catch (Exception e) {
			return null;
		}
	}

	public byte[] getEhomeEnvirStateData(String WifiHost,int Areano,int Index){
		try {
			int dwPackageID = GetNextPacketNo();
			return ehome.getEhomeEnvirStateBytes(dwPackageID,WifiHost,Areano,Index);
		} catch (Exception e) {
			return null;
		}
	}

	public byte[] getEhomeElevatorCallData(String WifiHost,int Index){
		try {
			int dwPackageID = GetNextPacketNo();
			return ehome.getEhomeElevatorCallBytes(dwPackageID,WifiHost,Index);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Replaces any earlier gateway callback. It is used for command types 97–100 and 160.
	 */
	public void registerYunCtrlGatewayCallbackListener(AbstractYunCtrlCallbackProxy.YunCtrlGatewayCallbackImp m) {
		this.gatewayCallback = m;
	}

	public byte[] getGatewayIndoorBindData(String IndoorHost,int Operate){
		try {
			int dwPackageID = GetNextPacketNo();
			return gateway.getGatewayIndoorBindBytes(dwPackageID,IndoorHost,Operate);
		} catch (Exception e) {
			return null;
		}
	}

	public byte[] getGatewayIndoorInfoData(){
		try {
			int dwPackageID = GetNextPacketNo();
			return gateway.getGatewayIndoorInfoBytes(dwPackageID);
		} catch (Exception e) {
			return null;
		}
	}

	public byte[] getGatewayTKQKNoData(int Key){
		try {
			int dwPackageID = GetNextPacketNo();
			return gateway.getGatewayTKQKNoBytes(dwPackageID,Key);
		} catch (Exception e) {
			return null;
		}
	}

	public byte[] getGatewayDevMonitorData(int Timer,int Operate){
		try {
			int dwPackageID = GetNextPacketNo();
			return gateway.getGatewayDevMonitorBytes(dwPackageID,Timer,Operate);
		} catch (Exception e) {
			return null;
		}
	}
	
	public byte[] getGatewayRebootData(){
		try {
			int dwPackageID = GetNextPacketNo();
			return gateway.getGatewayRebootBytes(dwPackageID);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * sdk 透传数据分发
	 * @param data 透传消息内容
	 * @return true
	 */
	public boolean onSdkTunnelDataDistribute(byte[] data){
			// 命令类型位于包头第 4 字节起
			int cmdType = YunCtrlDataFuns.bytes2int(data, 4);
			// The command type is read from offset 4, which is where YunTransDataHead.getBytes
			// writes cmdType. Types 16–18, 64–67, 74, 75, 176, 177, 192 and 194 go to ehome. Types
			// 97–100 and 160 go to gateway. Types 32–35, 80 and 81 go to alarm.
			switch (cmdType) {
				case 16:
				case 17:
				case 18:
					ehome.getEhomeAnalysis(ehomeCallback, data);
					return true;
				case 74:
				case 75:
					ehome.getEhomeAnalysis(ehomeCallback, data);
					return true;

				case 176:
				case 177:
				case 192:
				case 194:
					ehome.getEhomeAnalysis(ehomeCallback, data);
					return true;
				case 160:
				case 97:
				case 98:
				case 99:
				case 100:
					gateway.getGatewayAnalysis(gatewayCallback,data);
					return true;

				case 32:
				case 33:
				case 34:
				case 35:
				case 80:
				case 81:
					alarm.getAlarmAnalysis(alarmCallback, data);
					return true;

				case 64:
				case 65:
				case 66:
				case 67:
					ehome.getEhomeAnalysis(ehomeCallback, data);
					return true;
			}
			// Unlisted command types are ignored, but the method still returns true. The result is
			// therefore true for every input that reaches a return.
			return true;
	}
}
