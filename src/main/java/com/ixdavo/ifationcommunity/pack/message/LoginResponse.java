/*
 * Parses a login reply body: a status int and, only when it is 200, three 32-byte fields for SIP
 * account, password and host. Any exception resets mStatus to -1, and the stream is closed in the
 * finally block either way.
 */
package com.ixdavo.ifationcommunity.pack.message;

import android.util.Log;

import com.ixdavo.ifationcommunity.pack.Response;

public class LoginResponse extends Response {
    private final static String TAG = "LoginResponse";

    //member
    public int mStatus = -1;
    public String sipAccount;
    public String sipPwd;
    public String sipHost;

    public LoginResponse(byte[] src) {
        super(src);
        try {
            mStatus = dis.readInt();
            if (mStatus == 200) {
                byte[] sipAccountBytes = new byte[32];
                dis.read(sipAccountBytes, 0, sipAccountBytes.length);
                // String.trim strips the zero padding because it removes characters at or below
                // U+0020 from both ends.
                sipAccount = new String(sipAccountBytes).trim();

                byte[] sipPwdBytes = new byte[32];
                dis.read(sipPwdBytes, 0, sipPwdBytes.length);
                sipPwd = new String(sipPwdBytes).trim();

                byte[] sipHostBytes = new byte[32];
                dis.read(sipHostBytes, 0, sipHostBytes.length);
                sipHost = new String(sipHostBytes).trim();
            }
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
            Log.d(TAG, "--------------- get LoginResponse debug start--------------------\n");
            // The SIP password is masked; only account and host appear in the log.
            Log.d(TAG, "sipAccount: " + sipAccount + "  sipPwd: "+"***"+"  sipHost: "+sipHost+"\n");
            Log.d(TAG, "----------------  get LoginResponse debug end --------------------\n");
        }
    }

}
