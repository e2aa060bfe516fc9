/*
 * Feeds a RecyclerView with express beans, each row showing the address, creation time, the item
 * being checked, the contact name and a status label. Tapping the status label opens a popup menu
 * whose del and modify entries pass the bean to the OnItemClick callback. Tapping the row body
 * passes the bean through OnNoDoubleClickListener. Removing a row is the owner's job: the callback
 * only reports the choice, and the owner then calls delItem here. setData swaps in the caller's
 * list by reference and redraws all rows.
 */
package com.ixdavo.ifationcommunity.app.activity.lifeonline.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.activity.lifeonline.bean.ExpressMainBean;
import com.telbetia.common.listener.OnNoDoubleClickListener;

import java.util.ArrayList;
import java.util.List;

public class ExpressMainAdapter extends RecyclerView.Adapter {
    /**
     * Empty at first so counts work before setData; later it is the caller's own list.
     */
    private List<ExpressMainBean> mList=new ArrayList<>();
    private Context mContext;
    private OnItemClick onClick;

    public ExpressMainAdapter(Context mContext,OnItemClick onClick) {
        this.mContext = mContext;
        this.onClick=onClick;
    }

    public void setData(List<ExpressMainBean> mList){
        // clear() empties the previously passed caller list in place, since it is held by
        // reference, before the new one takes its place.
        if (this.mList!=null&&this.mList.size()>0){
            this.mList.clear();
        }
        this.mList=mList;
        notifyDataSetChanged();
    }

    public void delItem(ExpressMainBean bean){
        // Removes the first element equal to the bean, if any, then rebinds every row.
        mList.remove(bean);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_express_main,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        ExpressMainBean bean=mList.get(position);
        // Each text falls back to empty when null so a recycled row never shows another bean's
        // value.
        if (bean.getAddress()!=null){
            viewHolder.tv_address.setText(bean.getAddress());
        }else{
            viewHolder.tv_address.setText("");
        }
        if (bean.getCreateTime()!=null){
            viewHolder.tv_time.setText(bean.getCreateTime());
        }else{
            viewHolder.tv_time.setText("");
        }
        if (bean.getCheckItem()!=null){
            viewHolder.tv_context.setText(bean.getCheckItem());
        }else{
            viewHolder.tv_context.setText("");
        }
        if (bean.getLinkmanName()!=null){
            viewHolder.tv_name.setText(bean.getLinkmanName());
        }else{
            viewHolder.tv_name.setText("");
        }
        // Status 0 reads 申请中, 1 reads 已接单 and 2 reads 已完成. Every other value, such as 3 or -1,
        // falls through to 已取消.
        if (bean.getStatus()==0){
            viewHolder.item_status.setText("申请中");
        }else if (bean.getStatus()==1){
            viewHolder.item_status.setText("已接单");
        }else if (bean.getStatus()==2){
            viewHolder.item_status.setText("已完成");
        }else{
            viewHolder.item_status.setText("已取消");
        }
        viewHolder.item_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new menu is built on each tap, anchored to the status label and inflated from
                // popupcheckmenu.
                PopupMenu menu=new PopupMenu(mContext,viewHolder.item_status);
                menu.getMenuInflater().inflate(R.menu.popupcheckmenu,menu.getMenu());
                menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Only the del and modify ids reach the callback, and any other menu id is
                        // ignored. Returning false reports the menu click as not handled.
                        switch (item.getItemId()){
                            case R.id.del:
                                onClick.delItem(bean);
                                break;
                            case R.id.modify:
                                onClick.modifyItem(bean);
                                break;
                        }
                        return false;
                    }
                });
                menu.show();
            }
        });
        // The row body goes through OnNoDoubleClickListener, while the status label uses a plain
        // click listener.
        viewHolder.ly_item.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                onClick.onItemClick(bean);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives 0 rows.
        if (mList!=null&&mList.size()>0){
            return mList.size();
        }
        return 0;
    }

    /**
     * Looks up the row's views once per inflated layout.
     */
    private class ViewHolder extends RecyclerView.ViewHolder{
        private TextView tv_context,tv_time,tv_address,tv_name,item_status;
        private LinearLayout ly_item;

        public ViewHolder(View itemView) {
            super(itemView);
            ly_item=itemView.findViewById(R.id.ly_item);
            tv_context=itemView.findViewById(R.id.tv_context);
            tv_time=itemView.findViewById(R.id.tv_time);
            tv_address=itemView.findViewById(R.id.tv_address);
            tv_name=itemView.findViewById(R.id.tv_name);
            item_status=itemView.findViewById(R.id.item_status);
        }
    }

    /**
     * delItem and modifyItem are called from the status menu; onItemClick is called from the row
     * body.
     */
    public interface OnItemClick{
        void onItemClick(ExpressMainBean bean);
        void delItem(ExpressMainBean bean);
        void modifyItem(ExpressMainBean bean);
    }
}
