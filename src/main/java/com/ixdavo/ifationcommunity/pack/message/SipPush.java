/*
 * Parses a pushed SIP message: two 32-byte zero-padded text fields, name then SIP account, each
 * trimmed. No status int comes before them, unlike the login and registration replies.
 */
package com.ixdavo.ifationcommunity.pack.message;

import android.util.Log;

import com.ixdavo.ifationcommunity.pack.Response;

public class SipPush extends Response {
    private final static String TAG = "SipPush";

    //member
    private String name;
    private String sipAccount;

    public SipPush(byte[] src) {
        super(src);
        try {
                byte[] nameBytes = new byte[32];
                dis.read(nameBytes, 0, nameBytes.length);
                name = new String(nameBytes).trim();

                byte[] sipAccountBytes = new byte[32];
                dis.read(sipAccountBytes, 0, sipAccountBytes.length);
                sipAccount = new String(sipAccountBytes).trim();


            debug();
        } catch (Exception e) {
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

    public String getName() {
        return name;
    }

    /**
     * Setters let callers replace the parsed values after construction.
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getSipAccount() {
        return sipAccount;
    }

    public void setSipAccount(String sipAccount) {
        this.sipAccount = sipAccount;
    }
}
