/*
 * Binds a list of InterestTribeBean records to RecyclerView rows that show a head image, a title,
 * a location-and-member line, and either a join icon or a member count. The owner passes data
 * through setData, which swaps in the given list and triggers a full rebind. onCreateViewHolder
 * inflates each row, and onBindViewHolder fills it from the bean at that position. Taps on a row
 * or on its join icon go to the OnClick callback given to the constructor, along with that row's
 * bean.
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

import com.bumptech.glide.Glide;
import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.activity.interesttribe.bean.InterestTribeBean;
import com.telbetia.common.listener.OnNoDoubleClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe:社群适配器
 */
public class InterestTribeAdapter extends RecyclerView.Adapter {

    /**
     * Used only as the Glide request context for head images.
     */
    private Context mContext;

    /**
     * Starts empty so that getItemCount and binding work before the first setData call. After that
     * it is whatever list the caller passed in.
     */
    private List<InterestTribeBean> mList = new ArrayList<>();

    private OnClick onClick;

    public InterestTribeAdapter(Context mContext, OnClick onClick) {
        this.mContext = mContext;
        this.onClick = onClick;
    }


    /**
     * 设置数据
     * @param mList
     */
    public void setData(List<InterestTribeBean> mList) {
        // The adapter keeps the caller's list object itself, not a copy. So the list handed in on
        // the previous call is emptied here before the new one replaces it.
        if (this.mList != null && this.mList.size() > 0) {
            this.mList.clear();
        }
        this.mList = mList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_interest_tribe, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        final InterestTribeBean bean = mList.get(position);
        // Hidden first on every bind, so a recycled row from an owned group does not keep its
        // checkbox. The owner check below turns it back on.
        viewHolder.checkBox.setVisibility(View.GONE);
        if (bean.getItName() != null) {
            viewHolder.itemTitle.setText(bean.getItName());
        }
        if (bean.getHouseName() != null) {
            viewHolder.itemDetail.setText(bean.getHouseName()+" 共有"+bean.getMemberNum()+"位共同爱好者");
        }
        // A joined group shows its member count instead of the join icon, capped as text. For
        // example, 150 members shows "99+" and 42 shows "42".
        if (bean.getIsJoin() == 1){
            viewHolder.iv_join.setVisibility(View.GONE);
            viewHolder.item_number.setVisibility(View.VISIBLE);
            if (bean.getMemberNum() > 99) {
                viewHolder.item_number.setText("99+");
            } else{
                viewHolder.item_number.setText(bean.getMemberNum()+"");
            }
        }else{
            viewHolder.iv_join.setVisibility(View.VISIBLE);
            viewHolder.item_number.setVisibility(View.GONE);
        }
        if (bean.getIsOwner() == 1) {
            //是自己创建的群组可以批量管理
            viewHolder.checkBox.setVisibility(View.VISIBLE);
        }


        if (bean.getHeadImage() != null) {
            Glide.with(mContext)
                    .load(bean.getHeadImage())
                    .placeholder(R.mipmap.jy_dongtai_dt_sy_1)
                    .into(viewHolder.itemHead);
        }

        // The bean is final, so each listener captures the record for this position at bind time.
        // A later bind of the same holder replaces the listener.
        viewHolder.ly_item.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                onClick.onDetailClick(bean);
            }
        });
        viewHolder.iv_join.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                onClick.onJoinClick(bean);
            }
        });

    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null or an empty list, so a null passed to setData shows no rows.
        return mList != null && mList.size() >= 1 ? mList.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout ly_item;
        private TextView itemTitle;
        private TextView itemDetail;
        private TextView item_number;
        private ImageView checkBox;
        private ImageView itemHead;
        private ImageView iv_join;

        public ViewHolder(View view) {
            super(view);
            itemHead = view.findViewById(R.id.item_head);
            iv_join = view.findViewById(R.id.iv_join);
            checkBox = view.findViewById(R.id.checkBox);
            itemTitle = view.findViewById(R.id.item_from_name);
            item_number = view.findViewById(R.id.item_number);
            itemDetail = view.findViewById(R.id.item_detail);
            ly_item = view.findViewById(R.id.ly_item);
        }
    }

    /**
     * Implemented by the host. onJoinClick can only fire while the join icon is visible, which is
     * for beans whose isJoin is not 1.
     */
    public interface OnClick {
        public void onDetailClick(InterestTribeBean bean);
        public void onJoinClick(InterestTribeBean bean);
    }

}
