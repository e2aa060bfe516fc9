/*
 * Bus event with a mode that only the constructor sets, plus a show flag and a side value. The L_F
 * accessors read and write the LR field, which holds LEFT (1), RIGHT (2) or L_R (3).
 */
package com.ixdavo.ifationcommunity.app.rxutil;

public class RxForNewMain {

    public static final int L_R = 3;
    public static final int LEFT = 1;
    public static final int RIGHT = 2;

    private int mode;
    private int LR;
    private boolean isShow;

    public RxForNewMain(int mode) {
        this.setMode(mode);
    }

    public int getL_F() {
        return LR;
    }

    public void setL_F(int l_f) {
        this.LR = l_f;
    }

    public int getMode() {
        return mode;
    }

    private void setMode(int mode) {
        this.mode = mode;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }
}
