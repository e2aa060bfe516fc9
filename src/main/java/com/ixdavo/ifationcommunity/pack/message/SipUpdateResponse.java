package com.ixdavo.ifationcommunity.pack.message;

import android.util.Log;

import com.ixdavo.ifationcommunity.pack.Response;

/**
 * Treats the whole packet as text.
 */
public class SipUpdateResponse extends Response {

    private static final String TAG = "SipResponse";

    public int mStatus = -1;

    public String content;

    public SipUpdateResponse(byte[] data) {
        super(data);
        try {
            // Decodes all of data, header bytes included; mStatus is never changed from -1 here.
            content = new String(data).trim();
            debug();
        } catch ( Exception e) {
            this.mStatus = -1;
            e.printStackTrace();
        }
        finally {
            // Runs on both success and failure, so the stream is always closed.
            closeStream();
        }
    }

    @Override
    public void debug() {
        if (debug) {
            Log.d(TAG, "--------------- get SipUpdateResponse debug start--------------------\n");
            Log.d(TAG, "content: " + content + "\n");
            Log.d(TAG, "----------------  get SipUpdateResponse debug end --------------------\n");
        }
    }
}
