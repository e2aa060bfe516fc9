/*
 * Declares three groups of reply callbacks: alarm, ehome and gateway. Every method returns an int.
 * Every method takes an errorCode first except OnEhomeMode, OnEhomeIRLearn and OnGatewayScan. The
 * groups are nested interfaces, which are implicitly public and static, so a class can implement
 * one group without the others.
 */
package com.smarthome.yunctrl.sdk;

import com.smarthome.yunctrl.sdk.entity.YunElecDevInfo;
import com.smarthome.yunctrl.sdk.entity.YunElecDevState;
import com.smarthome.yunctrl.sdk.entity.YunEnvirDevInfo;
import com.smarthome.yunctrl.sdk.entity.YunEnvirDevState;
import com.smarthome.yunctrl.sdk.entity.YunTkQkDevNo;

import java.util.ArrayList;

/**
 * Reply callbacks of the alarm, ehome and gateway services. AbstractYunCtrlCallbackProxy holds
 * the base classes that implement them.
 */
public interface YunCtrlCallback {

	/**
	 * Of these, only OnAlarmState and OnAlarmRecord carry data besides the error code.
	 * OnAlarmRecord adds a count and a send time as a string.
	 */
	interface YunCtrlAlarmCallback {
		int OnAlarmBf(int errorCode);

		int OnAlarmCf(int errorCode);

		int OnAlarmJf(int errorCode);

		int OnAlarmState(int errorCode, int geDev);

		int OnAlarmRecord(int errorCode, int geDev, int totalAmount, String sendTime);

		int OnAlarmClean(int errorCode);
	}

	/**
	 * OnEhomeConfigSet and OnEhomeConfigSync both carry pckNo. The state and environment replies
	 * deliver their items as ArrayLists of the sdk entity types.
	 */
	interface YunCtrlEhomeCallback {
		int OnEhomeOpen(int errorCode);

		int OnEhomeClose(int errorCode);

		int OnEhomeScene(int errorCode);

		int OnEhomeConfigSet(int errorCode, int pckNo);

		int OnEhomeConfigSync(int errorCode, int pckNo, ArrayList<YunElecDevInfo> yunElecDevInfoList);

		int OnEhomeMode(int mode);

		int OnEhomeState(int errorCode, int devType, int devCode, int amount,
				ArrayList<YunElecDevState> yunElecDevStateList);

		int OnEhomeIRLearn(int key);

		int OnEhomeIRState(int errorCode, int devType, int devCode, int irState);

		int OnEhomeEnvirDev(int errorCode, int devType, ArrayList<YunEnvirDevInfo> yunEnvirDevInfoList);

		int OnEhomeEnvirState(int errorCode, int idx, ArrayList<YunEnvirDevState> yunEnvirDevStateList);

		int OnEhomeElevatorCall(int errorCode);
	}

	/**
	 * OnGatewayScan reports no error code. Its ip arrives as an int, not as a string, together
	 * with a port, hmac and gid.
	 */
	interface YunCtrlGatewayCallback {
		int OnGatewayIndoorBind(int errorCode, int bindgeDev);

		int OnGatewayIndoorInfo(int errorCode, String id, int devType, int geDev);

		int OnGatewayTKQKNo(int errorCode, int gsbCurrency, ArrayList<YunTkQkDevNo> yunTkQkDevNoList);

		int OnGatewayDevMonitor(int errorCode);

		int OnGatewayReboot(int errorCode);

		int OnGatewayScan(int ip, int yunCtrlPort, String hmac, String gid);

		int OnGatewaySetSerialNo(int errorCode);
	}
}
