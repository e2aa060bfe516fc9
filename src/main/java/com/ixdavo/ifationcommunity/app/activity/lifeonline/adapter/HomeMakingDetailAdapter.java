/*
 * Shows a list of evaluations in a RecyclerView. setData swaps in the list, and onBindViewHolder
 * fills each row with a rating, text, author, time, avatar and a nested three-column image grid. A
 * long press on a row hands that row's evaluation to the OnItemClick callback, and delItem removes
 * an entry and rebinds everything. The list field is shared by all of these methods. It must be
 * replaced through setData or delItem, which both call notifyDataSetChanged, for the rows to
 * refresh.
 */
package com.ixdavo.ifationcommunity.app.activity.lifeonline.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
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
import com.ixdavo.ifationcommunity.app.activity.lifeonline.bean.HomeMakingDetailBean;
import com.ixdavo.ifationcommunity.app.adapter.ImageAdapter;

import java.util.ArrayList;
import java.util.List;

public class HomeMakingDetailAdapter extends RecyclerView.Adapter {
    /**
     * Starts as an empty list, so getItemCount and delItem work before setData is called; later it
     * holds the caller's own list object.
     */
    private List<HomeMakingDetailBean.Evaluation> mList = new ArrayList<>();
    private OnItemClick mOnItemClick;
    private Context mContext;

    public interface OnItemClick {
        void onItemClick(HomeMakingDetailBean.Evaluation bean);
    }

    public HomeMakingDetailAdapter(Context context, OnItemClick onItemClick) {
        mOnItemClick = onItemClick;
        mContext = context;
    }

    /**
     * Removes the first entry equal to bean and redraws all rows; a null bean does nothing at all.
     */
    public void delItem(HomeMakingDetailBean.Evaluation bean) {
        if (bean != null) {
            mList.remove(bean);
            notifyDataSetChanged();
        }
    }

    /**
     * Empties the list held until now, then keeps a reference to the given list rather than a
     * copy, so later edits to it by the caller show after the next notify.
     */
    public void setData(List<HomeMakingDetailBean.Evaluation> list) {
        if (mList != null && mList.size() > 0) {
            mList.clear();
        }
        mList = list;
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_life_online_home_making_detail, parent, false);
        return new MyViewHolder(view);
    }


    private class MyViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout ly_layout;//父控件
        private RatingBar rating_bar;//星级
        private ImageView item_head;//头像
        private TextView item_from_name;//回复人
        private TextView tv_time;//时间
        private TextView item_content;//回复内容
        private RecyclerView rv_img;//图片

        public MyViewHolder(View view) {
            super(view);
            ly_layout = view.findViewById(R.id.ly_layout);
            rating_bar = view.findViewById(R.id.rating_bar);
            item_head = view.findViewById(R.id.item_head);
            item_from_name = view.findViewById(R.id.item_from_name);
            tv_time = view.findViewById(R.id.tv_time);
            item_content = view.findViewById(R.id.item_content);
            rv_img = view.findViewById(R.id.rv_img);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        HomeMakingDetailBean.Evaluation bean = mList.get(position);
        myViewHolder.rating_bar.setRating(bean.getRating());
        myViewHolder.item_content.setText(bean.getContent());
        // Only an anonymous flag of 0 shows the user's name; any other value shows a fixed
        // placeholder name instead.
        if (bean.getIsAnonymous() == 0) {
            myViewHolder.item_from_name.setText(bean.getUserName());
        } else {
            myViewHolder.item_from_name.setText("匿名用户");
        }
        myViewHolder.tv_time.setText(bean.getLeaveTime());
        Glide.with(mContext).load(bean.getHeadPortrait()).into(myViewHolder.item_head);
        // Picture is a comma-separated string: for example, "a.jpg,b.jpg" splits into two cells of
        // the three-column grid. Clearing the adapter for rows without pictures stops a recycled
        // row from showing the previous row's images.
        if (bean.getPicture() != null) {
            GridLayoutManager manager = new GridLayoutManager(mContext, 3);
            myViewHolder.rv_img.setLayoutManager(manager);
            String[] strings = bean.getPicture().split(",");
            ImageAdapter imageAdapter = new ImageAdapter(mContext);
            imageAdapter.setData(strings);
            myViewHolder.rv_img.setAdapter(imageAdapter);
        } else {
            myViewHolder.rv_img.setAdapter(null);
        }
        myViewHolder.ly_layout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                    mOnItemClick.onItemClick(bean);
                // Returning false leaves the long press unconsumed by this listener.
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList != null && mList.size() >= 1 ? mList.size() : 0;
    }
}
