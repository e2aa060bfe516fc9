/*
 * Decodes a reply frame: after super(data) it reads a status int and, only when that is 200, two
 * 32-byte text fields. Any other status leaves name and sipAccount null, and any exception sets
 * mStatus back to -1.
 */
package com.ixdavo.ifationcommunity.pack.message;

import android.util.Log;

import com.ixdavo.ifationcommunity.pack.Response;

public class SipResponse extends Response {

    private static final String TAG = "SipResponse";

    public int mStatus = -1;

    public String name;
    public String sipAccount;
    public SipResponse(byte[] data) { 
        super(data);
        try {
            mStatus = dis.readInt();
            if(mStatus == 200) {
                byte[] byteBuf = new byte[32];
                dis.read(byteBuf, 0, 32);
                // trim() strips the trailing zero padding, since it removes every character at or
                // below U+0020.
                name = new String(byteBuf).trim();

                byteBuf = new byte[32];
                dis.read(byteBuf, 0, 32);
                sipAccount = new String(byteBuf).trim();
            }

            debug();
        } catch ( Exception e) {
            this.mStatus = -1;
            e.printStackTrace();
        }      
    }

    @Override
    public void debug() {

        if (debug) {
            Log.d(TAG, "--------------- get SipResponse debug start--------------------\n");
            Log.d(TAG, "----------------  get SipResponse debug end --------------------\n");
        }
    }
}
