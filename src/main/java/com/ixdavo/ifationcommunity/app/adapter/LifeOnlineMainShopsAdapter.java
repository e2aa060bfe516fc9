/*
 * Binds LifeOnlineMainShopsBean records to shop rows that show a picture, name, service range,
 * rating, score and distance. The host supplies a Context for Glide and an OnItemClick callback in
 * the constructor, then feeds data through setDate, which swaps in the list and rebinds
 * everything. Each bind attaches two listeners that hand the row's bean to the callback:
 * onItemClick for the whole row and onCallClick for the phone icon.
 */
package com.ixdavo.ifationcommunity.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.entity.LifeOnlineMainShopsBean;
import com.telbetia.common.listener.OnNoDoubleClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 在线生活店铺列表适配器
 */

public class LifeOnlineMainShopsAdapter extends RecyclerView.Adapter {

    private Context mContext;

    private List<LifeOnlineMainShopsBean> mList = new ArrayList<>();

    private OnItemClick onItemClick;

    public LifeOnlineMainShopsAdapter(Context mContext, OnItemClick onItemClick) {
        this.mContext = mContext;
        this.onItemClick = onItemClick;
    }

    /**
     * 设置数据
     * @param mList
     */
    public void setDate(List<LifeOnlineMainShopsBean> mList) {
        // The adapter holds the caller's list rather than a copy, so the list object from the
        // previous call is emptied here before it is replaced.
        if (this.mList != null && this.mList.size() > 0) {
            this.mList.clear();
        }
        this.mList = mList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_life_online_main_shops, parent, false);
        return new ViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        final LifeOnlineMainShopsBean bean = mList.get(position);
        // The same rating feeds both the star bar and the score text. For example, a rating of 4.5
        // shows 4.5 stars and "4.5分".
        viewHolder.rating_bar.setRating(bean.getRating());
        // The image is loaded only for a non-null, non-empty path. Otherwise a recycled row has
        // its old picture cleared.
        if (bean.getShopImage() != null&&!bean.getShopImage().equals("")) {
            Glide.with(mContext).load(bean.getShopImage()).fitCenter().into(viewHolder.iv_picture);
        } else {
            Glide.with(mContext).load((String) null).into(viewHolder.iv_picture);
        }
        // Distance is printed as given with a "km" suffix and is not rounded here. For example,
        // 1.2 becomes "1.2km".
        viewHolder.tv_distance.setText(bean.getDistance()+"km");
        viewHolder.tv_service_name.setText(bean.getShopName());
        viewHolder.tv_score.setText(bean.getRating()+"分");
        viewHolder.tv_service_range.setText(bean.getSubdivide());

        // Row taps use a plain OnClickListener, while the call icon below goes through
        // OnNoDoubleClickListener. Both pass the bean captured at this bind.
        viewHolder.ly_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClick.onItemClick(bean);
            }
        });
        viewHolder.iv_call_icon.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                onItemClick.onCallClick(bean);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mList != null && mList.size() >= 1 ? mList.size() : 0;
    }


    /**
     * Holds the row's views, looked up once at inflation, so each bind only sets values.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout ly_item;
        private RatingBar rating_bar;
        private ImageView iv_picture;
        private ImageView iv_call_icon;
        private TextView tv_service_name;
        private TextView tv_score;
        private TextView tv_service_range;
        private TextView tv_distance;

        public ViewHolder(View view) {
            super(view);
            ly_item = view.findViewById(R.id.ly_item);
            rating_bar = view.findViewById(R.id.rating_bar);
            iv_picture = view.findViewById(R.id.iv_picture);
            iv_call_icon = view.findViewById(R.id.iv_call_icon);
            tv_service_name = view.findViewById(R.id.tv_service_name);
            tv_score = view.findViewById(R.id.tv_score);
            tv_service_range = view.findViewById(R.id.tv_service_range);
            tv_distance = view.findViewById(R.id.tv_distance);
        }
    }

    /**
     * Implemented by the host. onItemClick fires for a tap on the row container, and onCallClick
     * fires for the phone icon.
     */
    public interface OnItemClick {
        void onItemClick(LifeOnlineMainShopsBean mixPackagesBean);
        void onCallClick(LifeOnlineMainShopsBean mixPackagesBean);
    }
}
