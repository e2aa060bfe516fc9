/*
 * Shows community notices in a ListView, one row per VillageNotice.Detail with its title,
 * community name and summary; setData swaps in a new list and redraws.
 */
package com.ixdavo.ifationcommunity.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.comunication.bean.VillageNotice;

import java.util.List;

/**
 * 公告消息的适配器
 *
 */

public class NoticeAdapter extends BaseAdapter {

    private Context context;
    private List<VillageNotice.Detail> details;

    public NoticeAdapter(Context context, List<VillageNotice.Detail> details) {
        super();
        this.context = context;
        this.details = details;
    }

    /**
     * Keeps the reference passed in. A null list is allowed, since getCount then reports 0 rows.
     */
    public void setData(List<VillageNotice.Detail> details) {
        this.details = details;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return details != null ? details.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return details.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new view stores its ViewHolder as its tag, so recycled views skip the lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_notice, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.title.setText(details.get(position).getTitle());
        holder.villageName.setText(details.get(position).getXqname());
        // The leading spaces indent the first line of the summary.
        holder.summary.setText("         " + details.get(position).getSummary());
        return convertView;
    }

    private class ViewHolder {
        TextView title;
        TextView villageName;
        TextView summary;

        public ViewHolder(View view) {
            title = (TextView) view.findViewById(R.id.item_from_name);
            villageName = (TextView) view.findViewById(R.id.item_villagename);
            summary = (TextView) view.findViewById(R.id.item_summary);
        }
    }
}
