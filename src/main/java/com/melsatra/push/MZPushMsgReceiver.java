/*
 * Handles callbacks from the Meizu push SDK, acting only on registration status, pass-through
 * messages and arrived notifications; every other callback is left empty. A non-empty push id is
 * wrapped in the static mMeiZuInfoPush and saved as "meizu_pushid" in the "dong_push" preferences.
 * Message text goes to DongPushMsgManager.pushMessageChange and notifications go to
 * pushNotifyMessage.
 */
package com.melsatra.push;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.melsatra.dongsdk.PushInfo;
import com.melsatra.jnisdk.InfoPush;
import com.fenvoVel.util.LogUtils;
import com.meizu.cloud.pushsdk.MzPushMessageReceiver;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

public class MZPushMsgReceiver extends MzPushMessageReceiver {
	
	/**
	 * Null until onRegisterStatus first sees a non-empty push id, and replaced on every such
	 * callback after that.
	 */
	public static InfoPush mMeiZuInfoPush;

	@Override
	public void onRegister(Context context, String s) {
		//此处不使用
	}

	@Override
	public void onUnRegister(Context context, boolean b) {
		//此处不使用
	}

	@Override
	public void onPushStatus(Context context, PushSwitchStatus pushSwitchStatus) {
		//此处不使用
	}

	/**
	 * The push id is taken from this status callback, not from onRegister, which is left empty.
	 */
	@Override
	public void onRegisterStatus(Context context,RegisterStatus registerStatus) {
		//回调
		LogUtils.e("MZPushMsgReceiver.clazz--->>>onRegisterStatus()  registerStatus:"+registerStatus);
		String pushId = registerStatus.getPushId();
		if(context != null && !TextUtils.isEmpty(pushId)){
			SharedPreferences pref = context.getSharedPreferences("dong_push", Context.MODE_PRIVATE);
			String saveRegId = pref.getString("meizu_pushid", "");
			// The InfoPush is built with the same id either way. The stored value is only
			// rewritten when the new push id differs from the one already saved.
			if(pushId.equals(saveRegId)){
				mMeiZuInfoPush = new InfoPush(0, 10, PushInfo.getLanguageType(), saveRegId);
			} else {
				mMeiZuInfoPush = new InfoPush(0, 10, PushInfo.getLanguageType(), pushId);
			    SharedPreferences.Editor editor = pref.edit();
			    editor.putString("meizu_pushid", pushId);
			    editor.apply();
			}
		}
	}

	@Override
	public void onUnRegisterStatus(Context context,UnRegisterStatus unRegisterStatus) {
		//此处不使用
	}

	@Override
	public void onSubTagsStatus(Context context, SubTagsStatus subTagsStatus) {
		//此处不使用
	}

	@Override
	public void onSubAliasStatus(Context context,SubAliasStatus subAliasStatus) {
		//此处不使用
	}
	
	@Override
	public void onMessage(Context context, String message) {
		LogUtils.e("MZPushMsgReceiver.clazz--->>>onMessage message:" + message);
		if(context != null && !TextUtils.isEmpty(message)){
			DongPushMsgManager.pushMessageChange(context, message);
		}
	}

	/**
	 * This overload reads its text from the intent's "content" extra. Both onMessage overloads
	 * feed the same manager call, and both drop empty text.
	 */
	@Override
	public void onMessage(Context context, Intent intent) {
		//对应flyme3.0版本 接受方法
		String messageStr = intent.getStringExtra("content");
		LogUtils.e("MZPushMsgReceiver.clazz--->>>onMessage flyme3.0 message:" + messageStr);
		if(context != null && !TextUtils.isEmpty(messageStr)){
			DongPushMsgManager.pushMessageChange(context,messageStr);
		}
	}
	
	@Override
	public void onNotificationArrived(Context context, String title,String content, String selfDefineContentString) {
		// Unlike the message handlers, this passes title and content on without checking them. The
		// self-defined content string is not forwarded.
		DongPushMsgManager.pushNotifyMessage(context,title, content);
	}
	
}
