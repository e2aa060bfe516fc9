package com.ixdavo.ifationcommunity.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.activity.NewMainActivity;
import com.ixdavo.ifationcommunity.app.entity.CommunityDynamicMsgBean;
import com.ixdavo.ifationcommunity.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * des:社区动态界面头部未读消息适配器
 */
public class CommunityDynamicNewMsgAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private OnItemClick onItemClick;
    private List<CommunityDynamicMsgBean> mList = new ArrayList<>();
    public CommunityDynamicNewMsgAdapter(Context context, OnItemClick onItemClick){
        this.mContext = context;
        this.onItemClick = onItemClick;
    }
    public interface OnItemClick{
        void onLongClick(CommunityDynamicMsgBean bean);
    }
    /**
     * The old list is cleared in place before being replaced, so a list passed in earlier is
     * emptied too.
     */
    public void setData(List<CommunityDynamicMsgBean> lists){
        if(mList != null && mList.size()>0){
            mList.clear();
        }
        this.mList = lists;
        notifyDataSetChanged();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_recycler_community_dynamic_msg, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        ViewHolder holder = (ViewHolder)viewHolder;
        final CommunityDynamicMsgBean bean = mList.get(position);
        //加载用户头像
        if(bean.getHeadImg() != null){
            // Each field below but the two avatars is set only when non-null, so a null field
            // leaves the view's current content as it is.
            Glide.with(mContext).load(bean.getHeadImg()).placeholder(R.mipmap.jy_test_head1).into(holder.item_friend_head);
        } else {
            Glide.with(mContext).load((String) null).placeholder(R.mipmap.jy_test_head1).into(holder.item_friend_head);
        }
        if(bean.getNickName() != null){
            holder.item_friend_name.setText(bean.getNickName());
        }
        if(bean.getGmtCreate() != null){
            holder.tv_time.setText(bean.getGmtCreate());
        }
        if(bean.getHouseName() != null){
            holder.item_location.setText(bean.getHouseName());
        }
        if(bean.getDestContent() != null){
            // With both sender and target known, a reply to the logged-in user shows "X回复你：text",
            // and any other reply shows "X@Y: text". NewMainActivity.loginBean must already be set
            // at this point.
            if(bean.getFromSysJyh() != null && bean.getToSysJyh() != null){
                if(bean.getToSysJyh().equals(NewMainActivity.loginBean.getUsername())){
                    holder.item_detail.setText(bean.getFromSysJyh()+"回复你："+bean.getDestContent());
                }else {
                    holder.item_detail.setText(bean.getFromSysJyh()+"@"+bean.getToSysJyh()+": "+bean.getDestContent());
                }
            }else {
                // If either sender or target is missing, only the content is shown.
                holder.item_detail.setText(bean.getDestContent());
            }
        }
        if(bean.getInfoHeadImg() != null){
            Glide.with(mContext).load(bean.getInfoHeadImg()).placeholder(R.mipmap.jy_dongtai_dt_sy_7).into(holder.item_head);
        } else {
            Glide.with(mContext).load((String) null).placeholder(R.mipmap.jy_dongtai_dt_sy_7).into(holder.item_head);
        }
        if(bean.getInfoNickname() != null){
            holder.item_from_name.setText(bean.getInfoNickname());
        }
        if(bean.getInfoContent() != null){
            holder.item_content.setText(bean.getInfoContent());
        }
        // Long press is the only action on a row. It returns true, which consumes the event so no
        // click follows.
        holder.ly_item.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                onItemClick.onLongClick(bean);
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        if(mList != null && mList.size()>=1){
            return mList.size();
        }else {
            return 0;
        }
    }
    private class ViewHolder extends RecyclerView.ViewHolder{
        private CircleImageView item_friend_head;
        private TextView item_friend_name,item_location,item_detail,tv_time,item_from_name,item_content;
        private LinearLayout ly_item;
        private CircleImageView item_head;
        public ViewHolder(View itemView) {
            super(itemView);
            ly_item = (LinearLayout) itemView.findViewById(R.id.ly_item);
            item_friend_head = (CircleImageView) itemView.findViewById(R.id.item_friend_head);
            item_friend_name = (TextView) itemView.findViewById(R.id.item_friend_name);
            item_location = (TextView) itemView.findViewById(R.id.item_location);
            item_detail = (TextView) itemView.findViewById(R.id.item_detail);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            item_head = (CircleImageView) itemView.findViewById(R.id.item_head);
            item_from_name = (TextView) itemView.findViewById(R.id.item_from_name);
            item_content = (TextView) itemView.findViewById(R.id.item_content);
        }
    }
}
