/*
 * Shows the members of an interest tribe in a RecyclerView, one row per
 * InterestTribeInfoBean.Member with avatar and nickname. setData replaces the list and rebinds
 * every row. A tap on a row hands that member to the OnItemClick callback passed to the
 * constructor, and no other state is kept.
 */
package com.ixdavo.ifationcommunity.app.activity.interesttribe.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.activity.interesttribe.bean.InterestTribeInfoBean;
import com.ixdavo.ifationcommunity.widget.CircleImageView;
import com.telbetia.common.listener.OnNoDoubleClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：兴趣部落详情成员列表
 */
public class InterestTribeInfoMemberAdapter extends RecyclerView.Adapter {



    public interface OnItemClick{
        /**
         * 用户点击
         */
        void onItemClick(InterestTribeInfoBean.Member member);
    }
    private OnItemClick onItemClick;


    private class ViewHolder extends RecyclerView.ViewHolder {


        //头像
        private CircleImageView item_head;
        //名称
        private TextView tv_member_name;

        //点击事件
        private LinearLayout ly_item;

        public ViewHolder(View itemView) {
            super(itemView);
            item_head=itemView.findViewById(R.id.item_head);
            tv_member_name=itemView.findViewById(R.id.tv_member_name);
            ly_item=itemView.findViewById(R.id.ly_item);

        }
    }


    private Context mCotext;

    //集合
    private List<InterestTribeInfoBean.Member> mList = new ArrayList<>();


    public InterestTribeInfoMemberAdapter(Context context, OnItemClick onItemClick) {
        mCotext = context;
        this.onItemClick=onItemClick;
    }

    public void setData(List<InterestTribeInfoBean.Member> list) {
        // Empties the old list object in place before adopting the caller's list by reference, so
        // a list from an earlier call is emptied too. Null is accepted and counts as no rows.
        if (mList != null && mList.size() > 0) {
            mList.clear();
        }

        mList = list;
        notifyDataSetChanged();
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_interesrtribe_info__member_item,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder)holder;
        // Entries are used without a null check, so the list must hold no null members.
        InterestTribeInfoBean.Member bean = mList.get(position);

        //头像
        if (bean.getHeadImage()!=null){
            Glide.with(mCotext).load(bean.getHeadImage()).into(viewHolder.item_head);
        } else {
            // The cast selects load(String), and a null model makes Glide clear the avatar a
            // recycled row last showed.
            Glide.with(mCotext).load((String) null).into(viewHolder.item_head);
        }

        //名称
        if (bean.getNickname()!=null){
            viewHolder.tv_member_name.setText(bean.getNickname());
        } else {
            // Empty text keeps a recycled row from showing another member's name.
            viewHolder.tv_member_name.setText("");
        }

        //点击事件
        viewHolder.ly_item.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // The member is captured at bind time, and setData's full rebind renews it for
                // every visible row.
                onItemClick.onItemClick(bean);
            }
        });
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mList==null||mList.size()<1? 0:mList.size();
    }
}
