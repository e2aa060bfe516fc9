/* Stand-in for the Sonnhe voice-command SDK (com.sonnhe.voicecommand.voicelib; vendor SDK, not served by any registry): only the members this app calls. */
package com.sonnhe.voicecommand.voicelib.service;

import android.content.Context;

/**
 * Speech synthesis through the vendor service. The stand-in reaches no service and plays nothing:
 * it keeps the last text asked for.
 */
public class SonnheTTSService {
    public interface RequestCallback {
        void playComplete();

        void requestError(String msg);

        void setDataError();
    }

    private final RequestCallback callback;
    private final Context context;
    private String lastText;

    public SonnheTTSService(RequestCallback callback, Context context) {
        this.callback = callback;
        this.context = context;
    }

    public void requestTTS(String text) {
        lastText = text;
    }

    public String getLastText() {
        return lastText;
    }

    public void stopPlay() {
    }
}
