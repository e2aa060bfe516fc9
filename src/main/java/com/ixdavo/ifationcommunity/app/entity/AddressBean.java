/*
 * Read-only pair of an address string and an int adefault. A fresh instance holds null and 0.
 */
package com.ixdavo.ifationcommunity.app.entity;

public class AddressBean {

    private String address;
    private int adefault;

    public String getAddress() {
        return address;
    }

    public int getAdefault() {
        return adefault;
    }
}
