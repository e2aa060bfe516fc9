/*
 * Binds a list of EZModeListBean rows into a RecyclerView and splits them into two groups by
 * defence type. Type 1 rows show a fixed device icon and a mode status. All other rows get their
 * icon from EZUitl.ipcSwitch and show a motion-detection status. The first row of each group gets
 * a visible group header, which isFirstOfType finds by scanning the rows before it. Row taps go,
 * with the bound bean, to the OnRecyclerItemClickListener given at construction, and setList swaps
 * the data and rebinds every row.
 */
package com.ixdavo.ifationcommunity.app.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.comunication.bean.EZModeListBean;
import com.videogo.ui.util.EZUitl;

import java.util.ArrayList;
import java.util.List;

public class ModeAdapter extends RecyclerView.Adapter<ModeAdapter.ModeViewHolder> {
    private Context context;
    private List<EZModeListBean> list;
    private OnRecyclerItemClickListener itemClickListener;
    /**
     * Each flag is set when the first row of its group is bound; the group header text shows only
     * on the first row of that kind in the list.
     */
    private boolean CAMERA = false;
    private boolean DEVICE = false;

    public ModeAdapter(Context context, OnRecyclerItemClickListener itemClickListener) {
        this.context = context;
        this.itemClickListener = itemClickListener;
        // Starts empty, so getItemCount returns 0 until setList supplies data.
        this.list = new ArrayList<>();
    }

    public interface OnRecyclerItemClickListener {
        void onItemClick(View view, EZModeListBean bean);
    }


    /**
     * Keeps the given reference; it must not be null, because getItemCount calls size() on it.
     * notifyDataSetChanged rebinds every row, which also recomputes the group headers.
     */
    public void setList(List<EZModeListBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public ModeAdapter.ModeViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        final View view = LayoutInflater.from(context).inflate(R.layout.item_recycler_mode, null);
        return new ModeAdapter.ModeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ModeViewHolder holder, final int position) {
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position captured at bind time picks the bean handed to the listener.
                itemClickListener.onItemClick(v, list.get(position));
            }
        });
        // Defence type 1 selects the detector group; every other value falls to the camera branch.
        if (list.get(position).getDefenceType() == 1) {
            // The header must be hidden explicitly on non-first rows because the holder may be
            // recycled from a row that showed it.
            if (isFirstOfType(position)) {
                DEVICE = true;
                holder.itemType.setVisibility(View.VISIBLE);
                holder.itemType.setText("安防探测");
            } else {
                holder.itemType.setVisibility(View.GONE);
            }
            holder.itemDevice.setImageResource(R.mipmap.ez_device);

            holder.itemName.setText(list.get(position).getDeviceName());
            // Mode by isDefence: 0 is sleep mode, 8 is at-home mode, and any other value is away
            // mode; only at-home uses the grey colour.
            if (list.get(position).getIsDefence() == 0) {
                holder.itemStatus.setText("睡眠模式");
                holder.itemStatus.setTextColor(ContextCompat.getColor(context, R.color.color_btns));
            } else if (list.get(position).getIsDefence() == 8) {
                holder.itemStatus.setText("在家模式");
                holder.itemStatus.setTextColor(ContextCompat.getColor(context, R.color.c_777777));
            } else {
                holder.itemStatus.setText("离家模式");
                holder.itemStatus.setTextColor(ContextCompat.getColor(context, R.color.color_btns));
            }
        } else {
            // The same header rule applies to the camera group, judged only against earlier rows
            // whose type is not 1.
            if (isFirstOfType(position)) {
                CAMERA=true;
                holder.itemType.setVisibility(View.VISIBLE);
                holder.itemType.setText("视频监控");
            }else{
                holder.itemType.setVisibility(View.GONE);
            }
            EZUitl.ipcSwitch(list.get(position).getDeviceType(), holder.itemDevice, 1);
            holder.itemName.setText(list.get(position).getDeviceName());
            // Only isDefence 1 reads as motion detection on; any other value shows it off, in
            // grey.
            if (list.get(position).getIsDefence() == 1) {
                holder.itemStatus.setText("移动侦测启开");
                holder.itemStatus.setTextColor(ContextCompat.getColor(context, R.color.color_btns));
            } else {
                holder.itemStatus.setText("移动侦测关闭");
                holder.itemStatus.setTextColor(ContextCompat.getColor(context, R.color.c_777777));
            }
        }
    }

    /**
     * Returns true when no earlier row falls in the same group, comparing only whether defenceType
     * equals 1. Example with types [1, 0, 2]: position 1 scans row 0, which is type 1, so position
     * 1 is first of its group. Position 2 is also "not 1" and finds row 1, so it returns false.
     * Each call scans up to position rows.
     */
    private boolean isFirstOfType(int position) {
        boolean device = list.get(position).getDefenceType() == 1;
        for (int i = 0; i < position; i++) {
            if ((list.get(i).getDefenceType() == 1) == device) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ModeViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout itemLayout;
        private TextView itemType;
        private ImageView itemDevice;
        private TextView itemName;
        private TextView itemStatus;

        public ModeViewHolder(View view) {
            super(view);
            itemType = (TextView) view.findViewById(R.id.item_type);
            itemDevice = (ImageView) view.findViewById(R.id.item_device);
            itemName = (TextView) view.findViewById(R.id.item_name);
            itemStatus = (TextView) view.findViewById(R.id.item_status);
            itemLayout = (RelativeLayout) view.findViewById(R.id.item_layout);
        }
    }

}
