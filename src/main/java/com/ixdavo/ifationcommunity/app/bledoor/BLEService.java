/*
 * Drives a Bluetooth Low Energy exchange from a bound Android service: a timed scan picks a nearby
 * peripheral, a GATT connection is opened to it, and notifications on one characteristic are
 * turned on. Each notification arrives as a hex string in displayData, which either hands it to
 * BLEAsyncTask to build a byte payload, answers it with an empty write, or, on an "ff" reply,
 * sends the stored payload in numbered 16-byte packets through writeLlsAlertLevel. Connection
 * events and outcomes become Message.arg1 codes for mHandler, which vibrates, shows toasts, posts
 * to RxBus or disconnects. The adapter, the current GATT handle and the connection state are
 * fields shared by the scan, GATT and handler callbacks, so onBind or initialize must set the
 * adapter before scanDevice or connect is called.
 */
package com.ixdavo.ifationcommunity.app.bledoor;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.widget.Toast;

import com.ixdavo.ifationcommunity.app.asynctask.BLEAsyncTask;
import com.ixdavo.ifationcommunity.app.db.model.ReceivePassInfo;
import com.ixdavo.ifationcommunity.app.interfaces.OnItemListener;
import com.ixdavo.ifationcommunity.app.rxutil.RxBus;
import com.ixdavo.ifationcommunity.app.rxutil.RxForGetPassCardFrag;
import com.ixdavo.ifationcommunity.util.ByteUtil;

import java.util.ArrayList;
import java.util.UUID;

/**
 * Keeps its running instance in a static field from onCreate to onDestroy, so other code can reach
 * it through instance() as well as through the binder.
 */
public class BLEService extends Service {
    private String TAG = "BLEService";

    /**
     * Notifications are enabled on RED_UUID and writes go to WRITE_UUID; both characteristics are
     * looked up inside the SERVICE_UUID service.
     */
    public static final UUID RED_UUID = UUID.fromString("");
    public static final UUID SERVICE_UUID = UUID.fromString("");
    public static final UUID WRITE_UUID = UUID.fromString("");
    private BluetoothAdapter mBluetoothAdapter;
    private boolean mScanning;
    private BluetoothGatt mBluetoothGatt;
    private BluetoothManager mBluetoothManager;
    /**
     * Besides the STATE_ constants, the GATT callback stores 4 for any other link state and 5
     * after an MTU change; the code only ever compares this field with STATE_DISCONNECTED.
     */
    private int mConnectionState = STATE_DISCONNECTED;//连接状态
    /**
     * Set in onCreate and cleared in onDestroy, so it is non-null only while the service exists.
     */
    public static BLEService instance;
    private ArrayList<ReceivePassInfo.ReceiveParamsBean> dataParams = null;

    private int number;

    public static boolean isInstance() {
        return instance != null;
    }

    /**
     * Returns the running service, or throws a RuntimeException when onCreate has not run yet or
     * onDestroy has already cleared the field.
     */
    public static BLEService instance() {
        if (isInstance()) return instance;
        throw new RuntimeException("LinphoneService not instantiated yet");
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The adapter is fetched on every bind; a null adapter is only logged and the binder is
        // still returned, leaving connect to reject calls through its own null check.
        mBluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = mBluetoothManager.getAdapter();
        if (mBluetoothAdapter == null) {
            org.linphone.mediastream.Log.d(TAG, "mBluetoothAdapter is null");
        }
        // A new binder per bind; its getService hands clients this same service object.
        return new myIBinder();
    }

    //控制连接蓝牙的状态
    private static final int STATE_DISCONNECTED = 0;
    /**
     * STATE_CONNECTING marks reuse of an existing GATT handle in connect, STATE_CONNECTINGS a
     * newly opened one, and STATE_CONNECTED is set by the GATT callback.
     */
    private static final int STATE_CONNECTING = 1;
    private static final int STATE_CONNECTED = 2;
    private static final int STATE_CONNECTINGS = 3;

