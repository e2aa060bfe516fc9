/*
 * Child row that shows only a static layout. setData reads nothing from the device map and just
 * writes a log line, and setEvent ignores every click.
 */
package com.ixdavo.ifationcommunity.app.SmartSystem.smart_device_holders;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.SmartSystem.device_data_analysis.beans.SmartDevicesBean;
import com.ixdavo.ifationcommunity.app.adapter.expandableadapter.baseitem.DefaultChildHolder;

import java.util.List;
import java.util.Map;

public class UnKnowSmartHloder extends DefaultChildHolder<Map<Integer, List<SmartDevicesBean>>> {
    public UnKnowSmartHloder(Context context, Map<Integer, List<SmartDevicesBean>> datas) {
        super(context, datas);
    }

    @Override
    public void initChildView() {
        view = View.inflate(context,R.layout.unknowsmart,null);
    }

    @Override
    protected void setEvent(int viewId, int groupPosition, int childPosition) {

    }

    @Override
    public void setData(int groupPosition, int childPosition) {
        // Runs on every bind of this row, so the log grows with each scroll or refresh that shows
        // it.
        Log.i("UnKnowSmartHloder", "未知设备");
    }
}
