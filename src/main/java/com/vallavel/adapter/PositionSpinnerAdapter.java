/*
 * Supplies an Android list-style widget with one row per HDLZonesBean, each row showing only the
 * bean's name in a single TextView. The backing list can be replaced through setList, which also
 * tells the widget to redraw. getView inflates a row only when no recycled view is passed in, and
 * keeps a ViewHolder in the row's tag so the TextView lookup runs once per inflated row.
 */
package com.vallavel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixdavo.ifationcommunity.R;
import com.vallavel.entity.HDLZonesBean;

import java.util.List;

public class PositionSpinnerAdapter extends BaseAdapter {

    private Context context;
    private List<HDLZonesBean> list;

    public PositionSpinnerAdapter(Context context, List<HDLZonesBean> list) {
        super();
        this.context = context;
        this.list = list;
    }

    /**
     * Keeps the given list reference and calls notifyDataSetChanged, so the widget asks for
     * getCount and getView again; passing null or an empty list shows no rows.
     */
    public void setList(List<HDLZonesBean> list) {
        this.list = list;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the widget is given no positions to request from
        // getItem or getView.
        if (null != list && list.size() > 0) {
            return list.size();
        } else {
            return 0;
        }
    }

    @Override
    public HDLZonesBean getItem(int position) {

        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns 0 for every position, so row ids cannot tell items apart.
        return 0;
    }

    static class ViewHolder {
        private TextView textView;

        public ViewHolder(View convertView) {
            textView = (TextView) convertView.findViewById(R.id.item_text);
        }
    }

    @Override
    public View getView(int position, View convertView,
                        ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Inflated with a null parent, so the layout root's layout_ attributes are not
            // resolved against the widget.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_spinner_hdl, null);
            holder = new ViewHolder(convertView);
            // Storing the holder as the tag lets a recycled row take the else branch and skip
            // findViewById.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        HDLZonesBean positionBean = getItem(position);
        holder.textView.setText(positionBean.getName());
        return convertView;
    }
}
