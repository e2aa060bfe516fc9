/*
 * Reads a registration reply: one status int from the body into mStatus. If reading fails, mStatus
 * is -1, and the stream is closed in the finally block either way.
 */
package com.ixdavo.ifationcommunity.pack.message;

import android.util.Log;

import com.ixdavo.ifationcommunity.pack.Response;

public class RegisterResponse extends Response {
    private final static String TAG = "RegisterResponse";

    //member
    public int mStatus = -1;

    public RegisterResponse(byte[] src) {
        super(src);
        try {
            mStatus = dis.readInt();
            debug();
        } catch (Exception e) {
            mStatus = -1;
            e.printStackTrace();
        } finally {
            closeStream();
        }
    }

    @Override
    public void debug() {
        if (debug) {
            Log.d(TAG, "--------------- get RegisterResponse debug start--------------------\n");
            // The header values logged here come from Response; this class sets only mStatus.
            Log.d(TAG, "psz: " + packetSize + " hsz: " + headerSize + " pv: " + protocalVersion + " msgType: " + messageType + " msgSeq: " + messageSeq + "\n"
                    + "status: " + mStatus + "\n");
            Log.d(TAG, "----------------  get RegisterResponse debug end --------------------\n");
        }
    }
}
