/*
 * Shared child row for lights. initChildView inflates the light layout and caches the name label
 * and the power image. setData depends on those cached views; it names the row and attaches the
 * shared click listener to the image. Subclasses handle the click in setEvent.
 */
package com.ixdavo.ifationcommunity.app.SmartSystem.smart_device_holders.light;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.SmartSystem.device_data_analysis.beans.SmartDevicesBean;
import com.ixdavo.ifationcommunity.app.adapter.expandableadapter.baseitem.DefaultChildHolder;

import java.util.List;
import java.util.Map;

public abstract class HolderLight extends DefaultChildHolder<Map<Integer, List<SmartDevicesBean>>> {
    /**
     * Instance field starting false, so the holder treats the light as off until the first click.
     */
    protected boolean isPowerOn = false;// 记录当前电源状态

    TextView tv;// 灯名
    ImageView btn_power;// 电源开关按钮


    public HolderLight(Context context, Map<Integer, List<SmartDevicesBean>> datas) {
        super(context, datas);
    }

    @Override
    public void initChildView() {
        view = View.inflate(context, R.layout.holder_light,null);

        tv = (TextView) view.findViewById(R.id.light_name);
        btn_power = (ImageView) view.findViewById(R.id.light_img);
    }

    @Override
    public void setData(int groupPosition, int childPosition) {
        tv.setText(datas.get(groupPosition).get(childPosition).getName());

        // 点击事件监听
        btn_power.setOnClickListener(smartOnClick);
    }

}
