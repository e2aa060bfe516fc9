/*
 * List event that hands both constructors to RxForList and adds two item constants.
 */
package com.ixdavo.ifationcommunity.app.rxutil;

/**
 * 具体项目使用此继承的类
 */
public class RxForUbicell extends RxForList {


    public RxForUbicell(int position) {
        super(position);
    }

    public RxForUbicell(boolean isShowPoint, int position) {
        super(isShowPoint, position);
    }

    public static final int ITEM_ALL = -1;
    public static final int ITEM_NEWVERSION = 4;


    /**
     * This override is empty, so calls store no point position for this event type.
     */
    @Override
    public void savePointPosition(boolean isUnSubRx, int position) {

    }
}
