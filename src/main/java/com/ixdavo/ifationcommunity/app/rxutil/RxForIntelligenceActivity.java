/*
 * An event that holds one mode set at construction. The five constants 0 to 4 name the modes, but
 * the constructor accepts any int without checking it.
 */
package com.ixdavo.ifationcommunity.app.rxutil;

/**
 * 智能家居页面的事件
 */
public class RxForIntelligenceActivity {

    public static final int IXDAVO_MODE_INITSMART = 0;
    public static final int IXDAVO_MODE_INITJNISUCESS = 1;
    public static final int IXDAVO_MODE_INITJNIFAIL = 2;
    public static final int IXDAVO_MODE_REFLESH = 3;
    public static final int IXDAVO_MODE_UNBINDGW = 4;

    private int mode;

    public RxForIntelligenceActivity(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }
}
