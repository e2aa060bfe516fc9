/* Stand-in for the Sonnhe voice-command SDK (com.sonnhe.voicecommand.voicelib; vendor SDK, not served by any registry): only the members this app calls. */
package com.sonnhe.voicecommand.voicelib.service;

import android.content.Context;

import com.sonnhe.voicecommand.voicelib.model.VoiceResult;

/**
 * Records speech and sends it to the recognition service at the request URL. The stand-in
 * records nothing and reaches no service: startRecord reports success, and stopping a recording
 * reports that the data could not be sent.
 */
public class AudioRecordService {
    public interface RecordCallback {
        void startRecordSuccess();

        void startRecordError();

        void savePcmFileError();

        void sendDataError();

        void vadEnd();

        void responseAsr(VoiceResult result);

        void responseNlp(String nlpData);

        void responseNlpJson(String json);

        void responseCmd(String userVoice, String voiceDesc);

        void responseError(int code, String msg);
    }

    private final RecordCallback callback;
    private final Context context;
    private String requestOpenId;
    private String requestUrl;
    private boolean recording;

    public AudioRecordService(RecordCallback callback, Context context) {
        this.callback = callback;
        this.context = context;
    }

    public void setRequestOpenId(String openId) {
        requestOpenId = openId;
    }

    public String getRequestOpenId() {
        return requestOpenId;
    }

    public void setRequestUrl(String url) {
        requestUrl = url;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    public boolean isRecording() {
        return recording;
    }

    public void startRecord() {
        if (recording) {
            return;
        }
        recording = true;
        if (callback != null) {
            callback.startRecordSuccess();
        }
    }

    public void stopRecord() {
        if (!recording) {
            return;
        }
        recording = false;
        if (callback != null) {
            callback.sendDataError();
        }
    }
}
