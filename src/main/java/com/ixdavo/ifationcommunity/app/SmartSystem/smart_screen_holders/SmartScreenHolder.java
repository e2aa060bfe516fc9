/*
 * Row holder for one scene in SmartScreenAdapter, bound with the whole scene list and a row
 * position. initView looks up the icon, the name and the clickable layout. showData attaches the
 * base class's smartOnClick listener to the layout, picks the on or off icon from the scene's
 * selected flag and shows the scene name. setEvent answers clicks on item_layout with a toast
 * naming the scene and its position.
 */
package com.ixdavo.ifationcommunity.app.SmartSystem.smart_screen_holders;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.SmartSystem.device_data_analysis.beans.SmartScreensBean;
import com.ixdavo.ifationcommunity.app.SmartSystem.interfaces.CommonListener;
import com.ixdavo.ifationcommunity.app.adapter.recycleradapter.baseitem.DefaultRecyclerHolder;

import java.util.List;

public class SmartScreenHolder extends DefaultRecyclerHolder<List<SmartScreensBean>> {
    public ImageView itemImg;
    private TextView itemName;
    private LinearLayout itemLayout;

    public SmartScreenHolder(View view, Context context,CommonListener commonListener) {
        super(view, context,commonListener);
    }

    @Override
    public void initView(View view) {
        itemImg=(ImageView) view.findViewById(R.id.item_img);
        itemName=(TextView) view.findViewById(R.id.item_name);
        itemLayout=(LinearLayout) view.findViewById(R.id.item_layout);
    }

    @Override
    protected void setEvent(int viewId, int postion) {
        if(viewId==R.id.item_layout){
            Toast.makeText(context, "场景“"+data.get(postion).getName()+"”开启 " + postion, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void showData(int position,List<SmartScreensBean> data) {
        itemLayout.setOnClickListener(smartOnClick);
        // SmartScreenAdapter sets this flag on one scene only after clearing it on all the others.
        if(data.get(position).isSelected()){
            itemImg.setImageResource(R.mipmap.hdl_on);
        }else {
            itemImg.setImageResource(R.mipmap.hdl_off);
        }
        itemName.setText(this.data.get(position).getName());
    }
}
