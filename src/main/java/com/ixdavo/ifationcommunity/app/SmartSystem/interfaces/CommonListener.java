/*
 * Callback that receives one untyped argument chosen by the caller.
 */
package com.ixdavo.ifationcommunity.app.SmartSystem.interfaces;

public interface CommonListener {
    void onCall(Object obj);
}
