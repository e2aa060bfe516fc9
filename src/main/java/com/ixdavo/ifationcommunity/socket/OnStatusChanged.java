/*
 * Notified with the account after its connection status has been updated.
 */
package com.ixdavo.ifationcommunity.socket;

public interface OnStatusChanged {
    void onStatusChanged(Account account);
}
