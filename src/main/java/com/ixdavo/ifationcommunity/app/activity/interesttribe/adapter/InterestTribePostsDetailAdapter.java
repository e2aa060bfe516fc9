/*
 * Lists the comments of a tribe post in a RecyclerView, one InterestTribeDetailBean.CommentBean
 * per row with the author's avatar, name, time and text. Long-pressing a row opens a two-button
 * confirmation dialog, and only a dialog result of 0 hands the comment to the OnItemClick
 * callback. Dropping the row is left to the owner through deleteItem. setData and deleteItem both
 * rebind every row.
 */
package com.ixdavo.ifationcommunity.app.activity.interesttribe.adapter;

import android.content.Context;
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
import com.ixdavo.ifationcommunity.app.activity.interesttribe.bean.InterestTribeDetailBean;
import com.ixdavo.ifationcommunity.app.dialogfrag.TwoBtnDialogFrag;
import com.ixdavo.ifationcommunity.app.interfaces.OnResultListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：兴趣部落帖子详情评论列表
 */
public class InterestTribePostsDetailAdapter extends RecyclerView.Adapter {

    public interface OnItemClick{
        void onItemClick(InterestTribeDetailBean.CommentBean bean);
    }
    private OnItemClick mOnItemClick;
    private Context mContext;
    //集合
    private List<InterestTribeDetailBean.CommentBean> mList = new ArrayList<>();

    public InterestTribePostsDetailAdapter(Context context, OnItemClick onItemClick) {
        mOnItemClick=onItemClick;
        mContext = context;
    }

    public void setData(List<InterestTribeDetailBean.CommentBean> list) {
        // The earlier list is emptied in place before the caller's list is kept by reference. Null
        // is accepted and yields zero rows.
        if (mList != null && mList.size() > 0) {
            mList.clear();
        }

        mList = list;
        notifyDataSetChanged();
    }

    /**
     * Removes the first element equal to bean, if any. With a null list nothing is removed, but
     * rows are still rebound either way.
     */
    public void deleteItem(InterestTribeDetailBean.CommentBean bean){

        if (mList!=null){
            mList.remove(bean);

        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows use the R.layout.adapter_housing_detail layout, so its ids must match those looked
        // up in MyViewHolder.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_housing_detail,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder viewHolder = (MyViewHolder)holder;
        InterestTribeDetailBean.CommentBean bean = mList.get(position);
        viewHolder.item_content.setText(bean.getCommentInfo());
        // The created time is shown as the raw string, without the relative formatting the other
        // lists apply.
        viewHolder.tv_time.setText(bean.getGmtCreate());
        // The placeholder covers loading and a missing avatar URL.
        Glide.with(mContext).load(bean.getHeadImage()).placeholder(R.mipmap.home_making_user_title).into(viewHolder.item_head);
        if (bean.getFromSysName()!=null){
            viewHolder.item_from_name.setText(bean.getFromSysName());
        }

        viewHolder.ly_layout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // A new dialog is built on each long press with the delete_confirm text, and the
                // bean comes from this bind.
                TwoBtnDialogFrag dialogFrag = new TwoBtnDialogFrag(mContext, R.mipmap.emptydialog_bg, mContext.getResources().getString(R.string.delete_confirm), Gravity.CENTER, new OnResultListener() {
                    @Override
                    public void onCall(int result, Object data) {
                        // Only result 0 forwards the comment, and any other result does nothing
                        // here.
                        if (result == 0) {
                            mOnItemClick.onItemClick(bean);
                        }
                    }
                });

                dialogFrag.showDialog();
                return false;
            }
        });
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mList==null||mList.size()<1? 0:mList.size();
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout ly_layout;
        private TextView item_from_name;
        private ImageView item_head;
        private TextView tv_time;
        private TextView item_content;
        public MyViewHolder(View itemView) {
            super(itemView);
            ly_layout=itemView.findViewById(R.id.ly_layout);
            item_head=itemView.findViewById(R.id.item_head);
            item_from_name=itemView.findViewById(R.id.item_from_name);
            tv_time=itemView.findViewById(R.id.tv_time);
            item_content=itemView.findViewById(R.id.item_content);
        }
    }
}
