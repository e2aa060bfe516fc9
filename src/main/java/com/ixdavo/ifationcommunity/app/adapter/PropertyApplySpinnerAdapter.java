/*
 * Feeds a spinner with PropertySpinnerBean names, one text view per row, and lets the list be
 * replaced through setList, which refreshes the rows. Rows are recycled through a ViewHolder
 * stored in the view tag.
 */
package com.ixdavo.ifationcommunity.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.entity.PropertySpinnerBean;

import java.util.List;

public class PropertyApplySpinnerAdapter extends BaseAdapter {

    private List<PropertySpinnerBean> list;

    private Context context;

    public PropertyApplySpinnerAdapter(Context context, List<PropertySpinnerBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * 设置数据源
     */
    public void setList(List<PropertySpinnerBean> list) {
        this.list = list;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null or empty list yields zero rows, so getItem, which reads the list directly, is
        // only reached for valid positions.
        return list != null && list.size() > 0 ? list.size() : 0;
    }

    @Override
    public PropertySpinnerBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PropertyApplySpinnerAdapter.ViewHolder holder;

        // getDropDownView is not overridden, so BaseAdapter builds the open dropdown's rows with
        // this same method.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_spinner_hdl
                    , null);
            holder = new PropertyApplySpinnerAdapter.ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (PropertyApplySpinnerAdapter.ViewHolder) convertView.getTag();
        }

        PropertySpinnerBean bean = getItem(position);
        holder.textView.setText(bean.getName());

        return convertView;
    }

    static class ViewHolder {
        private TextView textView;

        public ViewHolder(View view) {
            textView = (TextView) view.findViewById(R.id.item_text);
        }
    }
}
