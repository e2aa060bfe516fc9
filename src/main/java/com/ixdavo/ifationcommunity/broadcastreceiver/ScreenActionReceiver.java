/*
 * Reacts to screen-on and screen-off broadcasts. On screen-on it clears isScreenOff and starts the
 * SIP service if it is not ready. It then re-inits push, posts an RxBus event with code 3 and,
 * when registration had failed and no call is active, calls NetworkManager.setPort(). On
 * screen-off it sets isScreenOff and starts a thread that refreshes SIP registrations every five
 * minutes. That thread runs while the flag stays set and the service is ready, so the next
 * screen-on ends it.
 */
package com.ixdavo.ifationcommunity.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.ixdavo.ifationcommunity.app.jpush.InitJPush;
import com.ixdavo.ifationcommunity.app.rxutil.RXForUbiLinphoneService;
import com.ixdavo.ifationcommunity.app.rxutil.RxBus;

import org.linphone.NetworkManager;
import org.linphone.UbiLinphoneManager;
import org.linphone.UbiLinphoneService;

/**
 * 监听屏幕亮灭，亮屏时通过 rxbus 分发
 * */
public class ScreenActionReceiver extends BroadcastReceiver {

    /**
     * Shared between onReceive and the keep-alive thread; clearing it on screen-on makes the loop
     * exit at its next check.
     */
    private boolean isScreenOff;
    private Thread registerThread;

    /**
     * Screen on: make sure the SIP service runs, re-init push, notify subscribers and retry a
     * failed registration. Screen off: start a keep-alive loop.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
            isScreenOff = false;
            System.err.println("ScreenActionReceiver_屏幕亮起 isScreenOff "+isScreenOff);

            if(!UbiLinphoneService.isReady()) {
                // From Android 8.0 (API 26) a background app has to start the service with
                // startForegroundService.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(new Intent().setAction(Intent.ACTION_MAIN).setClass(context, UbiLinphoneService.class));
                } else {
                    context.startService(new Intent().setAction(Intent.ACTION_MAIN).setClass(context, UbiLinphoneService.class));
                }
            }

            InitJPush.getInstance().initJpush();

            RxBus.getInstance().post(new RXForUbiLinphoneService(3));

            if(UbiLinphoneService.isFailToRegister && !UbiLinphoneService.isCallingNow){
                NetworkManager.setPort();
            }

        }else if(intent.getAction().equals(Intent.ACTION_SCREEN_OFF)){
            isScreenOff = true;
            System.err.println("ScreenActionReceiver_屏幕锁了 isScreenOff "+isScreenOff);
            registerThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Both conditions are checked only after each sleep, so the loop can outlive
                    // the screen-on by up to one sleep.
                    while (isScreenOff&&UbiLinphoneService.isReady()) {
                        if (UbiLinphoneManager.getLcIfManagerNotDestroyedOrNull() != null) {
                            UbiLinphoneManager.getLc().refreshRegisters();
                            System.err.println("屏幕锁了 广播心跳");
                        }
                        try {
                            // 300000 ms is 5 minutes between refreshes; an interrupt is only
                            // printed and the loop goes on.
                            Thread.sleep(300000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            registerThread.start();
        }
    }

}
