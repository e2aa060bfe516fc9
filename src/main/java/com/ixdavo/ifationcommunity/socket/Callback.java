/*
 * Hooks for received frames with their sequence and type, and for connection and send outcomes.
 */
package com.ixdavo.ifationcommunity.socket;

public interface Callback {
    void onRecvData(byte[] data, int seq, int type);

    void onConnectFailed();

    void onConnectSuccessed();

    void onSendFailed(int seq);
}
