/*
 * Backs a ListView of advice records, reusing each row view through a ViewHolder stored in the
 * view's tag. setList keeps a reference to the caller's list and refreshes. getView fills the
 * title, time, content and property name, shows the reply only for status 1, and passes a tap on
 * the row to OnItemClick with that row's record.
 */
package com.ixdavo.ifationcommunity.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.entity.PropertyAdviceRecordBean;
import com.telbetia.common.listener.OnNoDoubleClickListener;

import java.util.List;

public class PsAdviceHistoryAdapter extends BaseAdapter {
    private Context mContext;
    private PsAdviceHistoryAdapter.OnItemClick onItemClick;
    private List<PropertyAdviceRecordBean> dataList;

    public PsAdviceHistoryAdapter(Context context, PsAdviceHistoryAdapter.OnItemClick onItemClick) {
        mContext = context;
        this.onItemClick = onItemClick;
    }

    /**
     * Keeps the caller's list itself, not a copy, so edits to it appear at the next refresh; a
     * null list makes getCount return 0.
     */
    public void setList(List<PropertyAdviceRecordBean> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (null != dataList && !(0 == dataList.size()))
            return dataList.size();
        return 0;
    }

    @Override
    public PropertyAdviceRecordBean getItem(int i) {
        // There is no bounds or null check here; ListView only asks for indexes below getCount.
        return dataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are not used to tell rows apart; every row reports 0.
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        final ViewHolder holder;
        if (null == convertView) {
            // Inflated with no parent, so the layout's own root layout params are not applied. The
            // holder is stored in the tag so that a recycled row skips the view lookups.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_ps_advice_history, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final PropertyAdviceRecordBean bean = getItem(i);
        holder.itemTitle.setText(bean.getTitle());
        holder.itemTime.setText(bean.getCreateTime());
        holder.itemContent.setText(bean.getDesc());
        holder.itemHouse.setText("物业：" + bean.getPropertyName());
        // Only status 1 counts as replied; any other value shows the submitted label and hides the
        // reply. Both branches set visibility because a recycled row may still show the previous
        // record's reply.
        if (bean.getStatus() == 1) {
            holder.itemReply.setVisibility(View.VISIBLE);
            holder.itemReply.setText("回复: " + bean.getReply());
            holder.itemStatus.setText("已回复");
        } else {
            holder.itemStatus.setText("提交成功");
            holder.itemReply.setVisibility(View.GONE);
        }
        // The listener captures this bean, so a tap reports the record bound here.
        holder.ly_Advice.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                onItemClick.onItemClick(bean);
            }
        });

        return convertView;
    }

    private class ViewHolder {
        private TextView itemTitle;
        private TextView itemTime;
        private TextView itemStatus;
        private TextView itemContent;
        private TextView itemHouse;
        private TextView itemReply;
        private LinearLayout ly_Advice;

        public ViewHolder(View view) {
            ly_Advice = (LinearLayout) view.findViewById(R.id.ly_Advice);
            itemTitle = (TextView)view.findViewById(R.id.item_from_name);
            itemTime = (TextView)view.findViewById(R.id.item_time);
            itemStatus = (TextView)view.findViewById(R.id.item_status);
            itemContent = (TextView)view.findViewById(R.id.item_content);
            itemHouse = (TextView)view.findViewById(R.id.item_house);
            itemReply = (TextView)view.findViewById(R.id.item_reply);
        }
    }
    public interface OnItemClick {
        void onItemClick(PropertyAdviceRecordBean propertyAdviceRecordBean);
    }
}
