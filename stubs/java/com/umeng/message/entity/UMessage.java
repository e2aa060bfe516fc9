/* Stand-in for the Umeng push SDK (com.umeng.message): only the members the app calls. */
package com.umeng.message.entity;

public class UMessage {
    public String custom;

    public UMessage(String custom) {
        this.custom = custom;
    }
}
