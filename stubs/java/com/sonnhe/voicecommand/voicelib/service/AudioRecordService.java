/* Stand-in for the Sonnhe voice-command SDK (com.sonnhe.voicecommand.voicelib; vendor SDK, not served by any registry): only the members this app calls. */
package com.sonnhe.voicecommand.voicelib.service;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sonnhe.voicecommand.voicelib.model.VoiceResult;

/**
 * Records speech and sends it to the recognition service at the request URL. The stand-in
 * records nothing and reaches no service: startRecord reports success. What the service answers
 * for the speech is given by the run in the system property sonnhe.voice.result, the service's
 * JSON ({"code", "message", "data": {"domain", "text", "tts", "result"}}); stopping a recording
 * hands its recognised text (data.text) to responseAsr and the JSON to responseNlpJson. Without
 * it, stopping reports that the data could not be sent.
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
        if (callback == null) {
            return;
        }
        String answer = System.getProperty("sonnhe.voice.result");
        if (answer == null) {
            callback.sendDataError();
            return;
        }
        JsonElement data = JsonParser.parseString(answer).getAsJsonObject().get("data");
        if (data != null && data.isJsonObject() && data.getAsJsonObject().has("text")) {
            callback.responseAsr(new VoiceResult(data.getAsJsonObject().get("text").getAsString()));
        }
        callback.responseNlpJson(answer);
    }
}
