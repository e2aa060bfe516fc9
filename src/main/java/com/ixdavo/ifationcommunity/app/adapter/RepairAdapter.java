/*
 * Binds a list of repair orders to list rows, turning each order's numeric status, cost, rating
 * and payment flags into labels and into which action areas are shown. Callers pass a new list
 * through setList, which redraws the list, and getView reuses recycled rows through a holder kept
 * in the row's tag. The pay and evaluate areas of every row share one click listener, which reads
 * the row position stored on the area and reports it, with an action type, to the OnItemListener
 * given to the constructor.
 */
package com.ixdavo.ifationcommunity.app.adapter;

import android.content.Context;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.entity.PsCommonRepairBean;
import com.ixdavo.ifationcommunity.app.interfaces.OnItemListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RepairAdapter  extends BaseAdapter {

    private Context context;
    /**
     * Starts empty so getCount returns zero before setList is first called.
     */
    private List<PsCommonRepairBean> beanList = new ArrayList<>();
    private OnItemListener itemListener;

    public RepairAdapter(Context context,OnItemListener itemListener){
        this.context = context;
        this.itemListener = itemListener;
    }

    public void setList(List<PsCommonRepairBean> beans){
        // The caller's list is kept by reference, so later changes to it show up at the next
        // redraw.
        this.beanList = beans;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return beanList.size();
    }

    @Override
    public PsCommonRepairBean getItem(int i) {
        return beanList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        RepairAdapter.ViewHolder viewHolder=null;
        // A fresh row gets a new holder stored in its tag, and a recycled row fetches that holder
        // back instead of looking its views up again.
        if (view==null){
            view = LayoutInflater.from(context).inflate(R.layout.adapter_repair,null);
            viewHolder = new RepairAdapter.ViewHolder(view);
            view.setTag(viewHolder);
        }else {
            viewHolder= (RepairAdapter.ViewHolder) view.getTag();
        }
        PsCommonRepairBean bean = getItem(i);
        viewHolder.repairlv_title.setText(bean.getTitle());
        viewHolder.repairlv_content.setText(bean.getDesc());
        viewHolder.repairlv_time.setText("预约时间："+bean.getAppointmentTime());
        viewHolder.repairlv_where.setText("物业："+bean.getPropertyName());
        // A cost of zero is shown as to be decided instead of a price, and any other value gets
        // the yuan sign, so 60 becomes 费用：￥60.
        if(bean.getCost()==0){
            viewHolder.repairlv_money.setText("费用：待定");
        }else {
            viewHolder.repairlv_money.setText("费用："+"￥"+bean.getCost());
        }
        //状态 0正在申请,1已接单,2已完成,3已取消,4已投诉
        int status = bean.getStatus();
        // Every branch sets the evaluate area's visibility as well as the label, because a
        // recycled row may still show it from an earlier order.
        if(status==0){
            viewHolder.repairlv_state.setText("正在申请");
            viewHolder.repairll_evaluate.setVisibility(View.GONE);
        }else if(status==1){
            viewHolder.repairlv_state.setText("已接单");
            viewHolder.repairll_evaluate.setVisibility(View.GONE);
        }else if(status==2){
            viewHolder.repairlv_state.setText("已完成");
            // 评价状态，(0未评价,1已评价)
            if(bean.getAssessment()==0){
                viewHolder.repairll_evaluate.setVisibility(View.VISIBLE);
            }else {
                viewHolder.repairll_evaluate.setVisibility(View.GONE);
            }

        }else if(status==3){
            viewHolder.repairlv_state.setText("已取消");
            viewHolder.repairll_evaluate.setVisibility(View.GONE);
        }else if(status==4) {
            viewHolder.repairlv_state.setText("已投诉");
            viewHolder.repairll_evaluate.setVisibility(View.GONE);
        }
        /*支付状态  0未支付 1已支付  */
        if(bean.getPay_status()==0 && bean.getStatus()==1){
            viewHolder.layout_gopay.setVisibility(View.VISIBLE);
        }else {
            viewHolder.layout_gopay.setVisibility(View.GONE);
        }
        // The position is stored on both areas so the shared listener knows which row was tapped,
        // and it is set again on each bind because recycled rows move between positions.
        viewHolder.layout_gopay.setTag(i);
        viewHolder.repairll_evaluate.setTag(i);
        viewHolder.layout_gopay.setOnClickListener(listener);
        viewHolder.repairll_evaluate.setOnClickListener(listener);
        return view;
    }


    private class ViewHolder{
        private TextView repairlv_title;
        private TextView repairlv_time;
        private TextView repairlv_content;
        private TextView repairlv_state;
        private TextView repairlv_where;//物业
        private TextView repairlv_money;//费用
        private TextView repairlv_paytype;//支付方式
        private LinearLayout repairll_evaluate;//评价布局
        private LinearLayout layout_gopay;//支付布局

        ViewHolder(View itemView){
            repairlv_title = (TextView) itemView.findViewById(R.id.repairlv_title);
            repairlv_time = (TextView) itemView.findViewById(R.id.repairlv_time);
            repairlv_content = (TextView) itemView.findViewById(R.id.repairlv_content);
            repairlv_state = (TextView) itemView.findViewById(R.id.repairlv_state);
            repairlv_where = (TextView) itemView.findViewById(R.id.repairlv_where);
            repairlv_money = (TextView) itemView.findViewById(R.id.repairlv_money);
            repairlv_paytype = (TextView) itemView.findViewById(R.id.repairlv_paytype);
            repairll_evaluate = (LinearLayout) itemView. findViewById(R.id.repairll_evaluate);
            layout_gopay = (LinearLayout) itemView.findViewById(R.id.layout_gopay);
        }
    }

    /**
     * Shared by both areas of every row, it tells them apart by view id and sends a map holding
     * the row position and a type, 1 for pay and 2 for evaluate; clicks on views with other ids
     * send nothing.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Unboxes the Integer that getView stored as the tag.
            int location = (int) view.getTag();

            Map<String, Object> map = new ArrayMap<>();
            map.put("position",location);
            switch (view.getId()) {
                case R.id.layout_gopay://支付
                    map.put("type",1);
                    itemListener.call(map);
                    break;
                case R.id.repairll_evaluate://评价
                    map.put("type",2);
                    itemListener.call(map);
                    break;
            }
        }
    };
}
