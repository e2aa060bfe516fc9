/*
 * Callbacks for the start, the success with returned names, and the failure of a registration.
 */
package com.ixdavo.ifationcommunity.socket;

public interface OnRegisterListener {
    void onRegisterStart();

    void onRegisterSuccessed(String name, String sipAccount, String content);

    void onRegisterFailed(int error);
}
