/*
 * Builds a ReadDevStatusBean holding one item per AddDeviceBean, parsing channel and number as
 * decimal and type as hexadecimal.
 */
package com.ixdavo.smart;

import com.ixdavo.smart.bean.ReadDevStatusBean;

import java.util.List;

public class Utils {
    public static ReadDevStatusBean getReadDefBean(List<AddDeviceBean> mDevs){
        ReadDevStatusBean rdsb = new ReadDevStatusBean();
        for(int i=0;i<mDevs.size();i++){
            ReadDevStatusBean f1 = new ReadDevStatusBean();
            // ItemBean is an inner class, so a separate outer instance is built only to construct
            // it; the item is still added to rdsb.
            ReadDevStatusBean.ItemBean item = f1.new ItemBean();
            item.setDevCh(Integer.parseInt(mDevs.get(i).getDeviceChannel()));
            item.setDevNo(Integer.parseInt(mDevs.get(i).getDeviceNum()));
            // Hex parsing turns "1A" into 26; non-numeric text throws NumberFormatException.
            item.setDevType(Integer.parseInt(mDevs.get(i).getDeviceType(),16));

            rdsb.getDevList().add(item);
        }
        return rdsb;
    }
}
