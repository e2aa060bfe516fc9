package com.ixdavo.ifationcommunity.app.bledoor;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.List;

/**
 * 蓝牙摇一摇开门: connects to a door lock by its MAC address and writes the unlock frame for the
 * user's building, unit and room, on the lock's service and write characteristic (the UUIDs of
 * BLEService). The outcome comes back through onGattResult: 0 when the lock took the frame, a
 * GATT status or -1 otherwise.
 */
public abstract class BleApi {
    private static final String TAG = "BleApi";

    /** A door lock and the room the unlock is asked for. */
    public static class BleDevice {
        public String mac;
        public int build;
        public int unit;
        public int room;
    }

    private Context mContext;
    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothGatt mBluetoothGatt;
    private BleDevice mCurrent;
    private boolean mBusy;

    /** Called on the main thread with the outcome of each unlock: 0 is success. */
    public abstract void onGattResult(int status);

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private void postResult(final int status) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                onGattResult(status);
            }
        });
    }

    public void start(Context context) {
        mContext = context.getApplicationContext();
        BluetoothManager manager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
        if (manager != null) {
            mBluetoothAdapter = manager.getAdapter();
        }
        if (mBluetoothAdapter == null) {
            Log.e(TAG, "Unable to obtain a BluetoothAdapter.");
        }
    }

    /**
     * Unlocks the first lock of the list. A call while an unlock is running is ignored.
     */
    public synchronized void unlock(List<BleDevice> devices) {
        if (mBusy || devices == null || devices.isEmpty()) {
            return;
        }
        if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
            onGattResult(-1);
            return;
        }
        mCurrent = devices.get(0);
        BluetoothDevice device;
        try {
            device = mBluetoothAdapter.getRemoteDevice(mCurrent.mac);
        } catch (IllegalArgumentException e) {
            onGattResult(-1);
            return;
        }
        mBusy = true;
        mBluetoothGatt = device.connectGatt(mContext, false, mGattCallback);
        if (mBluetoothGatt == null) {
            finish(-1);
        }
    }

    /**
     * The unlock frame, in the packet form of BLEService.sendText: 0xAA 0x55 head, the length of
     * the content, the sequence number (0, a single packet), then the content: building, unit and
     * room (two bytes, high byte first).
     */
    private byte[] unlockFrame(BleDevice device) {
        byte[] bs = new byte[8];
        bs[0] = (byte) 0xAA;
        bs[1] = (byte) 0x55;
        bs[2] = 4;
        bs[3] = 0;
        bs[4] = (byte) device.build;
        bs[5] = (byte) device.unit;
        bs[6] = (byte) (device.room >> 8);
        bs[7] = (byte) device.room;
        return bs;
    }

    private synchronized void finish(int status) {
        if (mBluetoothGatt != null) {
            mBluetoothGatt.disconnect();
            mBluetoothGatt.close();
            mBluetoothGatt = null;
        }
        if (mBusy) {
            mBusy = false;
            postResult(status);
        }
    }

    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                finish(status != BluetoothGatt.GATT_SUCCESS ? status : -1);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (status != BluetoothGatt.GATT_SUCCESS) {
                finish(status);
                return;
            }
            BluetoothGattService service = gatt.getService(BLEService.SERVICE_UUID);
            BluetoothGattCharacteristic characteristic = service == null ? null : service.getCharacteristic(BLEService.WRITE_UUID);
            if (characteristic == null) {
                finish(-1);
                return;
            }
            characteristic.setValue(unlockFrame(mCurrent));
            if (!gatt.writeCharacteristic(characteristic)) {
                finish(-1);
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            finish(status);
        }
    };
}
