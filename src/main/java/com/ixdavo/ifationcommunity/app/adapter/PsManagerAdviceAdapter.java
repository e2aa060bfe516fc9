/*
 * Fills a RecyclerView with one kind of row, a property-management advice record. onBindViewHolder
 * writes the title, content, property name, reply and creation time. It then uses status to choose
 * between an unreplied state, with the reply icon shown and the reply text hidden, and a replied
 * state, which is the other way round. Taps on the reply icon go to reply and taps on the row go
 * to gotoDetail, each with the bean bound to that row; setList supplies the data.
 */
package com.ixdavo.ifationcommunity.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.entity.PropertyManagerAdviceBean;
import com.telbetia.common.listener.OnNoDoubleClickListener;

import java.util.ArrayList;
import java.util.List;

public class PsManagerAdviceAdapter extends RecyclerView.Adapter {
    /**
     * Starts as an empty list; setList replaces it with the caller's list, so it can become null.
     */
    private List<PropertyManagerAdviceBean> sDataList = new ArrayList<>();
    private Context context;
    private OnItemClickListener itemListener;

    public PsManagerAdviceAdapter(Context context, OnItemClickListener mListener) {
        this.context = context;
        this.itemListener = mListener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only one layout is used, so viewType is ignored.
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_property_manager_advice, parent, false);
        return new ViewHolderAdvice(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // RecyclerView only binds positions below getItemCount, so the list is non-null and the
        // index valid here.
        final PropertyManagerAdviceBean bean = sDataList.get(position);
        ViewHolderAdvice viewHolderAdvice = (ViewHolderAdvice) holder;

        if (bean.getTitle() != null) {
            viewHolderAdvice.itemTitle.setText(bean.getTitle());
        } else {
            viewHolderAdvice.itemTitle.setText("");
        }
        if (bean.getDesc() != null) {//内容
            viewHolderAdvice.itemContent.setText(bean.getDesc());
        } else {
            viewHolderAdvice.itemContent.setText("");
        }
        if (bean.getPropertyName() != null) {
            viewHolderAdvice.itemHouse.setText("物业:" + bean.getPropertyName());
        } else {
            viewHolderAdvice.itemHouse.setText("");
        }
        // A null reply clears the old text; the line is hidden when status is 0.
        if (bean.getReply() != null) {
            viewHolderAdvice.itemReply.setText("回复:" + bean.getReply());
        } else {
            viewHolderAdvice.itemReply.setText("");
        }

        bean.getReplyTime();

        if (bean.getCreateTime() != null)
            viewHolderAdvice.itemTime.setText(bean.getCreateTime());
        // Status 0 means unreplied, and every other value is treated as replied. Both branches set
        // both visibilities so that a recycled holder does not keep the previous row's state.
        if (bean.getStatus() == 0) {
            viewHolderAdvice.itemStatus.setText("未回复");
            viewHolderAdvice.itemReply.setVisibility(View.GONE);
            viewHolderAdvice.tv_do_reply.setVisibility(View.VISIBLE);
        } else {
            viewHolderAdvice.itemStatus.setText("已回复");
            viewHolderAdvice.itemReply.setVisibility(View.VISIBLE);
            viewHolderAdvice.tv_do_reply.setVisibility(View.GONE);
        }

        //　回复消息
        viewHolderAdvice.tv_do_reply.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The captured bean is sent rather than a position, so the tap reports what was
                // bound here even if the list has changed since.
                itemListener.reply(bean);
            }
        });

        //　进入回复详情界面
        viewHolderAdvice.ly_item.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                itemListener.gotoDetail(bean);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list, which setList(null) can leave, counts as no rows.
        if (sDataList != null && sDataList.size() > 0)
            return sDataList.size();
        return 0;
    }

    /**
     * Clearing empties the list held before, which after an earlier call is the caller's previous
     * list; the new list is then kept by reference, not copied.
     */
    public void setList(List<PropertyManagerAdviceBean> list) {
        if (sDataList != null && sDataList.size() > 0)
            sDataList.clear();
        sDataList = list;
        notifyDataSetChanged();
    }

    public void updateItem(PropertyManagerAdviceBean bean) {
        notifyDataSetChanged();
    }

    /**
     * Views of one advice row, found once when the holder is made; tv_do_reply is the ImageView
     * that starts a reply.
     */
    private class ViewHolderAdvice extends RecyclerView.ViewHolder {
        private TextView itemTitle;
        private TextView itemTime;
        private TextView itemStatus;
        private TextView itemContent;
        private TextView itemHouse;
        private TextView itemReply;
        private ImageView tv_do_reply;
        private LinearLayout ly_item;

        public ViewHolderAdvice(View itemView) {
            super(itemView);
            itemTitle = (TextView) itemView.findViewById(R.id.item_from_name);
            itemTime = (TextView) itemView.findViewById(R.id.item_time);
            itemStatus = (TextView) itemView.findViewById(R.id.item_status);
            itemContent = (TextView) itemView.findViewById(R.id.item_content);
            itemHouse = (TextView) itemView.findViewById(R.id.item_house);
            itemReply = (TextView) itemView.findViewById(R.id.item_reply);
            ly_item = (LinearLayout) itemView.findViewById(R.id.ly_item);
            tv_do_reply = (ImageView) itemView.findViewById(R.id.tv_do_reply);
        }
    }


    /**
     * gotoDetail handles a tap on the row, and reply handles the reply icon, which is visible only
     * while status is 0.
     */
    public interface OnItemClickListener {
        void gotoDetail(PropertyManagerAdviceBean bean);
        void reply(PropertyManagerAdviceBean bean);
    }
}
