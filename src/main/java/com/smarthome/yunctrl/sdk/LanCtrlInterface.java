/*
 * Sends control requests to gateways over the LAN, split into alarm, ehome and gateway groups.
 * Each request method takes the next packet number and has the matching service build the request
 * bytes. It then hands those bytes, the target address and the group's currently registered
 * callback to LanCtrlCommService. Replies are not returned here and arrive only through the
 * registered callback. Listeners should be registered before sending, because each request carries
 * the callback held at send time.
 */
package com.smarthome.yunctrl.sdk;

import com.smarthome.yunctrl.sdk.entity.YunElecDevInfo;
import com.smarthome.yunctrl.sdk.pub.YunCtrlDataFuns;
import com.smarthome.yunctrl.sdk.service.LanCtrlCommService;
import com.smarthome.yunctrl.sdk.service.YunCtrlAlarmService;
import com.smarthome.yunctrl.sdk.service.YunCtrlEhomeService;
import com.smarthome.yunctrl.sdk.service.YunCtrlGatewayService;

import java.util.ArrayList;

public class LanCtrlInterface {

	/**
	 * Shared by all three request groups. lanStartComm and lanStopComm drive its start and stop.
	 */
	private LanCtrlCommService lan = new LanCtrlCommService();
	/**
	 * Last packet number handed out. It is static, so every instance of this class draws from one
	 * sequence.
	 */
	private static int packageID = 0;

	/**
	 * Locks on the class because the counter is static and shared. Values run from 1 to 32767 and
	 * then wrap: at 32767 the counter is reset to 0, and the increment makes the next call return
	 * 1. The very first call returns 1.
	 */
	private int GetNextPacketNo() {
		synchronized (LanCtrlInterface.class) {
			if (packageID >= 32767)
				packageID = 0;
			packageID++;
			return packageID;
		}
	}

	/**
	 * Returns what start_Comm reports, or false if it throws; the exception itself is dropped.
	 */
	public boolean lanStartComm() {
		try {
			return lan.start_Comm();
		} catch (Exception e) {

		}
		return false;
	}

	/**
	 * Returns what stop_Comm reports, or false if it throws.
	 */
	public boolean lanStopComm() {
		try {
			return lan.stop_Comm();
		} catch (Exception e) {

		}

		return false;
	}

	/**
	 * Null until registered. Whatever value it holds at each send is what goes with that request,
	 * so replacing it affects only later sends.
	 */
	private AbstractYunCtrlCallbackProxy.YunCtrlAlarmCallbackImp alarmCallback;

	public void registerYunCtrlAlarmCallbackListener(
			AbstractYunCtrlCallbackProxy.YunCtrlAlarmCallbackImp alarmCallback) {
		this.alarmCallback = alarmCallback;
	}

	private YunCtrlAlarmService alarm = new YunCtrlAlarmService();

	/**
	 * True means only that the bytes were handed off without an exception, not that the gateway
	 * replied; any reply reaches alarmCallback. A packet number is used up even when building the
	 * bytes throws, because the counter advances first. The other request methods follow the same
	 * pattern.
	 */
	public boolean lanAlarmBf(String gsIp) {
		try {
			int iPackNo = GetNextPacketNo();
			byte[] byteRequest = alarm.getAlarmBfBytes(iPackNo);
			lan.sendAlarm(byteRequest, gsIp, alarmCallback);
			return true;
		} catch (Exception e) {
		}
		return false;
	}

	public boolean lanAlarmCf(String gsIp) {
		try {
			int iPackNo = GetNextPacketNo();
			byte[] byteRequest = alarm.getAlarmCfBytes(iPackNo);
			lan.sendAlarm(byteRequest, gsIp, alarmCallback);
			return true;
		} catch (Exception e) {
		}
		return false;
	}

	public boolean lanAlarmJf(String gsIp) {
		try {
			int iPackNo = GetNextPacketNo();
			byte[] byteRequest = alarm.getAlarmJfBytes(iPackNo);
			lan.sendAlarm(byteRequest, gsIp, alarmCallback);
			return true;
		} catch (Exception e) {
		}
		return false;
	}

	public boolean lanAlarmClean(String gsIp) {
		try {
			int iPackNo = GetNextPacketNo();
			byte[] byteRequest = alarm.getAlarmCleanBytes(iPackNo);
			lan.sendAlarm(byteRequest, gsIp, alarmCallback);
			return true;
		} catch (Exception e) {
		}
		return false;
	}

	public boolean lanAlarmState(String gsIp) {
		try {
			int iPackNo = GetNextPacketNo();
			byte[] byteRequest = alarm.getAlarmStateBytes(iPackNo);
			lan.sendAlarm(byteRequest, gsIp, alarmCallback);
			return true;
		} catch (Exception e) {
		}
		return false;
	}

