/*
 * Lists subscription ranges, each showing a unit name and address, with a check icon that reflects
 * the bean's check flag, and lets a tap make one range the selected one. The selection is tracked
 * across clicks in lastBean and lastView. Tapping a different row clears the previous bean's flag
 * and icon, sets the new one, and then reports the tap through OnItemClick. Tapping the same row
 * again only reports it again. setData swaps the list without redrawing, so the rows change only
 * after a notify. setCheck sets every bean's flag and redraws, but leaves lastBean and lastView as
 * they were.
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
import com.ixdavo.ifationcommunity.app.comunication.bean.LoginBean;
import com.ixdavo.ifationcommunity.app.entity.CommunityDynamicRangBean;

import java.util.ArrayList;
import java.util.List;

/**
 * des:社区动态界面显示订阅范围
 */

public class CommunityDynamicRangeAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private OnItemClick onItemClick;
    //记录前一次点击的选中图标
    private ImageView lastView;
    /**
     * The bean selected by the previous tap. It is compared by reference with the tapped bean.
     */
    private CommunityDynamicRangBean lastBean;
    private List<CommunityDynamicRangBean> mList = new ArrayList<>();
    private LoginBean.ParamsBean checkBean = null;
    private boolean isCheck = false;

    public CommunityDynamicRangeAdapter(Context context, OnItemClick onItemClick) {
        this.mContext = context;
        this.onItemClick = onItemClick;
    }

    //外部传入加入过的范围
    public void setData(List<CommunityDynamicRangBean> lists) {
        // The old list is cleared in place before it is replaced, so any reference to it, such as
        // one returned by getBean, becomes empty.
        if (mList != null && mList.size() > 0) {
            mList.clear();
        }
        this.mList = lists;
    }

    /**
     * Returns the live list, so callers can read the current selection from each bean's check
     * flag.
     */
    public List<CommunityDynamicRangBean> getBean() {
        return mList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.community_dynamic_range_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final MyViewHolder viewHolder = (MyViewHolder) holder;
        final CommunityDynamicRangBean bean = mList.get(position);
        viewHolder.tv_property.setText(bean.getUnitName());
        viewHolder.tv_address.setText(bean.getUnitAddress());
        // jy_dongtai_fw_1 marks a checked bean and jy_dongtai_fw_2 an unchecked one. The same pair
        // is used in the click handler.
        if (bean.isCheck()) {
            viewHolder.iv_check_img.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.jy_dongtai_fw_1));
        } else {
            viewHolder.iv_check_img.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.jy_dongtai_fw_2));
        }
        viewHolder.ly_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //这里首先判断之前保存的bean记录是否和本次点击的bean一致
                if (lastBean != bean) {
                    /**
                     * 这里判断之前的点击是否存在，如果不存在则跳过内部if，并记录此次的一些参数
                     * 如果存在，则把之前View上改成未选中状态，且把bean的选中状态改成false
                     */
                    if (lastView != null) {
                        // Puts the previously tapped row's icon back to the unchecked image.
                        lastView.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.jy_dongtai_fw_2));
                    }
                    // Sets the model flag together with the icon, so a later rebind shows the same
                    // state.
                    bean.setCheck(true);
                    //在这里管理上次点击位置的。
                    if (lastBean != null) {
                        // Clears the old flag, so at most one bean is checked through tapping.
                        lastBean.setCheck(false);
                    }
                    viewHolder.iv_check_img.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.jy_dongtai_fw_1));
                }
                //在这里不存储每一次点击的位置，默认只保留上一次点击的位置
                lastView = viewHolder.iv_check_img;
                // The selection is stored even when the same row is tapped again. The callback
                // fires on every tap, including repeated ones.
                lastBean = bean;
                onItemClick.onItemClick(bean);
            }
        });
    }

    /**
     * Example: setCheck(false) unchecks all beans and redraws every icon as jy_dongtai_fw_2.
     */
    public void setCheck(boolean flag) {
        for (int i = 0; i < mList.size(); i++) {
            mList.get(i).setCheck(flag);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives 0 rows.
        if (mList != null && mList.size() > 0) {
            return mList.size();
        } else {
            return 0;
        }
    }

    public interface OnItemClick {
        void onItemClick(CommunityDynamicRangBean bean);
    }

    /**
     * Caches the row's views once per inflated item so binds avoid repeated findViewById calls.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout ly_item;
        private ImageView iv_check_img;
        private TextView tv_property, tv_address;

        public MyViewHolder(View itemView) {
            super(itemView);
            ly_item = (LinearLayout) itemView.findViewById(R.id.ly_item);
            tv_property = (TextView) itemView.findViewById(R.id.tv_property);
            tv_address = (TextView) itemView.findViewById(R.id.tv_address);
            iv_check_img = (ImageView) itemView.findViewById(R.id.iv_check_img);
        }
    }
}
