package com.util.http;

/**
 * Result of a file upload (code 0 = success, with the server's reply text) and its progress in
 * percent.
 */
public interface OnFileResultListener {
    void onCall(int code, Object result);

    void onProgressLoad(int progress);
}
