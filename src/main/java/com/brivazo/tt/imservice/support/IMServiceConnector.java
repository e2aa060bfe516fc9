/*
 * Wraps one bind of the Android service. connect binds with auto-create, the connection callback
 * stores the service from its binder and notifies the subclass, and disconnect unbinds and clears
 * the stored service. isConnect is static, so it is shared by every connector instance and
 * reflects whichever one changed it last.
 */
package com.brivazo.tt.imservice.support;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.brivazo.tt.utils.Logger;

import org.linphone.UbiLinphoneService;

/**
 * Binds to UbiLinphoneService; subclasses get onIMServiceConnected once getIMService() is set.
 */
public abstract class IMServiceConnector {

    protected static Logger logger = Logger.getLogger(IMServiceConnector.class);

    public static boolean isConnect = false;

    private UbiLinphoneService imService;

    private ServiceConnection imServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            logger.d("im#onService(imService)Connected");
            // The first service is kept. If the binder is of another type, isConnect still turns
            // true and onIMServiceConnected runs while getIMService() returns null.
            if (imService == null && service instanceof UbiLinphoneService.UbiServiceBinder) {
                imService = ((UbiLinphoneService.UbiServiceBinder) service).getService();
            }
            isConnect = true;
            IMServiceConnector.this.onIMServiceConnected();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            logger.d("im#onService(imService)Disconnected");
            isConnect = false;
            imService = null;
            IMServiceConnector.this.onServiceDisconnected();
        }
    };

    public UbiLinphoneService getIMService() {
        return imService;
    }

    public abstract void onIMServiceConnected();

    public abstract void onServiceDisconnected();

    public boolean connect(Context ctx) {
        logger.d("im#connect imService");
        Intent intent = new Intent(ctx, UbiLinphoneService.class);
        return ctx.bindService(intent, imServiceConnection, Context.BIND_AUTO_CREATE);
    }

    public void disconnect(Context ctx) {
        logger.d("im#disconnect imService");
        try {
            ctx.unbindService(imServiceConnection);
        } catch (IllegalArgumentException e) {
            logger.w("im#disconnect: " + e.getMessage());
        }
        isConnect = false;
        imService = null;
    }
}
