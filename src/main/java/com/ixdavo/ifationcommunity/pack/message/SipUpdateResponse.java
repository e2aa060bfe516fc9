package com.ixdavo.ifationcommunity.pack.message;

import android.util.Log;

import com.ixdavo.ifationcommunity.pack.Response;

/**
 * Treats the body, what follows the header that Response consumes, as text.
 */
public class SipUpdateResponse extends Response {

    private static final String TAG = "SipResponse";

    public int mStatus = -1;

    public String content;

    public SipUpdateResponse(byte[] data) {
        super(data);
        try {
            // Decodes the rest of data after the header; mStatus is never changed from -1 here.
            byte[] body = new byte[dis.available()];
            dis.readFully(body);
            content = new String(body).trim();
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
