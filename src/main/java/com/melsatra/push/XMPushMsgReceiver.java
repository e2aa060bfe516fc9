/*
 * Handles MiPush callbacks. A successful register command stores its first argument as the
 * registration id, which is then wrapped in the static mXiaoMiInfoPush and saved as "xiaomi_regid"
 * in the "dong_push" preferences. Pass-through messages go to DongPushMsgManager.pushMessageChange
 * and arrived notifications go to pushNotifyMessage.
 */
package com.melsatra.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.melsatra.dongsdk.PushInfo;
import com.melsatra.jnisdk.InfoPush;
import com.fenvoVel.util.LogUtils;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

public class XMPushMsgReceiver extends PushMessageReceiver {
	/**
	 * Static and only assigned on a successful register result, so a failed or non-register
	 * command leaves any earlier id in place.
	 */
	public static String mRegId;
	public static InfoPush mXiaoMiInfoPush;

	@Override
	public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
		String command = message.getCommand();
		List<String> arguments = message.getCommandArguments();
		// The first command argument, or null when there are none; for a successful register it
		// carries the id.
		String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
		if ("register".equals(command)) {
			if (message.getResultCode() == 0L) {
			     //注册结果
				 mRegId = cmdArg1;
				 LogUtils.e("XMPushMsgReceiver.clazz-->>regId:"+mRegId);
			} else {
				LogUtils.e("XMPushMsgReceiver.clazz-->>initXMPush fail");
			}
		} else {
			 LogUtils.e("XMPushMsgReceiver.clazz-->>initXMPush fail  reason:"+message.getReason());
		}
		
		// This runs after any command outcome, so even a later failure rebuilds mXiaoMiInfoPush
		// from the last good mRegId. The preference is only rewritten when that id differs from
		// the stored one.
		if(context != null && !TextUtils.isEmpty(mRegId)){
			SharedPreferences pref = context.getSharedPreferences("dong_push", Context.MODE_PRIVATE);
			String saveRegId = pref.getString("xiaomi_regid", "");
			if(mRegId.equals(saveRegId)){
				mXiaoMiInfoPush = new InfoPush(0, 8, PushInfo.getLanguageType(), saveRegId);
			} else {
				mXiaoMiInfoPush = new InfoPush(0, 8, PushInfo.getLanguageType(), mRegId);
			    SharedPreferences.Editor editor = pref.edit();
			    editor.putString("xiaomi_regid", mRegId);
			    editor.apply();
			}
		}
	}

	@Override
	public void onNotificationMessageArrived(Context context, MiPushMessage message) {
		DongPushMsgManager.pushNotifyMessage(context,message.getTitle(), message.getContent());
	}

	@Override
	public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
		//对应onMessage接受消息方法
		String messageContent = message.getContent();
		LogUtils.e("XMPushMsgReceiver.clazz--->>>onReceivePassThroughMessage message:" + messageContent);
		if(context != null && !TextUtils.isEmpty(messageContent)){
			DongPushMsgManager.pushMessageChange(context,messageContent);
		}
	}

	@Override
	public void onCommandResult(Context context, MiPushCommandMessage message) {
		//此处不使用
	}

}
