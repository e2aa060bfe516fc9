/*
 * Groups smart devices by module type code across all zones for an expandable list. transDataToMap
 * records each distinct type code in typeCodes in first-seen order and keys the shared child map
 * by that code, so a group position becomes a type code first and then a device list. Group labels
 * are picked from the type code.
 */
package com.ixdavo.ifationcommunity.app.SmartSystem.smart_device_adapter;

import android.content.Context;

import com.ixdavo.ifationcommunity.app.SmartSystem.device_data_analysis.beans.SmartDataBean;
import com.ixdavo.ifationcommunity.app.SmartSystem.device_data_analysis.beans.SmartDevicesBean;
import com.ixdavo.ifationcommunity.app.SmartSystem.device_data_analysis.beans.SmartModulesBean;
import com.ixdavo.ifationcommunity.app.SmartSystem.device_data_analysis.beans.SmartZonesBean;
import com.ixdavo.ifationcommunity.app.SmartSystem.smart_device_holders.SmartGroupHolder;
import com.ixdavo.ifationcommunity.app.adapter.expandableadapter.baseitem.DefaultGroupHolder;

import java.util.ArrayList;
import java.util.List;

public class SmartExpandableAdapterByDevice extends SmartExpandableAdapterForCommon {

    /**
     * Distinct type codes in first-seen order, indexed by group position. The base constructor
     * calls transDataToMap before this class's constructor body, so this field must have no
     * initializer or it would wipe that first result.
     */
    private List<Integer> typeCodes;

    public SmartExpandableAdapterByDevice(Context context, List<SmartDataBean> datas) {
        super(context, datas);
        // In this second build typeCodes is recreated, and each type's first device replaces its
        // old map entry, so the lists are not doubled.
        transDataToMap(smartZonesBeans);
    }

    @Override
    public int getGroupCount() {
        for (int i = 0; i < typeCodes.size(); i++) {
            // Codes other than the four known device types get the unknown-device label.
            String name = "";
            if (typeCodes.get(i) == SmartDataBean.DEVICETYPE_LIGHT) {
                name = "灯";
            } else if (typeCodes.get(i) == SmartDataBean.DEVICETYPE_AIR) {
                name = "空调";
            } else if (typeCodes.get(i) == SmartDataBean.DEVICETYPE_CURTAIN) {
                name = "窗帘";
            } else if (typeCodes.get(i) == SmartDataBean.DEVICETYPE_FLOORHEAT) {
                name = "地暖";
            } else {
                name = "未知设备";
            }
            if (i < groupNames.size()) {
                groupNames.set(i, name);
            } else {
                groupNames.add(name);
            }
        }
        return typeCodes.size();
    }

    @Override
    public int getChildCountByChilds(int groupPosition) {
        //groupPosition对应typeCodes中的类型码
        return childDataByGroupPosition.get(typeCodes.get(groupPosition)).size();
    }

    @Override
    public Object getChildByChilds(int groupPosition, int childPosition) {
        return childDataByGroupPosition.get(typeCodes.get(groupPosition)).get(childPosition);
    }

    @Override
    public DefaultGroupHolder getGroupHolder(int position) {
        return new SmartGroupHolder(context, groupNames);
    }

    @Override
    protected int getViewType(int groupPositon, int childPosition) {
        // The view type is the group's type code and is the same for every child;
        // smartDevicesBeans is pointed at that group's list as a side effect.
        smartDevicesBeans = childDataByGroupPosition.get(typeCodes.get(groupPositon));
        return typeCodes.get(groupPositon);
    }

    @Override
    protected int getItemIndex(int groupPosition, int childPosition) {
        // Items are indexed by type code rather than by position.
        return getViewType(groupPosition, childPosition);
    }

    @Override
    protected void transDataToMap(List<SmartZonesBean> smartDataBean) {
        typeCodes = new ArrayList<>();
        if (typeCodes.size() > 0) {
            typeCodes.clear();
        }
        for (int i = 0; i < smartDataBean.size(); i++) {
            for (int j = 0; j < smartDataBean.get(i).getModules().size(); j++) {
                SmartModulesBean module = smartDataBean.get(i).getModules().get(j);
                for (int k = 0; k < module.getDevices().size(); k++) {
                    SmartDevicesBean device = module.getDevices().get(k);
                    int typeCode = module.getTypeCode();
                    device.setTypeCode(typeCode);

                    // Example: modules typed 3, 1, 3 across the zones give typeCodes [3, 1], and
                    // key 3 maps to the devices of both type-3 modules in visiting order.
                    if (!typeCodes.contains(typeCode)) {
                        typeCodes.add(typeCode);
                        setInMapForNewType(typeCode, device);
                    } else {
                        setInMapOldType(typeCode, device);
                    }
                }
            }
        }
    }

    /**
     * A new type starts a fresh single-device list and replaces any entry left under that code.
     */
    private void setInMapForNewType(int typeCode, SmartDevicesBean device) {
        List<SmartDevicesBean> devices = new ArrayList<>();
        devices.add(device);
        childDataByGroupPosition.put(typeCode, devices);
    }

    private void setInMapOldType(int typeCode, SmartDevicesBean device) {
        // typeCodes holds each code once, so the device is added at most once.
        for (int i = 0; i < typeCodes.size(); i++) {
            if (typeCodes.get(i) == typeCode) {
                childDataByGroupPosition.get(typeCode).add(device);
            }
        }
    }
}
