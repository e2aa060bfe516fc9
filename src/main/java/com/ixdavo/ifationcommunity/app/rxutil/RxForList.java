/*
 * Abstract list event carrying an item position and a mode; subclasses decide whether badge state
 * is saved.
 */
package com.ixdavo.ifationcommunity.app.rxutil;

public abstract class RxForList extends RxBusEventBase {

    private int position;
    private int mode;
    /**
     * Defaults to true, and only the setter changes it.
     */
    private boolean isNoticeMain = true;

    /**
     * Calls the subclass hook before position is assigned, so overrides must use their arguments,
     * not getPosition. This constructor always sets mode to 1.
     */
    public RxForList(boolean b, int pos) {
        super(b);
        this.savePointPosition(b, pos);
        this.setMode(1);
        this.position = pos;
    }

    /**
     * Takes the mode directly, for example ITEM_ALL (-1). The show-point flag is false, nothing is
     * saved, and position stays 0.
     */
    public RxForList(int item_all) {
        super(false);
        this.mode = item_all;
    }

    public abstract void savePointPosition(boolean b, int pos);

    public int getPosition() {
        return position;
    }

    public int getMode() {
        return mode;
    }

    private void setMode(int mode) {
        this.mode = mode;
    }

    public boolean isNoticeMain() {
        return isNoticeMain;
    }

    public void setNoticeMain(boolean noticeMain) {
        isNoticeMain = noticeMain;
    }
}