    /**
     * Repeats the lookup from onBind for callers that reach the service without binding; false
     * means the system service or the adapter was unavailable, and in the second case
     * mBluetoothAdapter stays null.
     */
    public boolean initialize() {
        if (mBluetoothManager == null) {
            mBluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            if (mBluetoothManager == null) {
                org.linphone.mediastream.Log.e(TAG, "Unable to initialize BluetoothManager.");
                return false;
            }
        }

        mBluetoothAdapter = mBluetoothManager.getAdapter();
        if (mBluetoothAdapter == null) {
            org.linphone.mediastream.Log.e(TAG, "Unable to obtain a BluetoothAdapter.");
            return false;
        }
        return true;
    }

    private class myIBinder extends Binder {
        BLEService getService() {
            return BLEService.this;
        }

    }

    /**
     * Obtained in onCreate and used by mHandler for a 200 ms pulse when a connection comes up.
     */
    private Vibrator vibrator;//震动器

    @Override
    public void onCreate() {
        super.onCreate();
        // Published first so instance() works as soon as the service is created.
        instance = this;
        //服务启动时运行的代码
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }


    private boolean isTime;

    //扫描蓝牙
    public void scanDevice() {

        // Requires mBluetoothAdapter from onBind or initialize; the mScanning check keeps a second
        // scan and a second timeout from being queued while one is running.
        if (mBluetoothAdapter.isEnabled() && !mScanning) {
            //true打开扫描，false关闭
            scanLeDevice(true);
        }
    }

    @Override
    public void onDestroy() {
        //服务销毁时运行的代码
        instance = null;
        // Stopping the scan here clears mScanning, so the pending timeout runnable finds nothing
        // left to stop.
        if (mBluetoothAdapter != null) {
            //停止未结束的扫描，否则扫描超时任务会用到已置空的mBluetoothAdapter
            if (mScanning) {
                scanLeDevice(false);
            }
            mBluetoothAdapter = null;
        }
        // The handle is released here only when the state is not STATE_DISCONNECTED; after a
        // disconnect the GATT callback has already closed and cleared it.
        if (mBluetoothGatt != null && mConnectionState != STATE_DISCONNECTED) {
            mBluetoothGatt.disconnect();
            mBluetoothGatt.close();
            mBluetoothGatt = null;
        }

        if (mBluetoothManager != null) {
            mBluetoothManager = null;
        }

        super.onDestroy();
    }

    private static final long SCAN_PERIOD = 5000;//扫描蓝牙超时时间

