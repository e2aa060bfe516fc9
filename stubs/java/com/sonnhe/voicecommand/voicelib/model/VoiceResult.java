/* Stand-in for the Sonnhe voice-command SDK (com.sonnhe.voicecommand.voicelib; vendor SDK, not served by any registry): only the members this app calls. */
package com.sonnhe.voicecommand.voicelib.model;

/** A speech-recognition result: the text heard. */
public class VoiceResult {
    private String dataText;

    public VoiceResult() {
    }

    public VoiceResult(String dataText) {
        this.dataText = dataText;
    }

    public String getDataText() {
        return dataText;
    }

    public void setDataText(String dataText) {
        this.dataText = dataText;
    }
}
