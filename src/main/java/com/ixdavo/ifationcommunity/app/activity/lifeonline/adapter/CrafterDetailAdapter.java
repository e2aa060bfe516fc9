/*
 * Feeds a RecyclerView with comment beans, each row showing the comment text, its creation time, a
 * head image loaded by Glide and the sender name. setData swaps in the caller's list and
 * deleteItem removes one bean, and both redraw every row. A long press on a row opens a two-button
 * confirm dialog. The bean goes to the OnItemClick callback only when that dialog reports result
 * 0. The adapter removes nothing itself, so the owner has to call deleteItem to drop the row.
 */
package com.ixdavo.ifationcommunity.app.activity.lifeonline.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.activity.lifeonline.bean.CrafterMainBean;
import com.ixdavo.ifationcommunity.app.dialogfrag.TwoBtnDialogFrag;
import com.ixdavo.ifationcommunity.app.interfaces.OnResultListener;

import java.util.ArrayList;
import java.util.List;

public class CrafterDetailAdapter extends RecyclerView.Adapter {

    private OnItemClick mOnItemClick;
    private Context mContext;
    /**
     * Starts as an empty list so getItemCount returns 0 before the first setData; afterwards it is
     * the caller's own list object.
     */
    private List<CrafterMainBean.CommentBean> mList = new ArrayList<>();


    public CrafterDetailAdapter(Context context, OnItemClick onItemClick) {
        this.mOnItemClick = onItemClick;
        this.mContext = context;
    }

    public void setData(List<CrafterMainBean.CommentBean> mList) {
        // Because the list is kept by reference, clear() empties the list object the caller handed
        // in on the previous call, before the new one replaces it.
        if (this.mList != null && this.mList.size() > 0) {
           this.mList.clear();
        }
        this.mList = mList;
        notifyDataSetChanged();
    }

    public void deleteItem(CrafterMainBean.CommentBean bean) {
        // remove(Object) drops only the first element equal to the bean and leaves the list
        // unchanged when none matches; notifyDataSetChanged then rebinds all rows, not just the
        // removed one.
        if (mList != null) {
            mList.remove(bean);
        }

        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_housing_detail, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MyViewHolder viewHolder = (MyViewHolder) holder;
        CrafterMainBean.CommentBean bean = mList.get(position);
        viewHolder.item_content.setText(bean.getCommentInfo());
        viewHolder.tv_time.setText(bean.getGmtCreate());
        // The placeholder shows while the head image loads; into() replaces any request still
        // pending on this recycled view.
        Glide.with(mContext).load(bean.getHeadImage()).placeholder(R.mipmap.home_making_user_title).into(viewHolder.item_head);
        // A missing sender name is set to empty text so a recycled row does not keep the previous
        // row's name.
        if (bean.getFromSysName() != null) {
            viewHolder.item_from_name.setText(bean.getFromSysName());
        } else {
            viewHolder.item_from_name.setText("");
        }
        // The listener is replaced on every bind and captures the bean now at this position, so a
        // recycled row never confirms deletion of an older bean.
        viewHolder.ly_layout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                new TwoBtnDialogFrag(mContext, R.mipmap.emptydialog_bg, mContext.getResources().getString(R.string.delete_confirm), Gravity.CENTER, new OnResultListener() {
                    @Override
                    public void onCall(int res, Object obj) {
                        if (res == 0)
                            mOnItemClick.onItemClick(bean);
                    }
                }).showDialog();
                // Returning false reports the long press as not consumed.
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives 0 rows.
        if (mList != null && mList.size() > 0) {
            return mList.size();
        }
        return 0;
    }

    /**
     * Looks up the row's views once per inflated layout so each bind only sets values.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView item_from_name, item_content, tv_time;
        private ImageView item_head;
        private LinearLayout ly_layout;

        public MyViewHolder(View itemView) {
            super(itemView);
            ly_layout = itemView.findViewById(R.id.ly_layout);
            item_head = itemView.findViewById(R.id.item_head);
            item_from_name = itemView.findViewById(R.id.item_from_name);
            tv_time = itemView.findViewById(R.id.tv_time);
            item_content = itemView.findViewById(R.id.item_content);
        }
    }


    /**
     * Receives a bean only after the delete dialog returns 0.
     */
    public interface OnItemClick {
        void onItemClick(CrafterMainBean.CommentBean bean);
    }
}
