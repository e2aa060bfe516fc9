/*
 * Feeds a RecyclerView with goods items, each a name beside a check box whose state lives in the
 * item's own check flag. A toggle writes the new state into the bean and then calls onChooseItem
 * with no arguments. The owner therefore reads the result back through getData, which returns the
 * same live list the rows edit. setData swaps in the caller's list by reference and redraws every
 * row.
 */
package com.ixdavo.ifationcommunity.app.activity.lifeonline.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.activity.lifeonline.bean.ExpressTypeItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择快递物品类型
 */
public class ExpressTypeItemAdapter extends RecyclerView.Adapter {
    /**
     * Empty at first; after setData it is the caller's list, and check flags are written straight
     * into its beans.
     */
    private List<ExpressTypeItemBean.GoodsItem> mList=new ArrayList<>();
    private OnChooseItem onChooseItem;

    public ExpressTypeItemAdapter(OnChooseItem onChooseItem) {
        this.onChooseItem=onChooseItem;
    }

    public void setData(List<ExpressTypeItemBean.GoodsItem> mList){
        // clear() empties the previously passed caller list in place before the new one replaces
        // it.
        if (this.mList!=null&&this.mList.size()>0){
            this.mList.clear();
        }
        this.mList=mList;
        notifyDataSetChanged();
    }

    /**
     * Hands back the adapter's list itself, so its flags match what the boxes show.
     */
    public List<ExpressTypeItemBean.GoodsItem> getData() {
        return mList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view=LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_express_type_item,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        ExpressTypeItemBean.GoodsItem bean=mList.get(position);
        if (bean.getGoodsName()!=null){
            viewHolder.tv_item.setText(bean.getGoodsName());
        }
        // The box shows the bean's flag; the old listener is dropped first so that setting it does
        // not write into the bean this row showed before. The listener is replaced on every bind,
        // so a toggle always writes to the bean now at this position.
        viewHolder.cb_check_item.setOnCheckedChangeListener(null);
        viewHolder.cb_check_item.setChecked(bean.isCheck());
        viewHolder.cb_check_item.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Copies isChecked into the bean before notifying, so the owner sees the new state
                // when it reads getData inside the callback.
                if (isChecked){
                   bean.setCheck(true);
                }else{
                    bean.setCheck(false);
                }
                onChooseItem.onChooseItem();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Looks up the row's views once per inflated layout.
     */
    private class ViewHolder extends RecyclerView.ViewHolder{
        private TextView tv_item,itemName,mAmount;
        private CheckBox cb_check_item;
        private ImageView minus,plus;
        public ViewHolder(View itemView) {
            super(itemView);
            tv_item=itemView.findViewById(R.id.tv_item);
            cb_check_item=itemView.findViewById(R.id.cb_check_item);
            itemName = (TextView) itemView.findViewById(R.id.tv_item_name);
            mAmount = (TextView) itemView.findViewById(R.id.tv_amount);
            minus = (ImageView) itemView.findViewById(R.id.iv_minus);
            plus = (ImageView) itemView.findViewById(R.id.iv_add);
        }
    }

    /**
     * Signals only that some box changed; the owner has to scan the items to see which ones are
     * checked.
     */
    public interface OnChooseItem{
        void onChooseItem();
    }
}
