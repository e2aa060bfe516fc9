/*
 * Shows the comments and replies of a community post in a RecyclerView. Each row shows the author,
 * an optional "@" target, the text, a relative time and an avatar. The list can be replaced with
 * setLists, or changed one entry at a time with addMsg and delMsg, and each of these redraws every
 * row. Tapping a row's delete view opens a two-button confirmation dialog. Only result 0 hands the
 * comment to the caller's OnLongClick callback. The row leaves the list only when the caller then
 * calls delMsg.
 */
package com.ixdavo.ifationcommunity.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.dialogfrag.TwoBtnDialogFrag;
import com.ixdavo.ifationcommunity.app.entity.CommunityDynamicBean;
import com.ixdavo.ifationcommunity.app.interfaces.OnResultListener;
import com.ixdavo.ifationcommunity.util.DateUtil;
import com.ixdavo.ifationcommunity.util.TimeUtil;
import com.telbetia.common.view.SwipeItemLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * des:动态添加评论回复适配器
 */

public class CommunityDynamicDetailAdapter extends RecyclerView.Adapter {
    private OnLongClick onLongClick;
    /**
     * Starts as an empty list so getItemCount and addMsg work before setLists is called.
     */
    private List<CommunityDynamicBean.commentBean> dates = new ArrayList<>();
    private Context mContext;

    public CommunityDynamicDetailAdapter(Context mContext, OnLongClick onLongClick){
        this.onLongClick = onLongClick;
        this.mContext = mContext;
    }
    /**
     * Keeps the given list object itself, so later addMsg and delMsg calls change the caller's
     * list as well.
     */
    public void setLists(List<CommunityDynamicBean.commentBean> dates){
        this.dates = dates;
        notifyDataSetChanged();
    }
    public void addMsg(CommunityDynamicBean.commentBean bean){
        dates.add(bean);
        notifyDataSetChanged();
    }
    /**
     * Removes the first element that equals bean. When nothing matches, the list is unchanged but
     * every row is still redrawn.
     */
    public void delMsg(CommunityDynamicBean.commentBean bean){
        dates.remove(bean);
        notifyDataSetChanged();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_recycler_community_dynamic_detail, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        MyViewHolder holder = (MyViewHolder)viewHolder;
        final CommunityDynamicBean.commentBean bean = dates.get(position);
        // Example: fromSysName "A" and toSysName "B" show "A@B". A null or empty toSysName shows
        // only "A".
        if(bean.getToSysName() != null && !bean.getToSysName().equals("")){
            holder.item_from_name.setText(bean.getFromSysName()+"@"+bean.getToSysName());
        }else {
            holder.item_from_name.setText(bean.getFromSysName());
        }
        holder.item_detail.setText(bean.getCommentInfo());
        // gmtCreate is first turned into a timestamp by DateUtil, then into relative text by
        // TimeUtil.
        holder.tv_time.setText(TimeUtil.getRelativeTime2(DateUtil.dateToStamp(bean.getGmtCreate())));
        // The listener is set again on every bind so that it holds this row's bean, because
        // holders are recycled between positions.
        holder.t_delete_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog(bean);
            }
        });
        // Both branches go through Glide with the same placeholder. Loading a null model still
        // makes Glide replace an avatar left over from a recycled row with the placeholder.
        if(bean.getHeadImage() != null && !bean.getHeadImage().equals("")) {
            Glide.with(mContext).load(bean.getHeadImage()).placeholder(R.mipmap.home_making_user_title).into(holder.item_head);
        } else {
            Glide.with(mContext).load((String) null).placeholder(R.mipmap.home_making_user_title).into(holder.item_head);
        }
        // The location field is hidden on every row.
        holder.item_location.setVisibility(View.GONE);
    }
    /**
     * Builds the confirmation dialog with the delete-confirm string centered. The bean is captured
     * so the callback reports the exact comment whose delete view was tapped.
     */
    private void showDialog(final CommunityDynamicBean.commentBean bean){
        new TwoBtnDialogFrag(mContext, R.mipmap.emptydialog_bg, mContext.getResources().getString(R.string.delete_confirm), Gravity.CENTER,
                new OnResultListener() {
                    @Override
                    public void onCall(int result, Object params) {
                        // Only result 0 counts as confirmation. Any other result closes the dialog
                        // without reporting.
                        if (result==0){
                            onLongClick.onLongClick(bean);
                        }
                    }

                }).showDialog();
    }
    @Override
    public int getItemCount() {
        // A null or empty list gives 0 rows.
        if(dates != null && dates.size()>0){
            return dates.size();
        }else {
            return 0;
        }
    }
    /**
     * Called only from the delete confirmation, with the comment the user confirmed.
     */
    public interface OnLongClick{
        void onLongClick(CommunityDynamicBean.commentBean bean);
    }
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView item_detail,item_from_name,tv_time, item_location;
        private TextView t_delete_item;
        private ImageView item_head;
        private SwipeItemLayout ly_item;
        public MyViewHolder(View view) {
            super(view);
            ly_item = (SwipeItemLayout) view.findViewById(R.id.ly_item);
            item_head = (ImageView) view.findViewById(R.id.item_head);
            item_from_name = (TextView) view.findViewById(R.id.item_from_name);
            tv_time = (TextView)view.findViewById(R.id.tv_time);
            item_detail = (TextView) view.findViewById(R.id.item_detail);
            t_delete_item = (TextView)view.findViewById(R.id.t_delete_item);
            item_location = (TextView) view.findViewById(R.id.item_location);
        }
    }

}
