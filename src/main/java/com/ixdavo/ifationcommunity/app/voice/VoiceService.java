package com.ixdavo.ifationcommunity.app.voice;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;
import android.widget.ImageButton;
import android.widget.TextView;

/**
 * 语音控制服务: bound by NewMainActivity. It hands the main screen's voice button to StartVoice
 * (recording, recognition, HDL control) and, while bound, follows network changes through
 * NetWorkChangReceiver, which reconnects or closes the voice control link.
 */
public class VoiceService extends Service {
    private static final String TAG = "VoiceService";

    private final MyBinder mBinder = new MyBinder();
    private NetWorkChangReceiver netWorkChangReceiver;

    public class MyBinder extends Binder {

        public VoiceService getService() {
            return VoiceService.this;
        }

        /**
         * Binds the voice button and its label to StartVoice; hisBean is the house chosen for
         * voice control (may be null: StartVoice then reads the saved one).
         */
        public void setInitData(Context context, TextView sendTextView, ImageButton send, SaveHDLUnitBean hisBean) {
            StartVoice.getInstance().setStartVoiceData(context, sendTextView, send, hisBean);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        netWorkChangReceiver = new NetWorkChangReceiver(new NetWorkChangReceiver.SetOnNetChangeListener() {
            @Override
            public void onNetChangeListener() {
                Log.i(TAG, "onNetChangeListener");
            }
        });
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(netWorkChangReceiver, filter);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onDestroy() {
        if (netWorkChangReceiver != null) {
            unregisterReceiver(netWorkChangReceiver);
            netWorkChangReceiver = null;
        }
        super.onDestroy();
    }
}
