/*
 * Feeds a RecyclerView with service shop beans, each row showing a picture, the shop name, a
 * rating as both stars and a score, a distance and a service range. Tapping the row passes the
 * bean to OnItemClick.onItemClick. Tapping the call icon passes the bean's getSystemJyh() value to
 * onPhoneCall. setData swaps in the caller's list by reference and redraws every row.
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
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.activity.lifeonline.bean.HomeMakingBean;
import com.telbetia.common.listener.OnNoDoubleClickListener;

import java.util.ArrayList;
import java.util.List;

public class HomeMakingAdapter extends RecyclerView.Adapter {

    private List<HomeMakingBean> mList = new ArrayList<>();
    private OnItemClick mOnItemClick;
    private Context mContext;

    public HomeMakingAdapter(Context context, OnItemClick onItemClick) {
        this.mContext = context;
        this.mOnItemClick = onItemClick;
    }

    public void setData(List<HomeMakingBean> mList) {
        // Because the list is held by reference, clear() empties the list passed on the previous
        // call.
        if (this.mList != null && this.mList.size() > 0) {
            this.mList.clear();
        }
        this.mList = mList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_life_online_home_making, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MyViewHolder viewHolder = (MyViewHolder) holder;
        HomeMakingBean bean = mList.get(position);
        // The same rating feeds both the star bar and the score text.
        viewHolder.rating_bar.setRating(bean.getRating());
        // A non-null picture loads with the company placeholder shown meanwhile. A null picture
        // loads that placeholder resource itself, so the row never keeps an earlier shop's
        // picture. Both cases scale with fitCenter.
        if (bean.getPicture() != null) {
            Glide.with(mContext).load(bean.getPicture()).placeholder(R.mipmap.home_making_company_title)
                    .fitCenter().into(viewHolder.iv_picture);
        } else {
            Glide.with(mContext).load(R.mipmap.home_making_company_title)
                    .fitCenter().into(viewHolder.iv_picture);
        }
        // Values are joined to a unit by string concatenation: a distance of 1.5 shows 1.5km, and
        // a rating of 4.5 shows 4.5分.
        viewHolder.tv_distance.setText(bean.getDistance() + "km");
        viewHolder.tv_service_name.setText(bean.getShopName());
        viewHolder.tv_score.setText(bean.getRating() + "分");
        viewHolder.tv_service_range.setText(bean.getSubdivide());
        // Listeners are reset on every bind and capture the bean now at this position.
        viewHolder.ly_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClick.onItemClick(bean);
            }
        });
        // Only the call icon goes through OnNoDoubleClickListener; the row uses a plain click
        // listener.
        viewHolder.iv_call_icon.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                mOnItemClick.onPhoneCall(bean.getSystemJyh());
            }
        });
    }

    @Override
    public int getItemCount() {
        // Any list of one or more gives its size; null or empty gives 0.
        if (mList != null && mList.size() >= 1) {
            return mList.size();
        }
        return 0;
    }

    /**
     * Looks up the row's views once per inflated layout so each bind only sets values.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout ly_item;
        private RatingBar rating_bar;
        private ImageView iv_picture, iv_call_icon;
        private TextView tv_service_name, tv_score, tv_service_range, tv_distance;

        public MyViewHolder(View itemView) {
            super(itemView);
            ly_item = itemView.findViewById(R.id.ly_item);
            rating_bar = itemView.findViewById(R.id.rating_bar);
            iv_picture = itemView.findViewById(R.id.iv_picture);
            iv_call_icon = itemView.findViewById(R.id.iv_call_icon);
            tv_service_name = itemView.findViewById(R.id.tv_service_name);
            tv_score = itemView.findViewById(R.id.tv_score);
            tv_service_range = itemView.findViewById(R.id.tv_service_range);
            tv_distance = itemView.findViewById(R.id.tv_distance);
        }
    }

    /**
     * onPhoneCall receives the getSystemJyh() string as it stands, and the owner decides what to
     * do with it.
     */
    public interface OnItemClick {
        void onItemClick(HomeMakingBean bean);
        void onPhoneCall(String phone);
    }
}
