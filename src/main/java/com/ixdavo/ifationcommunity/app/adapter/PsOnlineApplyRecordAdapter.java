/*
 * Fills a ListView with online property service applications, one PropertyOnlineApplyRecordBean
 * per row. setList replaces the data. getView reuses a recycled row when given one and takes its
 * ViewHolder from the view's tag. It then writes the title, creation time, description, a time
 * range with the property name, and a status label. Only rows in status 0 show the apply button,
 * and a tap on it sends the row position to the OnItemListener.
 */
package com.ixdavo.ifationcommunity.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.entity.PropertyOnlineApplyRecordBean;
import com.ixdavo.ifationcommunity.app.interfaces.OnItemListener;

import java.util.List;

//物业办事列表适配器
public class PsOnlineApplyRecordAdapter extends BaseAdapter {
    private Context mContext;
    private List<PropertyOnlineApplyRecordBean> dataList;
    private OnItemListener itemListener;

    public PsOnlineApplyRecordAdapter(Context mContext, OnItemListener itemListener) {
        this.mContext = mContext;
        this.itemListener = itemListener;
    }

    /**
     * Empties and drops the old list before taking the caller's list, then asks the ListView to
     * redraw.
     */
    public void setList(List<PropertyOnlineApplyRecordBean> datas) {
        if (dataList != null && dataList.size() > 0) {
            dataList.clear();
            dataList = null;
        }
        dataList = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Null or empty data gives 0 rows, so getItem and getView are not reached before usable
        // data is set.
        return dataList == null || dataList.size() == 0 ? 0 : dataList.size();
    }

    @Override
    public PropertyOnlineApplyRecordBean getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated and its ViewHolder is stored as the tag. A recycled convertView
        // already carries one, so its views are not looked up again.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_ps_online_apply_record, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        PropertyOnlineApplyRecordBean data = getItem(position);
        holder.itemName.setText(data.getTitle());
        holder.itemTime.setText(data.getCreateTime());
        holder.itemContent.setText(data.getDesc());
        // Builds the detail as two lines. For example, start 09:00, end 10:00 and property A give
        // 时间：09:00 - 10:00, then 管理处：A on the next line.
        String startDate = data.getStartTime() + " - ";
        String endDate = data.getEndTime() + "\n";

        String model = "管理处：" + data.getPropertyName();

        holder.itemDetail.setText("时间：" + startDate + endDate + model);

        /**
         * 0正在申请 1 申请成功 2 未通过审核 3 取消申请
         */
        int statusId = data.getStatus();
        // The apply button is hidden first so that a recycled row from a status 0 item does not
        // keep it visible; only case 0 shows it again. A status outside 0 to 3 leaves the status
        // text as it was.
        holder.itemApply.setVisibility(View.GONE);
        switch (statusId) {
            case 0:
                holder.itemApply.setVisibility(View.VISIBLE);
                holder.itemStatus.setText("正在申请");
                break;
            case 1:
                holder.itemStatus.setText("申请成功");
                break;
            case 2:
                holder.itemStatus.setText("未通过审核");
                break;
            case 3:
                holder.itemStatus.setText("取消申请");
                break;
        }

        // The listener captures the final position and is rebuilt on every getView, so it matches
        // the row currently shown.
        holder.itemApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemListener.call(position);
            }
        });
        return convertView;
    }

    private class ViewHolder {
        private TextView itemName, itemTime, itemStatus, itemContent, itemDetail, itemApply;

        public ViewHolder(View convertView) {
            itemName = convertView.findViewById(R.id.item_name);
            itemTime = convertView.findViewById(R.id.item_time);
            itemStatus = convertView.findViewById(R.id.item_status);
            itemContent = convertView.findViewById(R.id.item_content);
            itemDetail = convertView.findViewById(R.id.item_detail);
            itemApply = convertView.findViewById(R.id.item_apply);

        }
    }
}
