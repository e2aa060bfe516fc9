/*
 * Plain holder for a brand code and a SmartDevicesBean, plus a flag saying whether the Rx
 * subscription should be dropped; callers set the fields before use.
 */
package com.ixdavo.ifationcommunity.app.rxutil;

import com.ixdavo.ifationcommunity.app.SmartSystem.device_data_analysis.beans.SmartDevicesBean;

public class RxForSmartAdapter {
    private boolean isUnSubRx = false;
    /**
     * The brand field defaults to 0, so a brand that was never set reads as BRAND_KNX.
     */
    public static final int BRAND_KNX = 0;

    private int brand;//品牌
    private SmartDevicesBean data;



    public int getBrand() {
        return brand;
    }

    public void setBrand(int brand) {
        this.brand = brand;
    }

    public SmartDevicesBean getData() {
        return data;
    }

    public void setData(SmartDevicesBean data) {
        this.data = data;
    }


    public void setUnSubRx(boolean isUnSub){
        this.isUnSubRx = isUnSub;
    }

    public boolean isUnSubRx(){
        return isUnSubRx;
    }
}
