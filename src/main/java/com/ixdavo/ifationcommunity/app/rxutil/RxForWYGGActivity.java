/*
 * Event that holds one int mode, set once in the constructor and then read back.
 */
package com.ixdavo.ifationcommunity.app.rxutil;

/**
 * 物业公告
 */
public class RxForWYGGActivity {

    private int mode;

    public RxForWYGGActivity(int mode){

        this.mode = mode;
    }


    public int getMode() {
        return mode;
    }
}
