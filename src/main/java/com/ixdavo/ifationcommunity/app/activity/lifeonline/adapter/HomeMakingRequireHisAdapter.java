/*
 * Shows the history of posted demands, each row with the demand text, creation time, contact name
 * and a status label; three gestures route back through OnItemClick. Tapping the status label asks
 * for a rollback, but only for a demand still in status 0 whose systemJyh matches the logged-in
 * user's name read from NewMainActivity.loginBean. A long press passes the demand id as a string,
 * and a plain tap passes the whole bean to toDetail.
 */
package com.ixdavo.ifationcommunity.app.activity.lifeonline.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.activity.NewMainActivity;
import com.ixdavo.ifationcommunity.app.activity.lifeonline.bean.HomeMakingRequireHisBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史需求适配器
 */

public class HomeMakingRequireHisAdapter extends RecyclerView.Adapter {

    private List<HomeMakingRequireHisBean> mList = new ArrayList<>();
    private OnItemClick mOnItemClick;

    public HomeMakingRequireHisAdapter(OnItemClick onItemClick) {

        mOnItemClick = onItemClick;

    }

    /**
     * Clears whatever list was held before and adopts the given list by reference, then redraws
     * every row.
     */
    public void setList(List<HomeMakingRequireHisBean> list) {

        if (mList != null && mList.size() > 0) {
            mList.clear();
        }
        mList = list;
        notifyDataSetChanged();

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_life_online_home_making_my_require_his, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        MyViewHolder myViewHolder = (MyViewHolder) holder;
        final HomeMakingRequireHisBean bean = mList.get(position);

        // Texts are reset first, so a recycled row whose new bean has null fields shows blanks
        // instead of the previous demand's values.
        myViewHolder.tv_context.setText("");
        myViewHolder.tv_time.setText("");
        myViewHolder.tv_name.setText("");

        if (bean.getDemand() != null) {

            myViewHolder.tv_context.setText(bean.getDemand());

        }

        if (bean.getCreateTime() != null) {

            myViewHolder.tv_time.setText(bean.getCreateTime());

        }

        if (bean.getLinkmanName() != null) {

            myViewHolder.tv_name.setText(bean.getLinkmanName());

        }

        // Status 0 and status 1 each get their own label; every other value, such as 2 or -1,
        // falls through to the third label.
        if (bean.getStatus() == 0) {

            myViewHolder.item_status.setText("发布中");

        } else if (bean.getStatus() == 1) {

            myViewHolder.item_status.setText("撤回");

        } else {

            myViewHolder.item_status.setText("取消");

        }

        myViewHolder.item_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Both checks run at click time, so the label is tappable on every row but only
                // acts on an active demand owned by the current user; the id is turned into a
                // string by concatenating it with "".
                if (bean.getStatus() == 0 && bean.getSystemJyh().equals(NewMainActivity.loginBean.getUsername())) {

                    mOnItemClick.rollBack(bean.getDemandId() + "");

                }

            }
        });

        myViewHolder.ly_item.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                mOnItemClick.onItemClick(bean.getDemandId() + "");

                // Returning true consumes the long press, so the row's click listener below does
                // not also fire for the same touch.
                return true;
            }
        });

        myViewHolder.ly_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                mOnItemClick.toDetail(bean);

            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout ly_item;
        private TextView tv_context;
        private TextView item_status;
        private TextView tv_time;
        private TextView tv_name;

        public MyViewHolder(View itemView) {
            super(itemView);

            ly_item = itemView.findViewById(R.id.ly_item);
            tv_context = itemView.findViewById(R.id.tv_context);
            item_status = itemView.findViewById(R.id.item_status);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_name = itemView.findViewById(R.id.tv_name);
        }
    }

    public interface OnItemClick {

        void onItemClick(String id);

        void rollBack(String id);

        void toDetail(HomeMakingRequireHisBean bean);
    }
}
