/*
 * Shows a list of LifeOnlineMainOrderBean records as rows with a shop name and an order time.
 * setDate swaps in a new list and rebinds all rows, and onBindViewHolder fills each recycled
 * Holder from the bean at its position.
 */
package com.ixdavo.ifationcommunity.app.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.entity.LifeOnlineMainOrderBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 在线生活订单适配器
 */

public class LifeOnlineMainOrderAdapter extends RecyclerView.Adapter {

    private List<LifeOnlineMainOrderBean> mList = new ArrayList<>();

    /**
     * Keeps the given list by reference, not a copy. It empties the previously held list object
     * first, then redraws every row.
     */
    public void setDate(List<LifeOnlineMainOrderBean> mList) {
        if (this.mList != null && this.mList.size() > 0) {
            this.mList.clear();
        }
        this.mList = mList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot set to false because RecyclerView attaches the row itself.
        // The parent is still passed so the row gets its layout params.
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_life_online_main_order, parent, false);
        return new Holder(rootView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Holder viewHolder = (Holder) holder;
        LifeOnlineMainOrderBean bean = mList.get(position);
        // Null fields clear the text, so a recycled row does not keep the text it already had.
        if(bean.getShopName() != null) {
            viewHolder.tv_shop_name.setText(bean.getShopName());
        } else {
            viewHolder.tv_shop_name.setText("");
        }
        if (bean.getPointTime() != null) {
            viewHolder.tv_order_time.setText(bean.getPointTime());
        } else {
            viewHolder.tv_order_time.setText("");
        }
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both report 0 rows, so binding is never asked for a
        // position in a missing list.
        return mList!=null&&mList.size()>=1?mList.size():0;
    }

    /**
     * Caches the row's text views once per inflated row, so binding skips repeated findViewById
     * lookups.
     */
    private class Holder extends RecyclerView.ViewHolder {

        private TextView tv_shop_name;
        private TextView tv_order_time;
        private TextView tv_order_status;

        public Holder(View rootView) {
            super(rootView);
            tv_shop_name = rootView.findViewById(R.id.tv_shop_name);
            tv_order_time = rootView.findViewById(R.id.tv_order_time);
            tv_order_status = rootView.findViewById(R.id.tv_order_status);
        }
    }

    public interface OnItemClick {
        void onItemClick(LifeOnlineMainOrderBean  mixPackagesBean);
    }
}
