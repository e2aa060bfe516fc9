/*
 * List event that hands both constructors to RxForList; its savePointPosition override does
 * nothing, so no position is kept.
 */
package com.ixdavo.ifationcommunity.app.rxutil;

/**
 * 具体项目使用此继承的类
 */
public class RxForZJTX extends RxForList {

    public RxForZJTX(int position) {
        super(position);
    }

    public RxForZJTX(boolean isShowPoint, int position) {
        super(isShowPoint, position);
    }



    @Override
    public void savePointPosition(boolean isUnSubRx, int position) {

    }
}
