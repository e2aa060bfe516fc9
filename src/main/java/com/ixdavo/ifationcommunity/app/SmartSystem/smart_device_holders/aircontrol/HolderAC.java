/*
 * Shared child row for air-conditioner devices. initChildView inflates the layout and caches the
 * name label and the power, temperature-up and temperature-down buttons. setData then labels the
 * row and attaches the shared click listener to all three buttons. Subclasses supply setEvent to
 * react to those buttons by view id, and they may use isPowerOn to track power across clicks.
 */
package com.ixdavo.ifationcommunity.app.SmartSystem.smart_device_holders.aircontrol;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.SmartSystem.device_data_analysis.beans.SmartDevicesBean;
import com.ixdavo.ifationcommunity.app.adapter.expandableadapter.baseitem.DefaultChildHolder;

import java.util.List;
import java.util.Map;

// 空调类基类
public abstract class HolderAC extends DefaultChildHolder<Map<Integer, List<SmartDevicesBean>>> {

    /**
     * Kept on the holder instance rather than in the device bean, so it reflects only clicks made
     * through this holder.
     */
    protected boolean isPowerOn = false;// 记录当前电源状态

    TextView tv_ac_name;// 名
    ImageView btn_power;// 电源开关按钮
    ImageView btn_temp_up;// 升温按钮
    ImageView btn_temp_down;// 降温按钮


    protected HolderAC(Context context, Map<Integer, List<SmartDevicesBean>> datas) {
        super(context, datas);
    }

    @Override
    public void initChildView() {
        view = View.inflate(context, R.layout.holder_ac,null);
        tv_ac_name = (TextView) view.findViewById(R.id.air_name);
        btn_power = (ImageView) view.findViewById(R.id.air_switch);
        btn_temp_up = (ImageView) view.findViewById(R.id.air_up);
        btn_temp_down = (ImageView)view.findViewById(R.id.air_down);
    }

    @Override
    public void setData(int groupPosition, int childPosition) {
        // The map must hold a list for groupPosition with an element at childPosition, or the
        // chained call fails.
        tv_ac_name.setText(datas.get(groupPosition).get(childPosition).getName());
        btn_power.setOnClickListener(smartOnClick);
        btn_temp_up.setOnClickListener(smartOnClick);
        btn_temp_down.setOnClickListener(smartOnClick);
    }

}
