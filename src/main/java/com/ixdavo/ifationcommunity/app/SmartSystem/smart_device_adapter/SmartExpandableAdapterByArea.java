/*
 * Groups smart devices by zone for an expandable list: each zone is one group, and its children
 * are the devices of all that zone's modules, flattened in module order. The group position is
 * both the zone index and the key into the shared child map, so every lookup goes straight from
 * position to list.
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

public class SmartExpandableAdapterByArea extends SmartExpandableAdapterForCommon {


    public SmartExpandableAdapterByArea(Context context, List<SmartDataBean> datas) {
        // The base constructor has already run transDataToMap; running it again rebuilds the same
        // zone-index keys, so each entry is replaced rather than doubled.
        super(context, datas);
        transDataToMap(smartZonesBeans);
    }


    @Override
    public int getGroupCount() {
        // Group names are refreshed here as a side effect, overwriting by index and appending when
        // the list is short. The holders share this list, so names show only after this runs, and
        // extra trailing names stay until doSomethingAfterSetData clears the list.
        for (int i = 0; i < smartZonesBeans.size(); i++) {
            if (i < groupNames.size()) {
                groupNames.set(i, smartZonesBeans.get(i).getName());
            } else {
                groupNames.add(smartZonesBeans.get(i).getName());
            }
        }
        return smartZonesBeans.size();
    }

    @Override
    public int getChildCountByChilds(int groupPosition) {
        // A position with no map entry makes get return null and this throws, so the map must hold
        // every zone index from 0 to the group count minus 1.
        return childDataByGroupPosition.get(groupPosition).size();
    }

    @Override
    public Object getChildByChilds(int groupPosition, int childPosition) {
        return childDataByGroupPosition.get(groupPosition).get(childPosition);
    }

    @Override
    public DefaultGroupHolder getGroupHolder(int position) {
        return new SmartGroupHolder(context, groupNames);
    }

    @Override
    protected int getViewType(int groupPositon, int childPosition) {
        // Also points smartDevicesBeans at this group's list; the returned value is the type code
        // that transDataToMap copied onto the device from its module.
        smartDevicesBeans = childDataByGroupPosition.get(groupPositon);
        SmartDevicesBean device = (SmartDevicesBean) getChildByChilds(groupPositon, childPosition);
        return device.getTypeCode();
    }

    @Override
    protected int getItemIndex(int groupPosition, int childPosition) {
        // Items are indexed per zone, so every child in a group gets the group position.
        return groupPosition;
    }

    @Override
    protected void transDataToMap(List<SmartZonesBean> smartDataBean) {
        // Example: zone 0 holding module A (type 1, two devices) and module B (type 3, one device)
        // becomes key 0 mapped to three devices typed 1, 1, 3.
        for (int i = 0; i < smartDataBean.size(); i++) {
            List<SmartDevicesBean> devices = new ArrayList<>();
            for (int j = 0; j < smartDataBean.get(i).getModules().size(); j++) {
                SmartModulesBean module = smartDataBean.get(i).getModules().get(j);
                for (int k = 0; k < module.getDevices().size(); k++) {
                    SmartDevicesBean device = module.getDevices().get(k);
                    // getViewType later reads this copied module type from the device.
                    device.setTypeCode(module.getTypeCode());
                    devices.add(device);
                }
            }
            childDataByGroupPosition.put(i, devices);
        }
    }
}
