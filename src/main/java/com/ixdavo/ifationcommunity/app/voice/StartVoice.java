/*
 * Drives a push-to-talk voice assistant that records speech, sends it for recognition and routes
 * understood commands to a building controller over a UDP link. One shared instance is set up
 * through setStartVoiceData, which starts a background loader; the loader waits for the stored
 * project data, picks the saved property, then logs in and keeps retrying each second. Replies
 * from the link arrive in resultListener, which flips isConnect, answers follow-up handshakes,
 * reads the music volume and passes air-conditioner replies to a registered callback. Recognized
 * commands go to CheckModelType only once connected, and spoken replies go through the TTS
 * service.
 */
package com.ixdavo.ifationcommunity.app.voice;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.Constants;
import com.ixdavo.ifationcommunity.app.activity.NewMainActivity;
import com.ixdavo.ifationcommunity.app.entity.VoiceResultBean;
import com.ixdavo.ifationcommunity.app.entity.VoiceResultCode;
import com.ixdavo.ifationcommunity.util.GsonUtil;
import com.ixdavo.ifationcommunity.util.HostSetting;
import com.ixdavo.ifationcommunity.util.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.vallavel.entity.HDLBaseBean;
import com.vallavel.entity.HDLDataBean;
import com.vallavel.entity.HDLDevicesBean;
import com.vallavel.entity.HDLModulesBean;
import com.vallavel.entity.HDLZonesBean;
import com.vallavel.sdk.CommandData;
import com.sonnhe.voicecommand.voicelib.model.VoiceResult;
import com.sonnhe.voicecommand.voicelib.service.AudioRecordService;
import com.sonnhe.voicecommand.voicelib.service.SonnheTTSService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StartVoice {

    private Context mContext;
    private TextView mSendTextView;
    private ImageButton mSend;
    private AudioRecordService mRecordService = null;
    private SonnheTTSService mSonnheTTSService = null;
    private AnimationDrawable mAnimRecord;
    private boolean isRecording = false;
    private boolean isLocalMac = false;
    /**
     * Last known music volume, 30 until a music status reply overwrites it in musicRespon.
     */
    private int voice = 30;
    /**
     * Volatile because the receiver callback writes it while the retry thread and the recognition
     * callback read it.
     */
    public volatile boolean isConnect = false;
    private boolean haveData = true;
    private CheckModelType mCheck;
    private Thread cThread = null;
    private List<HDLDevicesBean> airDevices = new ArrayList<>();
    private PickVoice mPickVoice;
    private SaveHDLUnitBean hisBean;
    /**
     * Public static, so the project data stays shared with other classes and survives beyond any
     * one setStartVoiceData call.
     */
    public static HDLBaseBean baseBean;
    public static HDLDataBean dataBean;
    private AirCallBack mAirCallBack;

    private static StartVoice instance;

    private StartVoice() {
    }

    /**
     * Double-checked locking means concurrent first callers still get a single instance.
     */
    public static StartVoice getInstance() {
        if (instance == null) {
            synchronized (StartVoice.class) {
                if (instance == null) {
                    instance = new StartVoice();
                }
            }
        }
        return instance;
    }

    /**
     * Must be called before an air-conditioner reply (command 6457) arrives, because resultData
     * calls the stored callback without a null check.
     */
    public void callBackAir(AirCallBack mAirCallBack) {
        this.mAirCallBack = mAirCallBack;
    }

    public int getVoice() {
        return voice;
    }

    public void setVoice(int voice) {
        this.voice = voice;
    }

    /**
     * Must run before the send button is used, since sendClick relies on the TTS and record
     * services created here. On later calls the services are kept, because their init methods only
     * build them when null.
     */
    public void setStartVoiceData(Context mContext, TextView mSendTextView, ImageButton mSend, SaveHDLUnitBean hisBean) {
        this.mContext = mContext;
        this.mSendTextView = mSendTextView;
        this.mSend = mSend;
        this.hisBean = hisBean;
        this.mSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendClick();
            }
        });
        initData();
        initRecordService();
        initTTSService();

    }

    /**
     * The loader thread polls storage every 500 ms until project data appears, then selects the
     * property and connects. If baseBean is already loaded or the link is already up, it does
     * nothing, so repeat calls do not reconnect.
     */
    private void initData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!isConnect) {
                    //等待本地数据就绪后再连接
                    while (baseBean == null) {
                        try {
                            baseBean = (HDLBaseBean) SharedPreferencesUtil.readBinary(mContext, "hdl_keydata");
                            GsonUtil.GsonString(baseBean);

                            if (baseBean == null) {
                                try {
                                    Thread.sleep(500);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }

                                continue;
                            } else {
                                // baseBean is already non-null here, so the loop ends after this
                                // pass even if these calls throw and the empty catch swallows the
                                // error.
                                getInitData();
                                initConnect();
                            }

                        } catch (Exception e) {

                        }

                    }
                }
            }
        }).start();

        mCheck = new CheckModelType();
    }

    /**
     * Reloads only baseBean; dataBean keeps pointing at the entry chosen earlier until getInitData
     * runs again.
     */
    public void upBaseData() {
        baseBean = (HDLBaseBean) SharedPreferencesUtil.readBinary(mContext, "hdl_keydata");
    }

    /**
     * Picks dataBean as the entry whose xqid and main id both match the saved choice, then clears
     * hisBean so the match is not repeated. If nothing matches, or no choice was saved, dataBean
     * keeps its previous value.
     */
    public void getInitData() {

        if (hisBean == null) {
            hisBean = (SaveHDLUnitBean) SharedPreferencesUtil.readBinary(mContext, "voice_his_check");
        }
        if (hisBean != null) {
            for (HDLDataBean data : baseBean.getData()) {
                if (data.getXqid() == hisBean.getSaveXqId()
                        && data.getMain().getMainId() == hisBean.getSaveHouseId()) {
                    hisBean = null;
                    dataBean = data;
                    break;
                }
            }
        }
    }

    /**
     * Sends one status query to each music module, found by scanning every zone for TYPE_MUSIC;
     * only the first device of each module is queried.
     */
    private void initMusicVoice() {
        //zones
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (HDLZonesBean zonesBean : dataBean.getZones()) {
                    for (HDLModulesBean modulesBean : zonesBean.getModules()) {
                        if (modulesBean.getTypeCode() == CheckModelType.TYPE_MUSIC) {
                            //音响 zone
                            HDLDevicesBean devicesBean = modulesBean.getDevices().get(0);
                            // Entries 0 and 1 of the command list are the target ids passed to
                            // AddSendData, and entry 2 goes into the text query after "*Z".
                            List<Integer> cmdid = devicesBean.getCmd();
                            String audio = "*Z" + cmdid.get(2) + "STATUS?";
                            try {
                                if (isLocalMac) {
                                    CommandDataForService.AddSendData(Constants.HDL_SWITCH_TYPE[15], cmdid.get(0), cmdid.get(1), CommandDataForService.getMusicBytes(audio), HostSetting.of("255.255.255.255"), Integer.parseInt(dataBean.getProjectParam().getDevPort()));
                                } else {
                                    CommandDataForService.AddSendData(Constants.HDL_SWITCH_TYPE[15], cmdid.get(0), cmdid.get(1), CommandDataForService.getMusicBytes(audio), dataBean.getProjectParam().getServerHost(), Integer.parseInt(dataBean.getProjectParam().getServerPort()));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }).start();
    }

    //连接服务器
    public void initConnect() {

        // Interrupting the old retry thread wakes it from sleep, so it returns instead of running
        // beside the new one.
        if (cThread != null) {
            cThread.interrupt();
        }
        // The receiver is started before the first login request, so a quick reply still reaches
        // resultListener.
        ReceiveAndSendManagerForService.Start(new resultListener());

        connectHttp();
        cThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Sends a login request about once a second until a reply sets isConnect, with the
                // flag checked again after each sleep.
                while (!isConnect) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        return;
                    }
                    if (!isConnect) {
                        connectHttp();
                        NewMainActivity.isFirstVoice = false;
                    }
                }
            }
        });
        cThread.start();
    }

    private void connectHttp() {
        // Without a selected property nothing is sent; the retry thread keeps calling until
        // dataBean is set.
        if (dataBean != null) {
            String mac = dataBean.getProjectParam().getUserName();
            String pass = dataBean.getProjectParam().getDesc();
            String host = dataBean.getProjectParam().getServerHost();
            String port = dataBean.getProjectParam().getServerPort();
            ApproveHttp.getInstance().udp_300d(mac, pass, host, port);
        }
    }

    private class resultListener implements ReceiveAndSendManagerForService.ResultListener {

        @Override
        public void resultData(CommandData data) {
            // Each case checks the payload length before indexing, so short or null payloads are
            // ignored.
            switch (data.Command) {
                case 12304:
                    // A first payload byte of 0xF8 marks the link as up, which stops the retry
                    // thread and triggers the music status queries.
                    if (data.AddBytes != null && data.AddBytes.length > 0
                            && (0xFF & data.AddBytes[0]) == 0xF8) {
                        isConnect = true;
                        NewMainActivity.isFirstVoice = false;
                        initMusicVoice();
                    }
                    break;
                case 12302:
                    // Needs at least 35 bytes and a second-to-last byte of 0x01. Bytes 29 to 34
                    // fill the first six slots of a 7-byte buffer whose last slot is 0x01; for a
                    // 40-byte payload that copies indices 29 to 34.
                    if (data.AddBytes != null && data.AddBytes.length >= 29 + 6
                            && data.AddBytes[data.AddBytes.length - 2] == 0x01) {
                        byte[] getOut = new byte[7];
                        getOut[6] = 0x01;
                        System.arraycopy(data.AddBytes, 29, getOut, 0, 6);
                        //上传在线result
                        String host = dataBean.getProjectParam().getServerHost();
                        String port = dataBean.getProjectParam().getServerPort();
                        ApproveHttp.getInstance().udp_301f(host, port, getOut);
                    }
                    break;
                case 12320:
                    // Responds only when the last payload byte is 0x01, sending the project
                    // credentials back through udp_300f.
                    if (data.AddBytes != null && data.AddBytes.length > 0
                            && data.AddBytes[data.AddBytes.length - 1] == 0x01) {
                        String mac = dataBean.getProjectParam().getUserName();
                        String pass = dataBean.getProjectParam().getDesc();
                        String aliasName = dataBean.getProjectParam().getDesc();
                        String host = dataBean.getProjectParam().getServerHost();
                        String port = dataBean.getProjectParam().getServerPort();
                        ApproveHttp.getInstance().udp_300f(aliasName, mac, pass, host, port);
                    }
                    break;
                case 6447://音响回复
                    // The two ids are joined as decimal text, so subnet 1 with device 23 gives
                    // "123".
                    String fromIP = data.SourceSubnetID + "" + data.SourceDeviceID;
                    musicRespon(data.AddBytes, fromIP);
                    break;
                case 6457://空调回复
                    mAirCallBack.onAirCallBack(data);
                    break;
            }
        }
    }

    /**
     * 音响回复 - 更新vol
     */
    private synchronized void musicRespon(byte[] data, String fromIP) {
        // Synchronized, so volume updates from overlapping replies do not interleave.
        byte[] isResponse = new byte[2];
        if (data == null || data.length < isResponse.length) {
            return;
        }
        System.arraycopy(data, 0, isResponse, 0, isResponse.length);
        // Only replies whose first two bytes equal MUSIC_HEAD_Z are treated as status text.
        if (Arrays.equals(Constants.MUSIC_HEAD_Z, isResponse)) {
            Log.i("===MUSIC_HEAD_Z===", "MUSIC_HEAD_Z");
            //状态返回
            String te = new String(data);
            if (te.contains("VOL")) {
                try {
                    // Takes the digits between "VOL" and the last two characters and stores 79
                    // minus them; a reply ending "VOL49" plus two trailing characters gives 79 -
                    // 49 = 30. A parse failure leaves voice unchanged.
                    voice = 79 - Integer.parseInt(te.substring(te.indexOf("VOL") + 3, te.length() - 2));
                    Log.i("===MUSIC_HEAD_Z===", "vol:" + 40);

                    Log.i("===MUSIC_HEAD_Z===", "vol:" + te.substring(te.indexOf("VOL") + 3, te.length() - 2));

                } catch (Exception e) {

                }
                ArrayList<Integer> vol = new ArrayList<>();
                vol.add(40);
            }
        }
    }

    private void initTTSService() {
        // Created once. Its playback and error callbacks are empty, so TTS failures are not
        // reported.
        if (mSonnheTTSService == null) {
            mSonnheTTSService = new SonnheTTSService(new SonnheTTSService.RequestCallback() {
                @Override
                public void playComplete() {

                }

                @Override
                public void requestError(String msg) {

                }

                @Override
                public void setDataError() {

                }
            }, mContext);
        }

    }

    private void initRecordService() {
        if (mRecordService == null) {
            // Recognition results flow back through this callback; vadEnd ends the recording when
            // silence is detected, just like a second button press.
            mRecordService = new AudioRecordService(new AudioRecordService.RecordCallback() {
                @Override
                public void responseAsr(VoiceResult result) {
                    addMsg(result.getDataText());
                }

                @Override
                public void responseNlpJson(String result) {
                    Gson gson = new Gson();
                    GsonUtil.GsonString(result);
                    try {

                        // A non-200 code makes the service's own message the spoken reply. Any
                        // parse problem, including missing data, falls into the catch and speaks a
                        // fixed fallback reply.
                        VoiceResultCode voiceResult = gson.fromJson(result, VoiceResultCode.class);
                        if (voiceResult.getCode() == 200) {
                            VoiceResultBean mVoiceResultBean = gson.fromJson(voiceResult.getData().toString(), VoiceResultBean.class);
                            // Commands reach CheckModelType only when the link is up, haveData is
                            // set and the project data is loaded; each failed condition speaks its
                            // own reply instead.
                            if (isConnect) {
                                if (haveData) {
                                    if (baseBean != null) {
                                        mCheck.setData(mVoiceResultBean);
                                    } else {
                                        replyMsg("服务启动失败，正在为您重启。");
                                    }
                                } else {
                                    replyMsg("您所选物业无设备在线。");
                                }


                            } else {
                                replyMsg("声控设备不在线。");
                                // An offline link at command time also restarts the connection
                                // attempt.
                                initConnect();
                            }
                        } else {
                            //语音结果，语义未识别code
                            replyMsg(voiceResult.getMessage());
                        }

                    } catch (Exception e) {
                        replyMsg("对不起，我没理解您的意思。");
                    }
                }

                @Override
                public void responseNlp(String msg) {

                }

                @Override
                public void responseCmd(String cmd, String text) {

                }

                @Override
                public void savePcmFileError() {
                    replyMsg("录制语音失败！");
                }

                @Override
                public void sendDataError() {
                    replyMsg("发送请求失败!");
                }

                @Override
                public void responseError(int erroCode, String msg) {
                    Log.e("activity->", "错误:" + erroCode + " " + msg);
                }

                @Override
                public void startRecordSuccess() {

                }

                @Override
                public void startRecordError() {
                    replyMsg("录音失败");
                }

                @Override
                public void vadEnd() {
                    stopRecordAction();
                }
            }, mContext);
            mRecordService.setRequestOpenId("YOUR_OPEN_ID");
            mRecordService.setRequestUrl("http://ai.sonnhe.com/speech/api/voice/asr/furniture/");

        }
    }

    private void sendClick() {
        Log.e("activity->", "send-click");
        // Stops any spoken reply first so it does not play over the new recording. The same button
        // then toggles between starting and stopping.
        mSonnheTTSService.stopPlay();
        if (!isRecording) {//开始录音
            startRecordAction();
        } else {//结束录音
            stopRecordAction();
        }


    }

    //开始录音
    private void startRecordAction() {
        // The flag is set before the UI and recorder change, so the next click sees the new state.
        isRecording = true;
        playAnimRecord();
        recordAlert();
        startRecord();
    }

    //结束录音
    private void stopRecordAction() {
        isRecording = false;
        stopAnimRecord();
        stopRecordAlert();
        stopRecord();
    }

    //播放动画
    private void playAnimRecord() {
        mSend.setBackgroundResource(R.drawable.anim_record);
        mAnimRecord = (AnimationDrawable) mSend.getBackground();
        // Stopping before starting restarts the frame animation from the start even if it was
        // still running.
        mAnimRecord.stop();
        mAnimRecord.start();
    }

    //结束动画
    private void stopAnimRecord() {
        // The static image is restored even if no animation was ever started, which is why the
        // null check comes after this line.
        mSend.setBackgroundResource(R.mipmap.play_00);
        if (mAnimRecord == null) {
            return;
        }
        mAnimRecord.stop();
    }

    //开始录音时提示
    private void recordAlert() {
        mSendTextView.setText("点击停止");
    }

    //结束录音时提示
    private void stopRecordAlert() {
        mSendTextView.setText("点击说话");

    }

    //开始录音
    private void startRecord() {
        mRecordService.startRecord();
    }

    //结束录音
    private void stopRecord() {
        mRecordService.stopRecord();

    }

    //语音播报应答的消息
    public void replyMsg(String msg) {
        // Null or empty messages are skipped, so the TTS service is never asked to speak nothing.
        if (!TextUtils.isEmpty(msg)) {
            mSonnheTTSService.requestTTS(msg);
        }

    }

    private void addMsg(String msg) {
        if (!TextUtils.isEmpty(msg)) {
        }
    }

    /**
     * Receives raw air-conditioner replies (command 6457) from the receiver thread, not from the
     * UI thread.
     */
    public interface AirCallBack {
        void onAirCallBack(CommandData data);
    }

}
