/*
 * Binds alarm messages to RecyclerView rows, showing each message's type title, time and content.
 * setList replaces the list and redraws, and a null or empty list gives no rows. A date header is
 * shown only on the first row of each run of equal date strings, found by comparing each row with
 * the one before it. The list therefore needs to be grouped by date for each date to appear once.
 */
package com.ixdavo.ifationcommunity.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.comunication.bean.HwMsgBean;

import java.util.List;

public class HwMsgAdapter extends RecyclerView.Adapter<HwMsgAdapter.HwMsgViewHolder> {
    private List<HwMsgBean> list;
    private Context context;

    public HwMsgAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<HwMsgBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public HwMsgViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_hw_msg, parent, false);
        return new HwMsgViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HwMsgViewHolder holder, int position) {
        holder.alarmDate.setText(list.get(position).getDate_v());

        holder.alarmTitle.setText(list.get(position).getEmegtype());

        holder.alarmTime.setText(list.get(position).getTime_v());

        holder.alarmContent.setText(list.get(position).getCon_v());

        // Row 0 always shows its date; a later row shows it only when it differs from the previous
        // row's date, so dates A, A, B show headers on rows 0 and 2.
        if (position == 0) {
            holder.alarmDate.setVisibility(View.VISIBLE);
        } else {
            if (list.get(position - 1).getDate_v().equals(list.get(position).getDate_v())) {
                holder.alarmDate.setVisibility(View.GONE);
            } else {
                holder.alarmDate.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A list that has not been set yet counts as empty.
        if (list == null || list.size() <= 0) return 0;
        return list.size();
    }

    static class HwMsgViewHolder extends RecyclerView.ViewHolder {
        private TextView alarmDate;
        private TextView alarmTitle;
        private TextView alarmTime;
        private TextView alarmContent;

        public HwMsgViewHolder(View itemView) {
            super(itemView);
            alarmDate = (TextView) itemView.findViewById(R.id.alarm_date);
            alarmTitle = (TextView) itemView.findViewById(R.id.alarm_title);
            alarmTime = (TextView) itemView.findViewById(R.id.alarm_time);
            alarmContent = (TextView) itemView.findViewById(R.id.alarm_content);
        }
    }
}
