/*
 * Base RecyclerView adapter for scene rows that leaves the action for a tapped scene to subclasses
 * through sendScreenData. It reads its first scene list from the first SmartDataBean and binds
 * each row's name and an on or off icon. It records the tapped row in isPosition. A tap calls
 * sendScreenData with that scene, stores the position and redraws every row, so only the tapped
 * row shows the on icon.
 */
package com.ixdavo.ifationcommunity.app.SmartSystem.smart_screen_adapter.oldadapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.SmartSystem.device_data_analysis.beans.SmartDataBean;
import com.ixdavo.ifationcommunity.app.SmartSystem.device_data_analysis.beans.SmartScreensBean;

import java.util.List;

public abstract class ScreenAdapter extends RecyclerView.Adapter<ScreenAdapter.ModelViewHolder> {
    private List<SmartDataBean> smartDataBeans;
    protected Context context;
    private List<SmartScreensBean> list;
    /**
     * Index of the last tapped row; -1 means no row has been tapped, so every row shows the off
     * icon.
     */
    private int isPosition = -1;

    public ScreenAdapter(Context context, List<SmartDataBean> smartDataBeans) {
        this.context = context;
        this.smartDataBeans = smartDataBeans;
        // The list passed in must hold at least one SmartDataBean, or get(0) throws.
        this.list=smartDataBeans.get(0).getScreens();

    }

    /**
     * Replaces the scenes shown but keeps isPosition, so the row at the old index still shows as
     * selected.
     */
    public void setList(List<SmartScreensBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public ModelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.holder_screen, null);
        ModelViewHolder viewHolder = new ModelViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ModelViewHolder holder, final int position) {
        holder.itemName.setText(list.get(position).getName());
        if (isPosition == position) {
            holder.itemImg.setImageResource(R.mipmap.hdl_on);
        } else {
            holder.itemImg.setImageResource(R.mipmap.hdl_off);
        }
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is the value captured when the row was bound; notifyDataSetChanged
                // below rebinds every row, which attaches fresh listeners with current positions.
                sendScreenData(list.get(position));
                isPosition = position;
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero rows instead of a NullPointerException.
        if (list != null && list.size() > 0) {
            return list.size();
        } else {
            return 0;
        }
    }

    protected abstract void sendScreenData(SmartScreensBean smartScreensBean);

    static class ModelViewHolder extends RecyclerView.ViewHolder {
        private TextView itemName;
        public ImageView itemImg;
        private LinearLayout itemLayout;

        public ModelViewHolder(View itemView) {
            super(itemView);
            itemImg = (ImageView) itemView.findViewById(R.id.item_img);
            itemName = (TextView) itemView.findViewById(R.id.item_name);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.item_layout);
        }
    }
}
