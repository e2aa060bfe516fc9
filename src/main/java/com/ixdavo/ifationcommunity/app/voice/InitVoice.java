/*
 * Ties one button and one label to a voice-command loop. A click toggles recording through the
 * record service, and that service's callbacks deliver the recognized JSON. The JSON is parsed and
 * passed to mPickVoice, whose reply string is spoken through the TTS service. Device data read
 * from shared preferences is filtered to the logged-in house before PickVoice is built. The
 * isRecording flag, the button animation and the label text are changed together by the start and
 * stop actions.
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
import com.ixdavo.ifationcommunity.app.activity.NewMainActivity;
import com.ixdavo.ifationcommunity.app.comunication.bean.LoginBean;
import com.ixdavo.ifationcommunity.app.entity.VoiceResultBean;
import com.ixdavo.ifationcommunity.app.entity.VoiceResultCode;
import com.ixdavo.ifationcommunity.util.GsonUtil;
import com.ixdavo.ifationcommunity.util.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.vallavel.entity.HDLBaseBean;
import com.vallavel.entity.HDLDataBean;
import com.sonnhe.voicecommand.voicelib.model.VoiceResult;
import com.sonnhe.voicecommand.voicelib.service.AudioRecordService;
import com.sonnhe.voicecommand.voicelib.service.SonnheTTSService;

import java.util.ArrayList;
import java.util.List;

public class InitVoice {

    /**
     * When false, sendClick ignores every click, so recording never starts from the button.
     */
    private boolean isCanRecordAudio = false;
    private AudioRecordService mRecordService = null;
    private SonnheTTSService mSonnheTTSService = null;
    /**
     * This is true from startRecordAction until stopRecordAction or startRecordError, and it
     * decides whether a click starts or stops recording.
     */
    private boolean isRecording = false;
    private Context mContext;
    private TextView mSendTextView;
    private ImageButton mSend;
    private boolean isLocalMac = false;
    private AnimationDrawable mAnimRecord;
    private HDLBaseBean baseBean;
    /**
     * This list is static, so it is shared by all instances and replaced whenever any instance
     * runs initData.
     */
    private static List<HDLDataBean> dataBean;
    private PickVoice mPickVoice;

    public InitVoice(Context context, TextView mSendTextView, ImageButton send, boolean canRecord) {
        this.mContext = context;
        this.mSendTextView = mSendTextView;
        this.mSend = send;
        this.mSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendClick();
            }
        });
        this.isCanRecordAudio = canRecord;
        // The record and TTS callbacks read mPickVoice and mSonnheTTSService when they fire, so
        // all three must be set by the end of the constructor.
        initData();
        initRecordService();// 初始化语音识别服务类
        initTTSService();// 初始化TTS服务类
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The cast result may be null; the loop conditions below skip filtering in that case,
        // which leaves dataBean empty.
        baseBean = (HDLBaseBean) SharedPreferencesUtil.readBinary(mContext, "hdl_keydata");
        Gson gson = new Gson();
        gson.toJson(baseBean);

        // Only the first login params entry is used, so the login bean must hold at least one
        // entry or get(0) throws.
        List<LoginBean.ParamsBean> params = NewMainActivity.loginBean.getParams();
        int xqid = params.get(0).getXqid();
        int houseId = NewMainActivity.loginBean.getParams().get(0).getHouseid();
        dataBean = new ArrayList<>();
        // An entry is kept only if its xqid matches, its main id equals houseId and its main type
        // is 2. For example, an entry with the right xqid and house but main type 1 is dropped.
        for (int i = 0; baseBean != null && baseBean.getData() != null && i < baseBean.getData().size(); i++) {
            if (baseBean.getData().get(i).getXqid() == xqid && baseBean.getData().get(i).getMain().getMainId() == houseId &&
                    baseBean.getData().get(i).getMain().getMainType() == 2) {
                dataBean.add(baseBean.getData().get(i));
            }
        }
        // Whatever reply PickVoice builds goes to replyMsg, so it is spoken aloud.
        mPickVoice = new PickVoice(dataBean, new PickVoice.ResultString() {
            @Override
            public void setVoiceString(String str) {
                replyMsg(str);
            }
        });


    }

    /**
     * 初始化语音合成服务
     */
    private void initTTSService() {
        // The null check keeps the TTS service from being created twice.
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

    /**
     * 初始化录音服务
     */
    private void initRecordService() {
        if (mRecordService == null) {
            mRecordService = new AudioRecordService(new AudioRecordService.RecordCallback() {
                @Override
                public void startRecordSuccess() {
                }

                @Override
                public void startRecordError() {
                    // The UI state is reset just as in stopRecordAction, but stopRecord is not
                    // called, because the recording never started.
                    isRecording = false;
                    stopAnimRecord();
                    stopRecordAlert();
                    replyMsg("录音失败");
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
                public void vadEnd() {
                    // When voice activity detection reports the end of speech, recording stops
                    // just as if the user had clicked stop.
                    stopRecordAction();
                }

                @Override
                public void responseAsr(VoiceResult result) {
                    addMsg(result.getDataText());
                }

                @Override
                public void responseNlp(String nlpData) {
                }

                @Override
                public void responseNlpJson(String json) {
                    Gson gson = new Gson();
                    GsonUtil.GsonString(json);
                    try {
                        // A code of 200 sends the parsed data to PickVoice, and any other code
                        // speaks the server message. Malformed JSON or a null data field throws
                        // and ends in the fallback reply.
                        VoiceResultCode voiceResultCode = gson.fromJson(json, VoiceResultCode.class);
                        if (voiceResultCode.getCode() == 200) {
                            // The data field is turned back into a string with toString and parsed
                            // a second time as a VoiceResultBean.
                            VoiceResultBean voiceResultBean = gson.fromJson(voiceResultCode.getData().toString(), VoiceResultBean.class);
                            mPickVoice.getVoiceString(voiceResultBean);

                        } else {
                            replyMsg(voiceResultCode.getMessage());
                        }

                    } catch (Exception e) {
                        replyMsg("对不起，我没理解您的意思。");

                    }
                }

                @Override
                public void responseCmd(String uservoice, String voicedesc) {
                }

                @Override
                public void responseError(int code, String msg) {
                    // Service errors are only logged, so the user hears nothing for them.
                    Log.e("activity->", "错误:" + code + " " + msg);
                }
            }, mContext);
            // The open id and the endpoint are set once, right after the service is created,
            // before any recording can start.
            mRecordService.setRequestOpenId("YOUR_OPEN_ID");
            mRecordService.setRequestUrl("http://www.sonnhe.com/speech/api/voice/asr/furniture/");
        }
    }

    /**
     * 点击语音识别按钮
     */
    private void sendClick() {
        if (isCanRecordAudio) {
            Log.e("activity->", "send-click");
            // Any spoken reply is stopped before recording is toggled, so playback does not
            // overlap the next recording.
            mSonnheTTSService.stopPlay();
            if (!isRecording) {
                startRecordAction();
            } else {
                stopRecordAction();
            }
        }
    }

    /**
     * 开始录音
     */
    private void startRecordAction() {
        // The flag is set first, so the next click goes to stopRecordAction.
        isRecording = true;
        playAnimRecord();
        recordAlert();
        startRecord();
    }

    /**
     * 停止录音
     */
    private void stopRecordAction() {
        isRecording = false;
        stopAnimRecord();
        stopRecordAlert();
        stopRecord();
    }

    /**
     * 播放动画
     */
    private void playAnimRecord() {
        //动画
        mSend.setBackgroundResource(R.drawable.anim_record);
        // The cast relies on anim_record being an animation drawable. Calling stop before start
        // restarts it from its first frame.
        mAnimRecord = (AnimationDrawable) mSend.getBackground();
        mAnimRecord.stop();
        mAnimRecord.start();
    }

    /**
     * 停止动画
     */
    private void stopAnimRecord() {
        // The static image is restored even if no animation ever ran, and the null check covers a
        // stop that comes before any play.
        mSend.setBackgroundResource(R.mipmap.play_00);
        if (null == mAnimRecord) {
            return;
        }
        mAnimRecord.stop();
    }

    /**
     * 设置录音提示语
     */
    private void recordAlert() {
        mSendTextView.setText("点击停止");
    }

    /**
     * 设置说话提示语
     */
    private void stopRecordAlert() {
        mSendTextView.setText("点击说话");
    }


    /**
     * 开始录音
     */
    private void startRecord() {
        mRecordService.startRecord();
    }

    /**
     * 停止录音
     */
    private void stopRecord() {
        mRecordService.stopRecord();
    }

    /**
     * ChatBot语音回复
     */
    private void replyMsg(String defaultMsg) {
        // Null or empty strings, such as a blank server message, send no TTS request.
        if (!TextUtils.isEmpty(defaultMsg)) {
            mSonnheTTSService.requestTTS(defaultMsg);
        }
    }

    private void addMsg(String defaultMsg) {
        // Empty recognition text returns at once.
        if (TextUtils.isEmpty(defaultMsg)) {
            return;
        }

    }
}
