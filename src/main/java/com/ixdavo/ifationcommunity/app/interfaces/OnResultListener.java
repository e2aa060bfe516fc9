package com.ixdavo.ifationcommunity.app.interfaces;

/**
 * Result callback: a result code and the result data.
 */
public interface OnResultListener {
    void onCall(int code, Object obj);
}
