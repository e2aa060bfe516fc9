/*
 * Shows a list of PropertySpinnerBean names in a RecyclerView, each with a check box, and keeps at
 * most one row marked as selected. setList resets the selection map sparseArray to false for every
 * index. onBindViewHolder reads that map to set each box, and a change on any box rewrites the map
 * so that only that row's index is true. The full refresh after a change is posted through a
 * Handler instead of running inside the check-change callback.
 */
package com.ixdavo.ifationcommunity.app.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.entity.PropertySpinnerBean;

import java.util.List;

public class OnlineAffairTypeAdapter extends RecyclerView.Adapter<OnlineAffairTypeAdapter.ViewHolder> {
    private List<PropertySpinnerBean> dataList;
    private Context mContext;
    /**
     * Selection by row index: key i holds whether dataList item i is the selected one. Each
     * setList call rebuilds it, so a new list clears the choice.
     */
    public SparseArray<Boolean> sparseArray;

    class ViewHolder extends RecyclerView.ViewHolder {
        private CheckBox itemCheck;
        private TextView itemName;

        public ViewHolder(View view) {
            super(view);
            itemCheck = (CheckBox) view.findViewById(R.id.item_check);
            itemName = (TextView) view.findViewById(R.id.item_name);
        }
    }

    public OnlineAffairTypeAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * 设置数据
     *
     * @param beans
     */
    public void setList(List<PropertySpinnerBean> beans) {
        this.dataList = beans;
        sparseArray = new SparseArray<Boolean>();

        // A null or empty list leaves the map empty, and getItemCount then returns 0, so no row is
        // ever bound against it.
        if (beans == null || dataList.size() == 0) {
            this.notifyDataSetChanged();
            return;
        }

        int size = beans.size();

        // Seeds one false entry per index, because onBindViewHolder unboxes
        // sparseArray.get(position) and so needs an entry for every bound position.
        for (int i = 0; i < size; i++) {
            sparseArray.append(i, false);
        }

        this.notifyDataSetChanged();
    }


    @Override
    public OnlineAffairTypeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_recycler_online_affair_type, parent, false);
        OnlineAffairTypeAdapter.ViewHolder viewHolder = new OnlineAffairTypeAdapter.ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final OnlineAffairTypeAdapter.ViewHolder holder, final int position) {
        holder.itemName.setText(dataList.get(position).getName());
        // Detaches the previous listener first. A recycled holder still carries the listener of
        // the row it showed before, and setChecked would fire it and rewrite the selection for
        // that old position.
        holder.itemCheck.setOnCheckedChangeListener(null);
        holder.itemCheck.setChecked(sparseArray.get(position));
        holder.itemCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Any change, check or uncheck, makes this position the only true entry. For
                // example, with three items and position 1 the map becomes {0:false, 1:true,
                // 2:false}. append on keys that already exist replaces their values.
                int size = dataList.size();

                for (int i = 0; i < size; i++) {
                    if (i == position) {
                        sparseArray.append(i, true);
                    } else {
                        sparseArray.append(i, false);
                    }
                }

                specialUpdate();
            }
        });
    }

    @Override
    public int getItemCount() {
        if (dataList == null || dataList.size() == 0) {
            return 0;
        } else {
            return dataList.size();
        }
    }

    /*** 延后刷新全部item **/
    private void specialUpdate() {
        // Posting runs notifyDataSetChanged after the current callback returns, so every row
        // rebinds from the updated map and the other boxes are cleared. new Handler() binds to the
        // looper of the calling thread, which here is the thread delivering the check change.
        Handler handler = new Handler();
        Runnable r = new Runnable() {
            public void run() {
                notifyDataSetChanged();
            }
        };
        handler.post(r);
    }
}
