/*
 * Lists parking space share details in a RecyclerView: each row shows the property name and every
 * parking lot of the bean joined into one line. Two text views in the row pass the bound bean to
 * the OnItemClickListener with the tag "over" or "detail", and the caller tells the actions apart
 * by that tag. setDataList only swaps the list, so rows change only after the caller notifies the
 * adapter.
 */
package com.ixdavo.ifationcommunity.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.entity.CarSeatDetailBean;

import java.util.ArrayList;
import java.util.List;

public class CarSeatShareDetailAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Starts as an empty list so getItemCount and binding work before setDataList is called.
     */
    private List<CarSeatDetailBean> dataList = new ArrayList<>();

    private OnItemClickListener onItemClickListener;

    public CarSeatShareDetailAdapter(Context context, OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        this.context = context;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent and false gives the row the RecyclerView's layout params
        // without attaching it twice.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_car_share_detail, parent, false);
        return new MyViewHolder(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder viewHolder = (MyViewHolder) holder;
        final CarSeatDetailBean bean = dataList.get(position);
        if (bean.getPropertyName() != null) {
            viewHolder.tv_point_and_time.setText(bean.getPropertyName());
        } else {
            viewHolder.tv_point_and_time.setText("");
        }
        // Lots are appended with a leading space after "车位:" (parking space), so lots "A1" and
        // "B2" give "车位: A1 B2"; a null or empty lot list clears the text so a recycled row shows
        // nothing old.
        if (bean.getParkingLots() != null && bean.getParkingLots().size() > 0) {
            String point = "车位:";
            for (int i = 0; i < bean.getParkingLots().size(); i++) {
                point += " " + bean.getParkingLots().get(i).getParkingLot();
            }
            viewHolder.tv_car_point.setText(point);
        } else {
            viewHolder.tv_car_point.setText("");
        }
        // The listener from the constructor is called at click time with the bean captured during
        // this bind.
        viewHolder.tv_share_over.setOnClickListener(v -> onItemClickListener.onItemClick(bean, "over"));
        viewHolder.tv_total_time.setOnClickListener(v -> onItemClickListener.onItemClick(bean, "detail"));
    }

    public interface OnItemClickListener {
        void onItemClick(CarSeatDetailBean bean, String tag);
    }

    /**
     * Replaces the reference without a notify call, so the caller must refresh the adapter itself.
     */
    public void setDataList(List<CarSeatDetailBean> dataList) {
        this.dataList = dataList;
    }

    @Override
    public int getItemCount() {
        // Treats a null list as empty instead of throwing.
        if (dataList == null || dataList.size() == 0) {
            return 0;
        } else {
            return dataList.size();
        }
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_goto_detail, tv_point_and_time, point_state, tv_car_point, tv_total_time, tv_share_over;

        public MyViewHolder(View view) {
            super(view);
            tv_goto_detail = (TextView) view.findViewById(R.id.tv_goto_detail);
            tv_point_and_time = (TextView) view.findViewById(R.id.tv_point_and_time);
            point_state = (TextView) view.findViewById(R.id.point_state);
            tv_car_point = (TextView) view.findViewById(R.id.tv_car_point);
            tv_total_time = (TextView) view.findViewById(R.id.tv_total_time);
            tv_share_over = (TextView) view.findViewById(R.id.tv_share_over);
        }
    }

}
