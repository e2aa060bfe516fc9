/* Stand-in for the vigocam native GSM audio codec (com.vigocam.lib; vendor JNI library, not served by any registry): only the members this app calls. */
package com.vigocam.lib;

/**
 * Keeps the open/closed state of the codec. gsmEncode does not compress the audio: for each
 * 160-sample (320-byte) PCM frame it writes a 33-byte frame holding only the GSM 06.10 signature
 * nibble (0xD) and zeroed parameters.
 */
public class AudioCodec {
    public static final int PCM_FRAME_SIZE = 320;
    public static final int GSM_FRAME_SIZE = 33;

    private boolean opened;

    public int open() {
        opened = true;
        return 0;
    }

    public int close() {
        opened = false;
        return 0;
    }

    public boolean isOpened() {
        return opened;
    }

    /** Writes frames GSM frames into out; returns the bytes written, or -1 when closed or too short. */
    public int gsmEncode(byte[] pcm, byte[] out, int frames) {
        if (!opened || pcm == null || out == null || frames <= 0
                || pcm.length < frames * PCM_FRAME_SIZE || out.length < frames * GSM_FRAME_SIZE) {
            return -1;
        }
        for (int f = 0; f < frames; f++) {
            int base = f * GSM_FRAME_SIZE;
            out[base] = (byte) 0xD0;
            for (int i = 1; i < GSM_FRAME_SIZE; i++) {
                out[base + i] = 0;
            }
        }
        return frames * GSM_FRAME_SIZE;
    }
}
