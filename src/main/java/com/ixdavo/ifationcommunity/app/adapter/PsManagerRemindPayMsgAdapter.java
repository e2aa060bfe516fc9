/*
 * Lists past payment reminders in a RecyclerView, one row per PsManagerRemindListBean, showing
 * creation time, a type label and the description. Data arrives only through setData, which swaps
 * in the caller's list and redraws. The rows have no click handling.
 */
package com.ixdavo.ifationcommunity.app.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.entity.PsManagerRemindListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 发送缴费提醒Adapter
 */
public class PsManagerRemindPayMsgAdapter extends RecyclerView.Adapter {
    private List<PsManagerRemindListBean> mList = new ArrayList<>();

    /**
     * Empties the previous list before taking the caller's list as the new one, then redraws all
     * rows. Passing null leaves the adapter with zero rows, because getItemCount checks for null.
     */
    public void setData(List<PsManagerRemindListBean> mList) {
        if (this.mList != null && this.mList.size() > 0) {
            this.mList.clear();
        }
        this.mList = mList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_ps_payment_remind_msg, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder h = (ViewHolder) holder;
        PsManagerRemindListBean bean = mList.get(position);
        if (bean.getGmtCreate() != null) {
            h.tv_time.setText(bean.getGmtCreate());
        }
        // Only payType 0 is mapped to a label, 自动催缴. Other values clear the text on tv_type.
        if (bean.getPayType() == 0) {
            h.tv_type.setText("自动催缴");
        } else {
            h.tv_type.setText("");
        }
        if (bean.getDescContent() != null) {
            h.tv_detail.setText(bean.getDescContent());
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null list, so an adapter given null shows nothing instead of calling get
        // on null.
        return mList != null && mList.size() >= 1 ? mList.size() : 0;
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_time, tv_type, tv_detail;

        public ViewHolder(View view) {
            super(view);
            tv_time = view.findViewById(R.id.tv_time);
            tv_type = view.findViewById(R.id.tv_type);
            tv_detail = view.findViewById(R.id.tv_detail);
        }
    }
}