	public boolean lanAlarmRecord(String gsIp) {
		try {
			int iPackNo = GetNextPacketNo();
			byte[] byteRequest = alarm.getAlarmRecordBytes(iPackNo);
			lan.sendAlarm(byteRequest, gsIp, alarmCallback);
			return true;
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * Callback passed with every ehome request, read at send time, and null until registered.
	 */
	private AbstractYunCtrlCallbackProxy.YunCtrlEhomeCallbackImp ehomeCallback;

	public void registerYunCtrlEhomeCallbackListener(
			AbstractYunCtrlCallbackProxy.YunCtrlEhomeCallbackImp ehomeCallback) {
		this.ehomeCallback = ehomeCallback;
	}

	private YunCtrlEhomeService ehome = new YunCtrlEhomeService();

	/**
	 * The packet number goes first and the other parameters follow in their given order. The
	 * service decides how they are encoded.
	 */
	public boolean lanEhomeOpen(String gsIp, int key, int ctrlType,
			int ctrlTime) {
		try {
			int iPackNo = GetNextPacketNo();
			byte[] byteRequest = ehome.getEhomeOpenBytes(iPackNo, key,
					ctrlType, ctrlTime);
			lan.sendEhome(byteRequest, gsIp, ehomeCallback);
			return true;
		} catch (Exception e) {
		}

		return false;
	}

	public boolean lanEhomeClose(String gsIp, int key, int ctrlType,
			int ctrlTime) {
		try {
			int iPackNo = GetNextPacketNo();
			byte[] byteRequest = ehome.getEhomeCloseBytes(iPackNo, key,
					ctrlType, ctrlTime);
			lan.sendEhome(byteRequest, gsIp, ehomeCallback);
			return true;
		} catch (Exception e) {
		}

		return false;
	}

	public boolean lanEhomeScene(String gsIp, int key, int ctrlType) {
		try {
			int iPackNo = GetNextPacketNo();
			byte[] byteRequest = ehome.getEhomeSceneBytes(iPackNo, key,
					ctrlType);
			lan.sendEhome(byteRequest, gsIp, ehomeCallback);
			return true;
		} catch (Exception e) {
		}

		return false;
	}

	/**
	 * The device list and count are handed to the service unchanged. Any mismatch between num and
	 * dev.size() is left to the service.
	 */
	public boolean lanEhomeConfigSet(String gsIp, int key, int ctrlType,
			int ctrlTime, int num, ArrayList<YunElecDevInfo> dev) {
		try {
			int iPackNo = GetNextPacketNo();
			byte[] byteRequest = ehome.getEhomeConfigSetBytes(iPackNo, key,
					ctrlType, ctrlTime, num, dev);
			lan.sendEhome(byteRequest, gsIp, ehomeCallback);
			return true;
		} catch (Exception e) {
		}

		return false;
	}

	public boolean lanEhomeConfigSync(String gsIp, int key, int ctrlType,
			int ctrlTime) {
		try {
			int iPackNo = GetNextPacketNo();
			byte[] byteRequest = ehome.getEhomeConfigSyncBytes(iPackNo, key,
					ctrlType, ctrlTime);
			lan.sendEhome(byteRequest, gsIp, ehomeCallback);
			return true;
		} catch (Exception e) {
		}

		return false;
	}

	public boolean lanEhomeMode(String gsIp) {
		try {
			int iPackNo = GetNextPacketNo();
			byte[] byteRequest = ehome.getEhomeModeBytes(iPackNo);
			lan.sendEhome(byteRequest, gsIp, ehomeCallback);
			return true;
		} catch (Exception e) {
		}

		return false;
	}

	/**
	 * The argument order here is ctrlType before key, unlike the other ehome requests, and they
	 * are passed to getEhomeStateBytes in that same order.
	 */
	public boolean lanEhomeState(String gsIp, int ctrlType, int key) {
		try {
			int iPackNo = GetNextPacketNo();
			byte[] byteRequest = ehome.getEhomeStateBytes(iPackNo, ctrlType,
					key);
			lan.sendEhome(byteRequest, gsIp, ehomeCallback);
			return true;
		} catch (Exception e) {
		}
		return false;
	}

	public boolean lanEhomeIRLearn(String gsIp, int key, int ctrlType,
			int ctrlTime) {
		try {
			int iPackNo = GetNextPacketNo();
			byte[] byteRequest = ehome.getEhomeIRLearnBytes(iPackNo, key,
					ctrlType, ctrlTime);
			lan.sendEhome(byteRequest, gsIp, ehomeCallback);
			return true;
		} catch (Exception e) {
		}
		return false;
	}

	public boolean lanEhomeIRState(String gsIp, int ctrlTime) {
		try {
			int iPackNo = GetNextPacketNo();
			byte[] byteRequest = ehome.getEhomeIRStateBytes(iPackNo, ctrlTime);
			lan.sendEhome(byteRequest, gsIp, ehomeCallback);
			return true;
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * Also hands pswAdmin, together with device type and code, to the service that builds the
	 * request.
	 */
	public boolean lanEhomeEnvirDev(String gsIp, String pswAdmin, int devType,
			int devCode) {
		try {
			int iPackNo = GetNextPacketNo();
			byte[] byteRequest = ehome.getEhomeEnvirDevBytes(iPackNo, pswAdmin,
					devType, devCode);
			lan.sendEhome(byteRequest, gsIp, ehomeCallback);
			return true;
		} catch (Exception e) {
		}
		return false;
	}

	public boolean lanEhomeEnvirState(String gsIp, String pswAdmin,
			int devType, int devCode) {
		try {
			int iPackNo = GetNextPacketNo();
			byte[] byteRequest = ehome.getEhomeEnvirStateBytes(iPackNo,
					pswAdmin, devType, devCode);
			lan.sendEhome(byteRequest, gsIp, ehomeCallback);
			return true;
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * Callback passed with every gateway request, read at send time, and null until registered.
	 */
	private AbstractYunCtrlCallbackProxy.YunCtrlGatewayCallbackImp gatewayCallback;

	public void registerYunCtrlGatewayCallbackListener(
			AbstractYunCtrlCallbackProxy.YunCtrlGatewayCallbackImp gatewayCallback) {
		this.gatewayCallback = gatewayCallback;
	}

	private YunCtrlGatewayService gateway = new YunCtrlGatewayService();

	public boolean lanGatewayIndoorBind(String gsIp, String bindId, int devType) {
		try {
			int iPackNo = GetNextPacketNo();
			byte[] byteRequest = gateway
					.getGatewayIndoorBindBytes(iPackNo, bindId, devType);
			lan.sendGateway(byteRequest, gsIp, gatewayCallback);
			return true;
		} catch (Exception e) {
		}
		return false;
	}

	public boolean lanGatewayIndoorInfo(String gsIp) {
		try {
			int iPackNo = GetNextPacketNo();
			byte[] byteRequest = gateway.getGatewayIndoorInfoBytes(iPackNo);
			lan.sendGateway(byteRequest, gsIp, gatewayCallback);
			return true;
		} catch (Exception e) {
		}
		return false;
	}

	public boolean lanGatewayTKQKNo(String gsIp, int usePN) {
		try {
			int iPackNo = GetNextPacketNo();
			byte[] byteRequest = gateway.getGatewayTKQKNoBytes(iPackNo, usePN);
			lan.sendGateway(byteRequest, gsIp, gatewayCallback);
			return true;
		} catch (Exception e) {
		}
		return false;
	}

	public boolean lanGatewayDevMonitor(String gsIp, int addr, int key) {
		try {
			int iPackNo = GetNextPacketNo();
			byte[] byteRequest = gateway.getGatewayDevMonitorBytes(iPackNo,
					addr, key);
			lan.sendGateway(byteRequest, gsIp, gatewayCallback);
			return true;
		} catch (Exception e) {
		}
		return false;
	}

	public boolean lanGatewayReboot(String gsIp) {
		try {
			int iPackNo = GetNextPacketNo();
			byte[] byteRequest = gateway.getGatewayRebootBytes(iPackNo);
			lan.sendGateway(byteRequest, gsIp, gatewayCallback);
			return true;
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * Unlike the other requests, this one takes no target address. It is sent to the address
	 * returned by YunCtrlDataFuns.getBroadcast() instead of a single gsIp.
	 */
	public boolean lanGatewayScan() {
		try {
			int iPackNo = GetNextPacketNo();
			byte[] byteRequest = gateway.getGatewayScanBytes(iPackNo);
			lan.sendGateway(byteRequest, YunCtrlDataFuns.getBroadcast(),
					gatewayCallback);
			return true;
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * gprsType and newHmac go to the service unchanged. As elsewhere, true only says the send call
	 * did not throw.
	 */
	public boolean lanGatewaySetSerialNo(String gsIp, int gprsType,
			String newHmac) {
		try {
			int iPackNo = GetNextPacketNo();
			byte[] byteRequest = gateway.getGatewaySetSerialNoBytes(iPackNo,
					gprsType, newHmac);
			lan.sendGateway(byteRequest, gsIp, gatewayCallback);
			return true;
		} catch (Exception e) {
		}
		return false;
	}

}
