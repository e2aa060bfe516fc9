/*
 * Feeds a RecyclerView with message beans, showing for each an avatar, a nickname, a relative time
 * and content text that depends on the message type. Data is replaced through setData, which
 * redraws all rows. The reply wording compares the receiver with the logged-in user held in the
 * static NewMainActivity.loginBean, so that must be set before rows bind. A long press hands the
 * bean straight to the OnItemClick callback, with no dialog in between.
 */
package com.ixdavo.ifationcommunity.app.activity.lifeonline.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.activity.NewMainActivity;
import com.ixdavo.ifationcommunity.app.activity.lifeonline.bean.CrafterMsgbean;
import com.ixdavo.ifationcommunity.util.DateUtil;
import com.ixdavo.ifationcommunity.util.TimeUtil;
import com.ixdavo.ifationcommunity.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class CrafterNewMsgAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private List<CrafterMsgbean> mList=new ArrayList<>();
    private OnItemClick onItemClick;

    public CrafterNewMsgAdapter(Context mContext,OnItemClick onItemClick) {
        this.mContext = mContext;
        this.onItemClick=onItemClick;
    }

    /**
     * Stores the list by reference after emptying the previous one in place. A null list gives 0
     * rows.
     */
    public void setData(List<CrafterMsgbean> mList) {
        if (this.mList!=null&&this.mList.size()>0){
            this.mList.clear();
        }
        this.mList = mList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_interesttribe_msg_item,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        CrafterMsgbean bean=mList.get(position);
        // Both branches issue a Glide load with the same placeholder. The null case still loads an
        // explicit null String, so into() replaces any request left on this recycled view.
        if (bean.getHeadImg()!=null){
            Glide.with(mContext).load(bean.getHeadImg()).placeholder(R.mipmap.jy_test_head1).into(viewHolder.item_head);
        }else{
            Glide.with(mContext).load((String) null).placeholder(R.mipmap.jy_test_head1).into(viewHolder.item_head);
        }
        // Nickname and time fall back to empty text so a recycled row does not keep another
        // message's values.
        if (bean.getNickName()!=null){
            viewHolder.item_from_name.setText(bean.getNickName());
        }else{
            viewHolder.item_from_name.setText("");
        }
        if (bean.getGmtCreate()!=null){
            // The stored date string is turned into a stamp by DateUtil.dateToStamp, and that
            // stamp is formatted as a relative time by TimeUtil.getRelativeTime2.
            viewHolder.tv_time.setText(TimeUtil.getRelativeTime2(DateUtil.dateToStamp(bean.getGmtCreate())));
        }else{
            viewHolder.tv_time.setText("");
        }
        // Type 1 is a like and shows fixed text. Every other type shows the comment body, and
        // the content is cleared when getDestContent() is null.
        if (bean.getType()==1){
            viewHolder.item_content.setText("赞了你!");
        }else{
            if (bean.getDestContent()!=null){
                // With both sender and receiver ids present, a message whose receiver equals the
                // logged-in username reads as the nickname, then 回复你：, then the body; a message to
                // anyone else reads as nickname + ": " + body. When either id is null, only the
                // body shows.
                if (bean.getFromSysJyh()!=null&&bean.getToSysJyh()!=null){
                    if (bean.getToSysJyh().equals(NewMainActivity.loginBean.getUsername())){
                        viewHolder.item_content.setText(bean.getNickName()+"回复你："+bean.getDestContent());
                    }else{
                        viewHolder.item_content.setText(bean.getNickName()+": "+bean.getDestContent());
                    }
                }else{
                    viewHolder.item_content.setText(bean.getDestContent());
                }
            }else{
                viewHolder.item_content.setText("");
            }

        }
        // The listener is re-created on each bind around the current bean and returns false, which
        // leaves the long press unconsumed.
        viewHolder.ly_layout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onItemClick.onLongClick(bean);
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        // Any list of one or more gives its size; null or empty gives 0.
        if (mList!=null&&mList.size()>=1){
            return mList.size();
        }
        return 0;
    }

    /**
     * Caches the row's views once per inflated layout; the avatar view is a CircleImageView.
     */
    private class ViewHolder extends RecyclerView.ViewHolder{
        private TextView item_from_name,tv_time,item_content;
        private CircleImageView item_head;
        private ImageView imageView12;
        private LinearLayout ly_layout;

        public ViewHolder(View itemView) {
            super(itemView);
            ly_layout=itemView.findViewById(R.id.ly_layout);
            item_head=itemView.findViewById(R.id.item_head);
            item_from_name=itemView.findViewById(R.id.item_from_name);
            tv_time=itemView.findViewById(R.id.tv_time);
            imageView12=itemView.findViewById(R.id.imageView12);
            item_content=itemView.findViewById(R.id.item_content);
        }
    }

    /**
     * Implemented by the owner to act on a long-pressed message.
     */
    public interface OnItemClick{
        void onLongClick(CrafterMsgbean bean);
    }
}
