/*
 * Receives JPush broadcasts and routes each one by its action. A new registration id is wrapped in
 * the static mJiGuangInfoPush and stored under "jiguang_regid" in the "dong_push" preferences.
 * Custom messages go to DongPushMsgManager.pushMessageChange and notifications go to
 * DongPushMsgManager.pushNotifyMessage. Any other action is ignored.
 */
package com.melsatra.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.melsatra.dongsdk.PushInfo;
import com.melsatra.jnisdk.InfoPush;
import com.fenvoVel.util.LogUtils;

public class JGPushMsgReceiver extends BroadcastReceiver {
	
	/**
	 * Stays null until the first non-empty registration id arrives, then is replaced on each later
	 * one. Because it is static, it holds only the latest id across all receiver instances.
	 */
	public static InfoPush mJiGuangInfoPush;

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		if(JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())){
			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			LogUtils.e("JGPushMsgReceiver.clazz-->>onReceive()  Registration Id : " + regId);
		    if(context != null && !TextUtils.isEmpty(regId)){
		    	SharedPreferences pref = context.getSharedPreferences("dong_push", Context.MODE_PRIVATE);
				String saveRegId = pref.getString("jiguang_regid", "");
				// Both branches build the same InfoPush from the same id. The preference is only
				// rewritten when the id has changed, so a repeated id causes no disk write, and
				// apply() does that write in the background.
				if(regId.equals(saveRegId)){
					mJiGuangInfoPush = new InfoPush(0, 7, PushInfo.getLanguageType(), saveRegId);
				} else {
					mJiGuangInfoPush = new InfoPush(0, 7, PushInfo.getLanguageType(), regId);
				    SharedPreferences.Editor editor = pref.edit();
				    editor.putString("jiguang_regid", regId);
				    editor.apply();
				}
		    }
		}else if(JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())){
			String messageContent = bundle.getString(JPushInterface.EXTRA_MESSAGE);
			LogUtils.e("JGPushMsgReceiver.clazz-->>onReceive()  message: " + messageContent);
			// Empty or missing message text is dropped here instead of being passed on.
			if(context != null && !TextUtils.isEmpty(messageContent)){
				DongPushMsgManager.pushMessageChange(context, messageContent);
			}
		}else if(JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())){
			String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
			bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			String notifyContent = bundle.getString(JPushInterface.EXTRA_ALERT);
			LogUtils.e("JGPushMsgReceiver.clazz-->>onReceive()->notifyContent:"+notifyContent);
			if(context != null && !TextUtils.isEmpty(notifyContent)){
			   DongPushMsgManager.pushNotifyMessage(context, title, notifyContent);
			}
		}
		
	}
}
