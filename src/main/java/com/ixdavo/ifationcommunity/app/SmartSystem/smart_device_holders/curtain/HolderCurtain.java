/*
 * Shared child row for curtain devices. initChildView inflates the curtain layout and caches the
 * name label, three clickable containers for open, stop and close, and the three images inside
 * them. setData then names the row and attaches the shared click listener to the containers.
 * Subclasses implement setEvent against the container ids.
 */
package com.ixdavo.ifationcommunity.app.SmartSystem.smart_device_holders.curtain;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.SmartSystem.device_data_analysis.beans.SmartDevicesBean;
import com.ixdavo.ifationcommunity.app.adapter.expandableadapter.baseitem.DefaultChildHolder;

import java.util.List;
import java.util.Map;

public abstract class HolderCurtain extends DefaultChildHolder<Map<Integer, List<SmartDevicesBean>>> {

    LinearLayout curtainOpen;//打开窗帘LinearLayout
    LinearLayout curtainStop;//停止
    LinearLayout curtainClose;//关闭
    TextView tv_curtain_name;//窗帘名称
    ImageView imgOpen;
    ImageView imgStop;
    ImageView imgClose;

    public HolderCurtain(Context context, Map<Integer, List<SmartDevicesBean>> datas) {
        super(context, datas);
    }

    @Override
    public void initChildView() {
        view = View.inflate(context,R.layout.holder_curtain,null);
        tv_curtain_name = (TextView) view.findViewById(R.id.curtain_name);

        curtainOpen = (LinearLayout) view.findViewById(R.id.curtain_open);
        curtainStop = (LinearLayout) view.findViewById(R.id.curtain_stop);
        curtainClose = (LinearLayout) view.findViewById(R.id.curtain_close);
        imgOpen = (ImageView) view.findViewById(R.id.img_curtain_open);
        imgStop = (ImageView)view.findViewById(R.id.img_curtain_stop);
        imgClose = (ImageView)view.findViewById(R.id.img_curtain_close);
    }

    @Override
    public void setData(int groupPosition, int childPosition) {
        // The map must hold a list for groupPosition with an element at childPosition, or this
        // throws.
        tv_curtain_name.setText(datas.get(groupPosition).get(childPosition).getName());
        // Listeners go on the LinearLayout containers rather than the images, so the whole
        // container area is clickable. The container ids are the ones KNXCurtain switches on.
        curtainOpen.setOnClickListener(smartOnClick);
        curtainStop.setOnClickListener(smartOnClick);
        curtainClose.setOnClickListener(smartOnClick);
    }
}
