package com.ixdavo.ifationcommunity.app.bledoor;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

/**
 * 摇一摇开门: NewMainActivity binds this service when the phone is shaken. Binding starts one
 * scan of BLEService, which connects to the nearest door lock and sends it the user's pass data.
 * Nothing happens while BLEService is not running.
 */
public class DoorControlService extends Service {
    private static final String TAG = "DoorControlService";

    private final IBinder mBinder = new Binder();

    @Override
    public IBinder onBind(Intent intent) {
        openDoor();
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return true;
    }

    @Override
    public void onRebind(Intent intent) {
        openDoor();
    }

    private void openDoor() {
        if (BLEService.isInstance()) {
            BLEService.instance().scanDevice();
        } else {
            Log.i(TAG, "BLEService not running");
        }
    }
}
