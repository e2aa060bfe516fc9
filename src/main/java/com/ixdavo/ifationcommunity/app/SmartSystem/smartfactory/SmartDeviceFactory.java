/*
 * Maps device and gateway type codes to holders and view types for the child rows of an expandable
 * device list. getViewType turns a device type into one of four item types. createDevice builds a
 * new holder for a device from its parameter map. createConvertView gets back the holder already
 * stored as a recycled view's tag, casting it by view type, so the view type and the stored holder
 * class must agree.
 */
package com.ixdavo.ifationcommunity.app.SmartSystem.smartfactory;

import android.content.Context;
import android.view.View;

import com.ixdavo.ifationcommunity.app.SmartSystem.device_data_analysis.beans.SmartDataBean;
import com.ixdavo.ifationcommunity.app.SmartSystem.device_data_analysis.beans.SmartProjectBean;
import com.ixdavo.ifationcommunity.app.SmartSystem.smart_device_adapter.SmartExpandableAdapterForCommon;
import com.ixdavo.ifationcommunity.app.SmartSystem.smart_device_holders.UnKnowSmartHloder;
import com.ixdavo.ifationcommunity.app.SmartSystem.smart_device_holders.aircontrol.HolderAC;
import com.ixdavo.ifationcommunity.app.SmartSystem.smart_device_holders.aircontrol.KNXAirControl;
import com.ixdavo.ifationcommunity.app.SmartSystem.smart_device_holders.curtain.HolderCurtain;
import com.ixdavo.ifationcommunity.app.SmartSystem.smart_device_holders.curtain.KNXCurtain;
import com.ixdavo.ifationcommunity.app.SmartSystem.smart_device_holders.light.HolderLight;
import com.ixdavo.ifationcommunity.app.SmartSystem.smart_device_holders.light.KNXLight;
import com.ixdavo.ifationcommunity.app.adapter.expandableadapter.baseitem.DefaultChildHolder;

import java.util.Map;

public class SmartDeviceFactory {

    private Context context;

    public SmartDeviceFactory(Context context) {
        this.context=context;
    }
    /**
     * 创建device也就是返回一个设备holder
     *
     * @param gatewayType
     * @param device
     * @param params
     * @return
     */
    public DefaultChildHolder createDevice(int gatewayType,int device,Map params) {
        // A light gets KNXLight only when the gateway is KNX; a light on any other gateway falls
        // through to UnKnowSmartHloder.
        if (device==SmartDataBean.DEVICETYPE_LIGHT){
            if (gatewayType==SmartProjectBean.KNX){
                return new KNXLight(context,params);
            }
        }else if (device==SmartDataBean.DEVICETYPE_CURTAIN){
            // Curtains and air conditioners ignore gatewayType and always get the KNX holders.
            return new KNXCurtain(context,params);
        }else if (device==SmartDataBean.DEVICETYPE_AIR){
            return new KNXAirControl(context,params);
        }
        // Device types other than light, curtain and air end here.
        return new UnKnowSmartHloder(context,params);
    }

    /**
     * 创建holder控件也就是根据当前携带的view缓存一个holder和类型
     * @param viewtype
     * @param view
     * @return
     */
    public DefaultChildHolder createConvertView(int viewtype, View view) {
       // The tag must hold an instance of the class used in the cast for that view type, or a
       // ClassCastException is thrown; a view with a null tag returns null.
       if (viewtype==SmartExpandableAdapterForCommon.ItemType_Light){
           return (HolderLight) view.getTag();
       }else if (viewtype==SmartExpandableAdapterForCommon.ItemType_Curtain){
           return (HolderCurtain) view.getTag();
       }else if (viewtype==SmartExpandableAdapterForCommon.ItemType_AC){
           return (HolderAC) view.getTag();
       }
        return (UnKnowSmartHloder) view.getTag();
    }

    public int getViewType(int device) {
        if(device==SmartDataBean.DEVICETYPE_LIGHT){
            return SmartExpandableAdapterForCommon.ItemType_Light;
        }else if(device==SmartDataBean.DEVICETYPE_CURTAIN){
            return SmartExpandableAdapterForCommon.ItemType_Curtain;
        }else if(device==SmartDataBean.DEVICETYPE_AIR){
            return SmartExpandableAdapterForCommon.ItemType_AC;
        }
        // Example: a device code that matches none of the three constants maps to ItemType_Unknow,
        // and createConvertView then casts that view's tag to UnKnowSmartHloder.
        return SmartExpandableAdapterForCommon.ItemType_Unknow;
    }
}
