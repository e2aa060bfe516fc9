/*
 * Holds one mutable string behind a plain getter and setter, with no default or check.
 */
package com.ixdavo.smart;

public class AddDev {
     private String addRemoteDev;

    public String getAddRemoteDev() {
        return addRemoteDev;
    }

    public void setAddRemoteDev(String addRemoteDev) {
        this.addRemoteDev = addRemoteDev;
    }
}
