/*
 * Lists property work orders in a RecyclerView, one row per PsCommonRepairBean, showing title,
 * status label, description, appointment time, property name and a price line. setData swaps in
 * the list and redraws. onBindViewHolder sets each text field on every bind and uses empty text
 * for nulls, so recycled rows keep nothing from a previous item. Taps on the whole row and on a
 * done icon, visible only for status 1, each report the row's bean to a separate OnItemClick
 * method.
 */
package com.ixdavo.ifationcommunity.app.adapter;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.entity.PsCommonRepairBean;
import com.telbetia.common.listener.OnNoDoubleClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 物业工单列表
 */
public class PsWorkOrderMainAdapter extends RecyclerView.Adapter {
    private OnItemClick onItemClick;
    private List<PsCommonRepairBean> mList = new ArrayList<>();

    public PsWorkOrderMainAdapter(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public void setData(List<PsCommonRepairBean> mList) {
        if (this.mList != null && this.mList.size() > 0) {
            this.mList.clear();
        }
        this.mList = mList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_work_order_repair, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder h = (ViewHolder) holder;
        // Final so that the two click listeners below can capture the bean of this bind.
        final PsCommonRepairBean bean = mList.get(position);
        if (bean.getTitle() != null) {
            h.repairlv_title.setText(bean.getTitle());
        } else {
            h.repairlv_title.setText("");
        }
        // The done icon is hidden before the status checks and shown again only for status 1
        // (已接单), so a recycled row from an accepted order does not keep it.
        h.iv_done.setVisibility(View.GONE);
        // Status codes 0 to 4 map to 正在申请, 已接单, 已完成, 已取消 and 已投诉. Other values leave the previous
        // label.
        if (bean.getStatus() == 0) {
            h.repairlv_state.setText("正在申请");
        } else if (bean.getStatus() == 1) {
            h.repairlv_state.setText("已接单");
            h.iv_done.setVisibility(View.VISIBLE);
        } else if (bean.getStatus() == 2) {
            h.repairlv_state.setText("已完成");
        } else if (bean.getStatus() == 3) {
            h.repairlv_state.setText("已取消");
        } else if (bean.getStatus() == 4) {
            h.repairlv_state.setText("已投诉");
        }
        if (bean.getDesc() != null) {
            h.repairlv_content.setText(bean.getDesc());
        } else {
            h.repairlv_content.setText("");
        }
        if (bean.getAppointmentTime() != null) {
            h.repairlv_time.setText(bean.getAppointmentTime());
        } else {
            h.repairlv_time.setText("");
        }
        if (bean.getPropertyName() != null) {
            h.repair_ps.setText(bean.getPropertyName());
        } else {
            h.repair_ps.setText("");
        }
        // Resets the price colour to the layout's own colours, read once in the ViewHolder, before
        // the unpaid branch can apply the highlight.
        h.repair_money.setTextColor(h.moneyColors);
        // Unpaid with status 0 shows 待定. Unpaid with any other status shows 未支付￥ and the cost in
        // #e40165. Any other pay status shows ￥ and the cost in the default colour, so pay status
        // 1 with cost 30 gives ￥30.
        if (bean.getPay_status() == 0) {
            if (bean.getStatus() == 0) {
                h.repair_money.setText("待定");
            } else {
                h.repair_money.setText("未支付￥" + bean.getCost());
                h.repair_money.setTextColor(Color.parseColor("#e40165"));
            }
        } else {
            h.repair_money.setText("￥" + bean.getCost());
        }
        h.repair_layout.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                onItemClick.onItemClick(bean);
            }
        });
        // The listener is set on every row, but the icon can only be tapped where it is visible,
        // which is on status 1 rows.
        h.iv_done.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                onItemClick.onDoneClick(bean);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList != null && mList.size() >= 1 ? mList.size() : 0;
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout repair_layout;
        private TextView repairlv_title, repairlv_state, repairlv_content, repair_money, repair_ps, repairlv_time;
        private ImageView iv_done;
        private ColorStateList moneyColors;

        public ViewHolder(View view) {
            super(view);
            repair_layout = view.findViewById(R.id.repair_layout);
            repairlv_title = view.findViewById(R.id.repairlv_title);
            repairlv_state = view.findViewById(R.id.repairlv_state);
            repairlv_content = view.findViewById(R.id.repairlv_content);
            repairlv_time = view.findViewById(R.id.repairlv_time);
            repair_ps = view.findViewById(R.id.repair_ps);
            repair_money = view.findViewById(R.id.repair_money);
            moneyColors = repair_money.getTextColors();
            iv_done = view.findViewById(R.id.iv_done);
        }
    }

    /**
     * Implemented by the owning screen. onDoneClick comes from the done icon and onItemClick from
     * the rest of the row, each with that row's bean.
     */
    public interface OnItemClick {
        void onDoneClick(PsCommonRepairBean bean);

        void onItemClick(PsCommonRepairBean bean);
    }
}
