/*
 * Renders a tribe message list in a RecyclerView, where each InterestTribeMsgBean row shows the
 * sender's avatar, nickname, time and a line of text. That line depends on the message: type 1
 * shows a fixed like notice, and otherwise the content is prefixed with the sender's nickname. It
 * reads as a reply to the user when the message went to the logged-in account from
 * NewMainActivity.loginBean. setData swaps in a new list and rebinds all rows, and long-pressing a
 * row hands its bean to the OnItemClick callback.
 */
package com.ixdavo.ifationcommunity.app.activity.interesttribe.adapter;

import android.content.Context;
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
import com.ixdavo.ifationcommunity.app.activity.interesttribe.bean.InterestTribeMsgBean;
import com.ixdavo.ifationcommunity.util.DateUtil;
import com.ixdavo.ifationcommunity.util.TimeUtil;
import com.ixdavo.ifationcommunity.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class InterestTribeMsgAdapter extends RecyclerView.Adapter {


    public interface OnItemClick{
        /**
         * 长按
         *
         * @param data .
         */
        void onLongClick(InterestTribeMsgBean data);
    }
    private OnItemClick onItemClick;

    private class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout ly_layout;
        //头像
        private CircleImageView item_head;

        //昵称
        private TextView item_from_name;

        //时间
        private TextView tv_time;

        private ImageView imageView12;

        //内容
        private TextView item_content;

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


    private Context mContext;

    //集合
    private List<InterestTribeMsgBean> mList = new ArrayList<InterestTribeMsgBean>();


    public InterestTribeMsgAdapter(Context context, OnItemClick onItemClick) {
        mContext = context;
        this.onItemClick=onItemClick;
    }

    public void setData(List<InterestTribeMsgBean> list) {
        // Empties the previously held list in place, then keeps the caller's list itself. Null is
        // accepted and gives zero rows.
        if (mList != null && mList.size() > 0) {
            mList.clear();
        }

        mList = list;
        notifyDataSetChanged();
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_interesttribe_msg_item,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder)holder;
        InterestTribeMsgBean bean = mList.get(position);

        //头像
        if (bean.getHeadImg()!=null){
            // The placeholder shows while the avatar loads. With the (String) null cast in the
            // else branch, Glide clears the old image and shows the same placeholder.
            Glide.with(mContext).load(bean.getHeadImg()).placeholder(R.mipmap.jy_test_head1).into(viewHolder.item_head);
        }else {
            Glide.with(mContext).load((String) null).placeholder(R.mipmap.jy_test_head1).into(viewHolder.item_head);
        }

        //用户昵称
        if (bean.getNickName()!=null){
            viewHolder.item_from_name.setText(bean.getNickName());
        }else {
            viewHolder.item_from_name.setText("");
        }

        //时间
        if (bean.getGmtCreate()!=null){
            viewHolder.tv_time.setText(TimeUtil.getRelativeTime2(DateUtil.dateToStamp(bean.getGmtCreate())));
        }else {
            // A missing time is blanked so a recycled row does not show another message's time.
            viewHolder.tv_time.setText("");
        }


        // Type 1 ignores the content and shows the fixed like text. Every other type uses
        // destContent.
        if (bean.getType()==1){
            viewHolder.item_content.setText("赞了你!");
        }else {
            //内容
            if (bean.getDestContent()!=null){
                // With both sender and receiver accounts present, the text depends on the
                // receiver. For nickname A and content hi, a message to the logged-in username
                // reads A回复你：hi and any other reads A: hi. If either account is null, the content
                // shows alone.
                if (bean.getFromSysJyh()!=null && bean.getToSysJyh()!=null){
                    if (bean.getToSysJyh().equals(NewMainActivity.loginBean.getUsername())){
                        viewHolder.item_content.setText(bean.getNickName()+"回复你："+bean.getDestContent());
                    }else {
                        viewHolder.item_content.setText(bean.getNickName()+": "+bean.getDestContent());
                    }
                }else {
                    viewHolder.item_content.setText(bean.getDestContent());
                }


            }else {
                viewHolder.item_content.setText("");
            }
        }

        //长按
        viewHolder.ly_layout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                // The bean captured at bind time is passed on. The adapter does not change its
                // list here, so any removal must come back through setData.
                onItemClick.onLongClick(bean);
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mList==null||mList.size()<1? 0:mList.size();
    }
}