    /**
     * true starts a scan and queues a one-shot runnable on mHandler that stops it SCAN_PERIOD ms
     * later if mScanning is still set; false stops it at once and clears the flag.
     */
    private void scanLeDevice(final boolean enable) {
        if (enable) {
            // Stops scanning after a pre-defined scan period.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mScanning) {
                        mScanning = false;
                        mBluetoothAdapter.stopLeScan(mLeScanCallback);
                    }
                }
            }, SCAN_PERIOD);
            mScanning = true;
            mBluetoothAdapter.startLeScan(mLeScanCallback);
        } else {
            mScanning = false;
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
        }
    }

    private String mBluetoothDeviceAddress;//记录当前连接的蓝牙的MAC地址

    /**
     * Returns true once a connection attempt has started, not when it succeeds; the outcome
     * arrives later in onConnectionStateChange. It is reached both from mHandler and from
     * writeLlsAlertLevel on the GATT callback thread.
     */
    public synchronized boolean connect(final String address) {

        if (mBluetoothAdapter == null || address == null) {
            org.linphone.mediastream.Log.w(TAG, "BluetoothAdapter not initialized or unspecified address.");
            return false;
        }
        // Previously connected device.  Try to reconnect.
        if (mBluetoothGatt != null && mBluetoothGatt.connect()) {
            mConnectionState = STATE_CONNECTING;
            return true;
        }

        // getRemoteDevice throws IllegalArgumentException for a malformed address rather than
        // returning null.
        final BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
        if (device == null) {
            org.linphone.mediastream.Log.w(TAG, "Device not found.  Unable to connect.");
            return false;
        }
        // We want to directly connect to the device, so we are setting the autoConnect
        // parameter to false.
        mBluetoothGatt = device.connectGatt(this, false, mGattCallback);
        org.linphone.mediastream.Log.d(TAG, "Trying to create a new connection.");
        mBluetoothDeviceAddress = address;
        // The address is kept so writeLlsAlertLevel can reconnect to the same device after a
        // disconnect has closed the handle.
        mConnectionState = STATE_CONNECTINGS;
        System.out.println("device.getBondState==" + device.getBondState());
        return true;
    }


    /**
     * Last outcome code recorded by mHandler; case 2 reads it so the disconnect toast appears only
     * after a connection had been made (value 1).
     */
    private int stateBluetooth;// 蓝牙扫描状态

    // 管理蓝牙扫描的Handler
    public Handler mHandler = new Handler() {
        // Dispatches on msg.arg1, not msg.what: 1 connected, 2 disconnected, 3 and 4 come from the
        // status-reply branches of displayData, and 5 means BLEAsyncTask gave no payload. Created
        // without a Looper, it is tied to the thread that constructs the service, which also runs
        // the scan timeout, the connect runnable and sendText.
        public void handleMessage(Message msg) {
            switch (msg.arg1) {
                case 1://连接上了
                    vibrator.vibrate(200);
                    stateBluetooth = 1;
                    break;
                case 2://断开了
                    if (stateBluetooth == 1) {
                        Toast.makeText(BLEService.this, "亲摇一摇出了点问题，请重新摇吧！", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 3:
                    Toast.makeText(BLEService.this, "", Toast.LENGTH_SHORT).show();
                    // Notifies RxBus subscribers with an RxForGetPassCardFrag event carrying
                    // false.
                    RxBus.getInstance().post(new RxForGetPassCardFrag(false));
                    stateBluetooth = 30;
                    break;
                case 4:
                    Toast.makeText(BLEService.this, "", Toast.LENGTH_SHORT).show();
                    stateBluetooth = 4;
                    break;
                case 5://开门记录为空

                    Toast.makeText(BLEService.this, "亲没有可用的通行证哦，请联系业主吧！", Toast.LENGTH_SHORT).show();
                    // Disconnecting makes the GATT callback close the handle and send code 2.
                    if (mBluetoothGatt != null) {
                        mBluetoothGatt.disconnect();
                    }
                    stateBluetooth = 5;
                    break;
            }

        }

    };

    // Device scan callback.
    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        // Runs for every advertisement seen; a device whose address matches the prefix and whose
        // signal is stronger than -65 dBm is connected to on mHandler's thread, after the scan is
        // stopped there.
        @Override
        public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
            System.out.println("device>>>>>>>>>>>>" + device.getAddress());
            if (device.getAddress().startsWith("") && rssi > -65) {
                Log.e("device.getAddress()", device.getAddress());
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        isTime = true;
                        scanLeDevice(false);
                        connect(device.getAddress());
                    }
                });
            }
        }
    };


    //处理开锁
    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            isTime = false;
            // Service discovery starts as soon as the link is up; notifications are enabled later,
            // in onServicesDiscovered.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                mConnectionState = STATE_CONNECTED;
                mBluetoothGatt.discoverServices();
                Message msg1 = new Message();
                msg1.arg1 = 1;
                mHandler.sendMessage(msg1);

                org.linphone.mediastream.Log.i(TAG, "Connected to GATT server.");
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // On disconnect the handle is closed and nulled, so the next connect opens a fresh
                // GATT connection instead of reusing this one.
                mConnectionState = STATE_DISCONNECTED;
                Message msg1 = new Message();
                msg1.arg1 = 2;
                mHandler.sendMessage(msg1);
                if (mBluetoothGatt != null) {
                    mBluetoothGatt.close();
                    mBluetoothGatt = null;
                }
                org.linphone.mediastream.Log.i(TAG, "Disconnected from GATT server.");
            } else {
                // Connecting and disconnecting transitions land here and store 4, which matches
                // none of the named constants.
                mConnectionState = 4;
            }
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            mConnectionState = 5;
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // A device lacking SERVICE_UUID is dropped; any non-success status is only logged,
            // leaving the link open with no notifications enabled.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                org.linphone.mediastream.Log.w(TAG, "onServicesDiscovered GATT_SUCCESS: " + status);

                BluetoothGattService service = mBluetoothGatt.getService(SERVICE_UUID);
                if (service == null) {
                    mBluetoothGatt.disconnect();
                    return;
                }
                // Notifications from RED_UUID are what drive displayData through
                // onCharacteristicChanged.
                mBluetoothGatt.setCharacteristicNotification(service.getCharacteristic(RED_UUID), true);

            } else {
                org.linphone.mediastream.Log.w(TAG, "onServicesDiscovered received: " + status);
                System.out.println("onServicesDiscovered received: " + status);
            }
        }

        //蓝牙回调
        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            org.linphone.mediastream.Log.i(TAG, "onCharacteristicRead");

        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            org.linphone.mediastream.Log.i("onCharacteristicChanged", "返回读出的值");
            // The raw bytes become a hex string so displayData can tell replies apart as text.
            String flag = ByteUtil.bytesToHexString(characteristic.getValue());
            displayData(flag);
        }
    };

    private byte[] opendoor = null;
    private boolean isRun;

    //接收数据
    private void displayData(String data) {
        // Sorts each notification by its hex text: longer than 12 characters requests a payload,
        // "ff" asks for the payload to be sent, and the status-reply branches get an empty write
        // plus a handler code; anything else is ignored. It runs on the GATT callback thread, so
        // the 50 ms sleeps pause that thread.
        org.linphone.mediastream.Log.d(TAG, "蓝牙发送的数据" + data);
        if (data != null) {
            System.out.println("DATA##########" + data);
            //长度大于12为获取的开门权限数据
            if (data.length() > 12) {
                // isRun keeps a second task from starting while one is in flight; the task's
                // callback or an "ff" reply clears it.
                if (!isRun) {
                    BLEAsyncTask bleTask = new BLEAsyncTask(new OnItemListener() {
                        @Override
                        public void call(Object items) {
                            if (opendoor != null) {
                                opendoor = null;
                            }

                            // The task result becomes the payload; null means there is nothing to
                            // send, so code 5 makes mHandler toast and disconnect.
                            opendoor = (byte[]) items;
                            if (opendoor == null) {
                                Message msg1 = new Message();
                                msg1.arg1 = 5;
                                mHandler.sendMessage(msg1);
                            }

                            // While still connected, an empty write follows a 50 ms pause; a later
                            // "ff" notification then sends the stored payload.
                            if (mBluetoothGatt != null && mConnectionState != STATE_DISCONNECTED) {
                                try {
                                    Thread.sleep(50);
                                    writeLlsAlertLevel(new byte[]{});
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                            isRun = false;
                        }
                    }, data);
                    bleTask.execute();
                    // Set on this thread right after execute; the callback clears it when the task
                    // finishes.
                    isRun = true;
                }
            } else if (data.equals("ff")) {
                // Clearing isRun here lets a new request start even if the task callback never
                // ran.
                isRun = false;
                //发送命令过去给单片机
                if (opendoor != null) {
                    // opendoor is kept after sending, so a repeated "ff" resends the same payload.
                    sendText(opendoor);
                }
            } else if (data.equals("")) {
                // Answers with an empty write after 50 ms, then code 3 makes mHandler show a toast
                // and post a false RxForGetPassCardFrag.
                try {
                    Thread.sleep(50);
                    writeLlsAlertLevel(new byte[]{});
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Message msg1 = new Message();
                msg1.arg1 = 3;
                mHandler.sendMessage(msg1);
            } else if (data.equals("")) {
                // Same reply handling as the branch above, but code 4 only shows a toast.
                try {
                    Thread.sleep(50);
                    writeLlsAlertLevel(new byte[]{});
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Message msg1 = new Message();
                msg1.arg1 = 4;
                mHandler.sendMessage(msg1);
            }
        }
    }

    //发送开门加工信息
    private void sendText(final byte[] value) {
        // Splits value into 16-byte packets: 0xAA 0x55, the count still to send, the packet index,
        // then up to 12 payload bytes, with unused tail bytes left zero. For 38 bytes rowNum is
        // 38/12+1 = 4, and the packets carry counts 38, 26, 14 and 2, the first three full and the
        // last with 2 bytes. For a multiple of 12, such as 24, the third packet has count 0 and no
        // payload. It runs 10 ms later on mHandler's thread and sleeps 50 ms between writes.
        mHandler.postDelayed(new Runnable() {
            public void run() {
                try {
                    int nn = value.length;//发送的总长度
                    int rowMax = 12;//每行最大长度
                    int rowNum = nn / rowMax + 1;  //12 12 12 2 一共 38
                    for (int j = 0; j < rowNum; j++) {//第一个循环 为一次发送,
                        //第二个循环为 这一次发送的每个字节数
                        //一，头固定为0xaa 0x55
                        //二，长度，剩余内容的长度
                        //三，序列号，发送第几条
                        //四，发送内容
                        byte[] bs = new byte[16];//每包固定 16 字节
                        bs[0] = (byte) 0xAA;
                        bs[1] = (byte) 0x55;
                        bs[2] = (byte) (nn - rowMax * j);//剩余开门信息的长度
                        bs[3] = (byte) j;//发送的序列号，
                        if (rowMax * (j + 1) < nn) {//剩余内容多于一包时发满一包
                            for (int i = 0; i < rowMax; i++) {
                                bs[i + 4] = value[j * rowMax + i];
                            }
                        } else {
                            // The last packet copies exactly the remaining count held in bs[2].
                            for (int i = 0; i < bs[2]; i++) {
                                bs[i + 4] = value[j * rowMax + i];
                            }
                        }
                        // Each packet is a separate characteristic write; a failed write is only
                        // logged, not retried.
                        writeLlsAlertLevel(bs);
                        org.linphone.mediastream.Log.e(TAG, ByteUtil.bytesToHexString(bs) + "");
                        Thread.sleep(50);
                    }

                } catch (NullPointerException | InterruptedException e) {
                    // A NullPointerException anywhere in the loop, including one raised inside
                    // writeLlsAlertLevel, stops the remaining packets.
                    org.linphone.mediastream.Log.e("elian", "```````````````null`````````");
                }
            }
        }, 10);

    }

    //上传信息
    public void writeLlsAlertLevel(byte[] bytes) {

        // Writes to WRITE_UUID inside SERVICE_UUID. With no handle but a known address it starts a
        // reconnect and drops these bytes instead of queueing them. A missing service or
        // characteristic disconnects the link, which leads the callback to close the handle. The
        // flag from writeCharacteristic only says whether the write was started.
        if (mBluetoothGatt == null && mBluetoothDeviceAddress != null) {
            connect(mBluetoothDeviceAddress);
            return;
        }
        BluetoothGattService mLowBatteryService = mBluetoothGatt.getService(SERVICE_UUID);
        if (mLowBatteryService == null) {
            mBluetoothGatt.disconnect();
            return;
        }
        BluetoothGattCharacteristic mAlertLevel = mLowBatteryService.getCharacteristic(WRITE_UUID);
        if (mAlertLevel == null) {
            if (mBluetoothGatt != null && mConnectionState != STATE_DISCONNECTED) {
                mBluetoothGatt.disconnect();
            }
            return;
        }
        mAlertLevel.setValue(bytes);
        boolean flag = mBluetoothGatt.writeCharacteristic(mAlertLevel);
        org.linphone.mediastream.Log.d(TAG, "write TXchar - status=" + flag);
    }

}
