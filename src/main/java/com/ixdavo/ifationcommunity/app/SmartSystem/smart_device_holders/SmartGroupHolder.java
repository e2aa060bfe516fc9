/*
 * Builds the header row for one group of the expandable smart-device list. initGroupView inflates
 * the layout and caches the name and icon views, and setData must run after it to fill them for
 * one group.
 */
package com.ixdavo.ifationcommunity.app.SmartSystem.smart_device_holders;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.adapter.expandableadapter.baseitem.DefaultGroupHolder;

import java.util.List;

public class SmartGroupHolder extends DefaultGroupHolder<List<String>> {
    private TextView groupName;
    private ImageView smart_icon;
    public SmartGroupHolder(Context context, List<String> data) {
        super(context, data);

    }



    @Override
    public void initGroupView() {
        view = View.inflate(context, R.layout.smart_group,null);
        groupName = (TextView) view.findViewById(R.id.smart_group_tv);
        smart_icon = (ImageView)view.findViewById(R.id.smart_icon);
    }

    @Override
    public void setData(int groupPosition) {
        // data is a list of group titles indexed by group position, so position 0 shows the first
        // string and a position past the end throws.
        groupName.setText(data.get(groupPosition));
        smart_icon.setImageResource(R.mipmap.hdl_on);
    }

}
