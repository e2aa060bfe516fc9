/*
 * Mine-screen list event whose badge state is never saved.
 */
package com.ixdavo.ifationcommunity.app.rxutil;

public class RxForMineFrag extends RxForList {

    public static final int ITEM_UBICELL = 7;

    public static final int ITEM_ALL = -1;

    public RxForMineFrag(boolean b, int pos) {
        super(b, pos);
    }

    public RxForMineFrag(int mode) {
        super(mode);
    }

    /**
     * Left empty, so constructing with (b, pos) saves nothing.
     */
    @Override
    public void savePointPosition(boolean b, int pos) {
    }
}
