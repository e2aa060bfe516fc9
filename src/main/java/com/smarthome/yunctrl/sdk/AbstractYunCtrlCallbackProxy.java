/*
 * Groups base classes for the three YunCtrlCallback interfaces: alarm, ehome and gateway. Each
 * base class leaves its core replies abstract, so a subclass must handle them. The remaining
 * replies get bodies that do nothing and return 0, so a subclass overrides only the ones it needs.
 * LanCtrlInterface takes instances of these classes at registration and passes them along with
 * each request of the matching group.
 */
package com.smarthome.yunctrl.sdk;

import com.smarthome.yunctrl.sdk.entity.YunElecDevInfo;
import com.smarthome.yunctrl.sdk.entity.YunElecDevState;
import com.smarthome.yunctrl.sdk.entity.YunEnvirDevInfo;
import com.smarthome.yunctrl.sdk.entity.YunEnvirDevState;
import com.smarthome.yunctrl.sdk.entity.YunTkQkDevNo;

import java.util.ArrayList;

public class AbstractYunCtrlCallbackProxy {

	public abstract static class YunCtrlAlarmCallbackImp implements
			YunCtrlCallback.YunCtrlAlarmCallback {

		public abstract int OnAlarmBf(int errorCode);

		public abstract int OnAlarmCf(int errorCode);

		public abstract int OnAlarmJf(int errorCode);

		public abstract int OnAlarmState(int errorCode, int geDev);

		/**
		 * Record and clean replies are ignored and return 0 unless a subclass overrides them. Bf,
		 * Cf, Jf and state replies must be implemented.
		 */
		public int OnAlarmRecord(int errorCode, int geDev, int totalAmount,
				String sendTime) {
			return 0;
		}

		public int OnAlarmClean(int errorCode) {
			return 0;
		}
	}

	public abstract static class YunCtrlEhomeCallbackImp implements
			YunCtrlCallback.YunCtrlEhomeCallback {

		public abstract int OnEhomeOpen(int errorCode);

		public abstract int OnEhomeClose(int errorCode);

		public abstract int OnEhomeScene(int errorCode);

		public abstract int OnEhomeConfigSet(int errorCode, int pckNo);

		public abstract int OnEhomeConfigSync(int errorCode, int pckNo,
				ArrayList<YunElecDevInfo> yunElecDevInfoList);

		public abstract int OnEhomeMode(int mode);

		public abstract int OnEhomeState(int errorCode, int devType,
				int devCode, int amount,
				ArrayList<YunElecDevState> yunElecDevStateList);

		/**
		 * IR learning, IR state and both environment replies have empty defaults that return 0.
		 * Open, close, scene, config, mode, state and elevator replies stay abstract.
		 */
		public int OnEhomeIRLearn(int key) {
			return 0;
		}

		public int OnEhomeIRState(int errorCode, int devType, int devCode,
				int irState) {
			return 0;
		}

		public int OnEhomeEnvirDev(int errorCode, int devType,
				ArrayList<YunEnvirDevInfo> yunEnvirDevInfoList) {
			return 0;
		}

		public int OnEhomeEnvirState(int errorCode, int idx,
				ArrayList<YunEnvirDevState> yunEnvirDevStateList) {
			return 0;
		}

		public abstract int OnEhomeElevatorCall(int errorCode);
	}

	public abstract static class YunCtrlGatewayCallbackImp implements
			YunCtrlCallback.YunCtrlGatewayCallback {

		public abstract int OnGatewayIndoorBind(int errorCode, int bindgeDev);

		public abstract int OnGatewayIndoorInfo(int errorCode, String id,
				int devType, int geDev);

		/**
		 * Every gateway reply except indoor bind and indoor info defaults to doing nothing and
		 * returning 0. This includes OnGatewayScan, which receives ip, port, hmac and gid values.
		 */
		public int OnGatewayTKQKNo(int errorCode, int gsbCurrency,
				ArrayList<YunTkQkDevNo> yunTkQkDevNoList) {
			return 0;
		}

		public int OnGatewayDevMonitor(int errorCode) {
			return 0;
		}

		public int OnGatewayReboot(int errorCode) {
			return 0;
		}

		public int OnGatewayScan(int ip, int yunCtrlPort, String hmac,
				String gid) {
			return 0;
		}

		public int OnGatewaySetSerialNo(int errorCode) {
			return 0;
		}
	}

}
