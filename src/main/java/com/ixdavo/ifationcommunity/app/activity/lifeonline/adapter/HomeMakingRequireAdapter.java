/*
 * Lists selectable sub-items, each row a checkbox and a name, and ticking a box writes the checked
 * state straight back into the matching bean in the held list. Callers read the choices afterwards
 * through getDate, which returns that same list. The beans themselves carry the selection, not any
 * field of the adapter.
 */
package com.ixdavo.ifationcommunity.app.activity.lifeonline.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.activity.lifeonline.bean.HomeMakingSubdivideBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 需求适配器
 */

public class HomeMakingRequireAdapter extends RecyclerView.Adapter {

    private List<HomeMakingSubdivideBean> mList = new ArrayList<>();
    private OnItemClick mOnItemClick;

    public HomeMakingRequireAdapter(OnItemClick onItemClick) {

        mOnItemClick = onItemClick;

    }

    /**
     * Clears whatever list was held before, then holds the caller's list by reference, so getDate
     * later returns that very object with its updated check flags.
     */
    public void setData(List<HomeMakingSubdivideBean> list) {
        if (mList != null && mList.size() > 0) {
            mList.clear();
        }
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_life_online_home_making_my_require, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        MyViewHolder h = (MyViewHolder) holder;
        final HomeMakingSubdivideBean bean = mList.get(position);

        if (bean.getName() != null) {
            h.tv_item_name.setText(bean.getName());
        }

        // The box shows the bean's flag; the old listener is dropped first so that setting it does
        // not write into the bean this row showed before.
        h.cb_check_item.setOnCheckedChangeListener(null);
        h.cb_check_item.setChecked(bean.isCheck());
        h.cb_check_item.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Uses the position captured at bind time; the notifyDataSetChanged in setData
                // rebinds every row, which refreshes that captured index.
                mList.get(position).setCheck(b);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {
        private CheckBox cb_check_item;
        private TextView tv_item_name;

        public MyViewHolder(View itemView) {
            super(itemView);

            cb_check_item = itemView.findViewById(R.id.cb_check_item);
            tv_item_name = itemView.findViewById(R.id.tv_item_name);
        }
    }

    public interface OnItemClick {

        void onItemClick();

    }

    /**
     * Returns the live list, not a copy, so its check flags reflect every box the user has
     * toggled.
     */
    public List<HomeMakingSubdivideBean> getDate(){

        return mList;

    }
}
