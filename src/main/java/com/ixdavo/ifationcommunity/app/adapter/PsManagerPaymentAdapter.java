/*
 * Shows a list of unpaid property fees in a RecyclerView, one row per PropertyManagerPaymentBean,
 * and passes taps back to the screen that owns it. The caller builds the adapter with an
 * OnItemClickListener and supplies data through setList. onCreateViewHolder inflates a row and
 * caches its views in ViewHolderAdvice, and onBindViewHolder fills those views from the bean at
 * that position. The row has three touch targets: the remind icon, the whole row and the call
 * icon. Each hands the row's bean to a different listener method, and the adapter itself never
 * changes the data.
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
import com.ixdavo.ifationcommunity.app.entity.PropertyManagerPaymentBean;
import com.telbetia.common.listener.OnNoDoubleClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 物业缴费 adapter
 */
public class PsManagerPaymentAdapter extends RecyclerView.Adapter {
    /**
     * Starts as an empty list so getItemCount works before setList is called; setList later
     * replaces the reference with the caller's own list.
     */
    private List<PropertyManagerPaymentBean> sDataList;
    private Context context;
    private OnItemClickListener itemListener;

    public PsManagerPaymentAdapter(Context context, OnItemClickListener itemListener) {
        sDataList = new ArrayList<>();
        this.context = context;
        this.itemListener = itemListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.adapter_property_manager_payment, parent, false);
        return new ViewHolderAdvice(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The bean is final so the three click listeners below can capture it. New listeners are
        // made on every bind, so a recycled row always reports the bean it is currently showing.
        final PropertyManagerPaymentBean bean = sDataList.get(position);
        ViewHolderAdvice pHolder = (ViewHolderAdvice) holder;

        //标题
        pHolder.itemTitle.setText("欠费" + bean.getCost() + "元");
        // 日期
        pHolder.itemTime.setText(bean.getValidTime());
        // 催缴次数
        pHolder.item_count_remind.setText("已催缴" + bean.getCount() + "次");
        // 物业
        pHolder.itemHouse.setText("物业:" + bean.getHouseName());
        //发送缴费提醒
        pHolder.tv_send_remind.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                itemListener.remind(bean);
            }
        });
        //跳入详情
        pHolder.ly_item.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                itemListener.gotoDetail(bean);
            }
        });
        //拨号
        pHolder.item_call.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                itemListener.onPhoneCall(bean);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Returns 0 when the list is null, which happens if setList was given null, so the
        // RecyclerView shows no rows.
        return (sDataList != null && sDataList.size() > 0) ? sDataList.size() : 0;
    }

    /**
     * Empties the old list before swapping in the caller's list, then redraws every row. The
     * adapter keeps the caller's list object itself, so later changes to it appear at the next
     * notify.
     */
    public void setList(List<PropertyManagerPaymentBean> dataList) {
        // 清除数据
        if (sDataList != null && sDataList.size() > 0) {
            sDataList.clear();
        }
        sDataList = dataList;
        notifyDataSetChanged();
    }

    /**
     * Redraws every row instead of only one, and the bean passed in is not looked up. It only
     * reflects changes already made in place to beans in the list, such as a reminder count.
     */
    public void updateItem(PropertyManagerPaymentBean data) {
        notifyDataSetChanged();
    }

    /**
     * Holds a row's views, looked up once when the row is inflated so that binding does not search
     * the view tree again.
     */
    private class ViewHolderAdvice extends RecyclerView.ViewHolder {
        private TextView itemTitle, item_count_remind, itemHouse,
                itemTime;
        private ImageView tv_send_remind, item_call;
        private LinearLayout ly_item;

        public ViewHolderAdvice(View convertView) {
            super(convertView);

            itemTitle = convertView.findViewById(R.id.item_title);
            itemTime = convertView.findViewById(R.id.tv_order_time);
            itemHouse = convertView.findViewById(R.id.item_house);
            ly_item = convertView.findViewById(R.id.ly_item);

            //发送通知 拨号 及催缴次数
            tv_send_remind = convertView.findViewById(R.id.tv_send_remind);
            item_count_remind = convertView.findViewById(R.id.item_count_remind);
            item_call = convertView.findViewById(R.id.item_call);
        }
    }

    /**
     * Implemented by the owning screen. Each method receives the bean of the tapped row rather
     * than its position.
     */
    public interface OnItemClickListener {
        // 点击进入
        void gotoDetail(PropertyManagerPaymentBean item);

        // 发送提醒
        void remind(PropertyManagerPaymentBean item);

        //拨打电话
        void onPhoneCall(PropertyManagerPaymentBean data);
    }
}
