/*
 * Backs a list of facility entries, each showing a title, a description and a three-line detail
 * text, with a call icon and an apply icon. getView binds each row and stores the row position in
 * both icons' tags. One shared click listener reads that tag back, builds a map with the position
 * and an action type, and hands it, together with the list's bean, to the OnItemListener given at
 * construction. setList replaces the data and refreshes the rows.
 */
package com.ixdavo.ifationcommunity.app.adapter;

import android.content.Context;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.entity.PropertyFacilityBean;
import com.ixdavo.ifationcommunity.util.GsonUtil;
import com.google.gson.Gson;

import java.util.List;

public class OnlineFacilityAdapter extends BaseAdapter {
    private Context mContext;
    private List<PropertyFacilityBean> dataList;
    private OnItemListener itemListener;

    /**
     * obj is the ArrayMap built in the click listener, with keys "position" and "type"; bean is
     * the list entry at that position.
     */
    public interface OnItemListener {
        void call(Object obj, PropertyFacilityBean bean);
    }

    private class ViewHolder {
        private TextView itemTitle;
        private TextView itemContent;
        private TextView itemDetail;
        private ImageView itemCall;
        private ImageView itemGoApply;

        public ViewHolder(View view) {
            itemTitle = (TextView) view.findViewById(R.id.item_from_name);
            itemContent = (TextView) view.findViewById(R.id.item_content);
            itemDetail = (TextView) view.findViewById(R.id.item_detail);
            itemCall = (ImageView) view.findViewById(R.id.item_call);
            itemGoApply = (ImageView) view.findViewById(R.id.item_go_apply);
        }
    }

    public OnlineFacilityAdapter(Context context, OnItemListener itemListener) {
        this.mContext = context;
        this.itemListener = itemListener;
    }

    /**
     * 设置数据
     *
     * @param beans
     */
    public void setList(List<PropertyFacilityBean> beans) {
        this.dataList = beans;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (dataList == null || dataList.size() == 0) {
            return 0;
        } else {
            return dataList.size();
        }
    }

    @Override
    public PropertyFacilityBean getItem(int position) {
        // Returns a new bean that Gson parses from the string GsonUtil.GsonString builds for the
        // list entry, so changes made to the result do not reach dataList.
        return new Gson().fromJson(GsonUtil.GsonString(dataList.get(position)), PropertyFacilityBean.class);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row gets a holder stored as its tag, and a recycled row reuses that holder instead
        // of looking its views up again.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_online_facility, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        // Listeners and tags are set on every bind because recycled rows move between positions.
        // The tag, not a captured variable, tells the shared listener which row was clicked.
        viewHolder.itemCall.setOnClickListener(listener);
        viewHolder.itemGoApply.setOnClickListener(listener);

        viewHolder.itemCall.setTag(position);
        viewHolder.itemGoApply.setTag(position);

        PropertyFacilityBean bean = getItem(position);
        viewHolder.itemTitle.setText(bean.getTitle());
        viewHolder.itemContent.setText(bean.getDesc());

        String propertyName = "物业管理处：";
        String propertyPrice = "费用：";
        String propertyTime = "时间：";

        // For a price of 30, the last of the three lines reads 费用：￥30/小时.
        viewHolder.itemDetail.setText(propertyName + bean.getPropertyName() + "\n"
                + propertyTime + bean.getTime() + "\n"
                + propertyPrice + "￥" + bean.getPrice() + "/小时");

        return convertView;
    }

    /**
     * One listener serves both icons of every row. As a field initializer it exists before the
     * constructor body runs, and so before any getView call.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ArrayMap map = new ArrayMap();
            // Unboxes the Integer tag that getView set for this icon's current row.
            int position = (int) view.getTag();
            map.put("position", position);

            // Passes the list's own bean, not the copy that getItem would return.
            PropertyFacilityBean bean = dataList.get(position);

            // Type 1 is the call icon and type 2 the apply icon; any other id sends nothing.
            // itemListener is called without a null check, so a listener must be supplied through
            // the constructor before any icon is clicked.
            switch (view.getId()) {
                case R.id.item_call:
                    //打电话
                    map.put("type", 1);

                    itemListener.call(map, bean);
                    break;
                case R.id.item_go_apply:
                    //立即申请
                    map.put("type", 2);

                    itemListener.call(map, bean);
                    break;
            }
        }
    };
}
