/*
 * Feeds a RecyclerView with a mixed list of property-management home items, where each item's
 * objType picks one of three row layouts: 1 for repairs, 2 for advice and 3 for payments.
 * getItemViewType reports that type, onCreateViewHolder inflates the matching layout and holder,
 * and onBindViewHolder writes the item's objData to a string with GsonUtil and parses it into the
 * bean for that type before filling the views. Taps on a row, or on its reply or reminder icon, go
 * to the OnItemClickListener given to the constructor. That listener always receives the home item
 * from mList rather than the parsed bean. setList is how rows get in.
 */
package com.ixdavo.ifationcommunity.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.entity.PropertyDetailBean;
import com.ixdavo.ifationcommunity.app.entity.PropertyManagerAdviceBean;
import com.ixdavo.ifationcommunity.app.entity.PropertyManagerHomeBean;
import com.ixdavo.ifationcommunity.app.entity.PropertyManagerPaymentBean;
import com.ixdavo.ifationcommunity.app.entity.PropertyOnlineApplyRecordBean;
import com.ixdavo.ifationcommunity.app.entity.PropertyPayListBean;
import com.ixdavo.ifationcommunity.app.entity.PsCommonRepairBean;
import com.ixdavo.ifationcommunity.util.GsonUtil;
import com.google.gson.Gson;
import com.telbetia.common.listener.OnNoDoubleClickListener;

import java.util.ArrayList;
import java.util.List;

public class PropertyManagerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Created empty and never reassigned, so the null checks in getItemCount and getItemViewType
     * never see null; setList copies items into it rather than keeping the caller's list.
     */
    private List<PropertyManagerHomeBean> mList = new ArrayList<>();
    private Context context;
    private int mViewType;
    /**
     * Every tap calls this without a null check, so the constructor must be given a non-null
     * listener.
     */
    private OnItemClickListener itemListener;


    public PropertyManagerAdapter(Context context, OnItemClickListener listener){
        this.context = context;
        this.itemListener = listener;
    }
    /**
     * Replaces the rows with copies of the references in mlist, so later changes to the caller's
     * list do not show until setList is called again. mlist must not be null, because
     * ArrayList.addAll throws on null. Clearing an already empty list would change nothing, which
     * is why the size is checked first.
     */
    public void setList(List<PropertyManagerHomeBean> mlist){
        if(mList!=null&&mList.size()>0){
            mList.clear();
        }
        mList.addAll(mlist);
        // A full refresh rebinds every holder, which also replaces the click listeners that
        // captured the old positions.
        notifyDataSetChanged();
    }

    /**
     * 更新
     */
    public void  notifyData(PropertyManagerPaymentBean h_bean){

        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType, that is the item's objType: 1 inflates the repair
        // row, 2 the advice row and 3 the payment row.
        if (viewType==1){
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_property_manager_main_repair,parent,false);
            return new ViewHolderRepair(view);
        }else if(viewType==2){
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_property_manager_main_advice,parent,false);
            return new ViewHolderAdvice(view);
        }else if(viewType==3){
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_property_manager_main_payment,parent,false);
            return new ViewHolderPayment(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // One Gson per bind, used to parse whichever bean this row's type needs.
        final Gson gson = new Gson();
        if(holder instanceof ViewHolderRepair){
            // objData is written to a string by GsonUtil.GsonString and parsed by Gson as
            // PsCommonRepairBean. JSON keys the bean does not declare are dropped, and missing
            // keys leave its fields null, which the checks below turn into empty text.
            final PsCommonRepairBean bean = gson.fromJson(GsonUtil.GsonString(mList.get(position).getObjData()),
                    PsCommonRepairBean.class);
            ViewHolderRepair holderRepair  = (ViewHolderRepair) holder;

            // A null field clears its view, so a recycled holder does not keep the text it last
            // showed for that view.
            if (bean.getTitle()!=null){
                holderRepair.repairlv_title.setText(bean.getTitle());
            }else{ holderRepair.repairlv_title.setText(""); }
            if (bean.getCreateTime()!=null){
                holderRepair.repair_time.setText(bean.getCreateTime());
            }else{ holderRepair.repair_time.setText(""); }
            if (bean.getDesc()!=null){
                holderRepair.repairlv_content.setText(bean.getDesc());
            }else{ holderRepair.repairlv_content.setText(""); }
            if (bean.getPropertyName()!=null){
                holderRepair.repair_ps.setText(bean.getPropertyName());
            }else{ holderRepair.repair_ps.setText(""); }
            // position is captured at bind time and mList is read only when the row is tapped, so
            // the tap sends whatever item is at that index then.
            holderRepair.repair_layout.setOnClickListener(new OnNoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View view) {
                    itemListener.gotoDetail(mList.get(position));
                }
            });
        }else if (holder instanceof ViewHolderAdvice){
            // The same round trip as for repairs, this time into PropertyManagerAdviceBean.
            final PropertyManagerAdviceBean bean =  gson.fromJson(GsonUtil.GsonString(mList.get(position).getObjData()),
                    PropertyManagerAdviceBean.class);
            ViewHolderAdvice holderAdvice = (ViewHolderAdvice) holder;
            if (bean.getTitle()!=null){
                holderAdvice.item_from_name.setText(bean.getTitle());
            }else{ holderAdvice.item_from_name.setText(""); }
            if (bean.getCreateTime()!=null){
                holderAdvice.item_create_time.setText(bean.getCreateTime());
            }else{ holderAdvice.item_create_time.setText(""); }
            if (bean.getDesc()!=null){
                holderAdvice.item_content.setText(bean.getDesc());
            }else{ holderAdvice.item_content.setText(""); }
            if (bean.getPropertyName()!=null){
                // The property name is shown after a fixed label prefix; a null name leaves the
                // view empty, with no label.
                holderAdvice.item_house.setText("物业："+bean.getPropertyName());
            }else{ holderAdvice.item_house.setText(""); }
            // The reply icon and the whole row pass the same home item; they differ only in which
            // listener method is called.
            holderAdvice.tv_do_reply.setOnClickListener(new OnNoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View view) {
                    //点击ImageView回复建议
                    itemListener.reply(mList.get(position));
                }
            });
            holderAdvice.ly_item.setOnClickListener(new OnNoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View view) {
                    //点击item进入投诉建议详情页面
                    itemListener.gotoDetail(mList.get(position));
                }
            });

        }else if(holder instanceof ViewHolderPayment){
            // Payment rows parse objData as PropertyManagerPaymentBean by the same round trip.
            final PropertyManagerPaymentBean bean = gson.fromJson(GsonUtil.GsonString(mList.get(position).getObjData()),
                    PropertyManagerPaymentBean.class);
            ViewHolderPayment holderPayment = (ViewHolderPayment) holder;
            // Cost is compared exactly with zero, and zero clears both cost labels.
            // Example: cost 12.5 gives "欠费12.5元" here and "欠费￥12.5" in the content line.
            if (0.00!=bean.getCost()){
                holderPayment.item_title.setText("欠费"+bean.getCost()+"元");
            }else{ holderPayment.item_title.setText(""); }
            if (bean.getCreateTime()!=null){
                holderPayment.tv_order_time.setText(bean.getCreateTime());
            }
            if (0.00!=bean.getCost()){
                holderPayment.tv_content.setText("欠费￥"+bean.getCost());
            }else{ holderPayment.tv_content.setText(""); }
            // The reminder count is always written; for example, a count of 3 gives "已催缴3次".
            holderPayment.item_count_remind.setText("已催缴"+bean.getCount()+"次");
            // Valid time and house name are each shown after a label prefix.
            if (bean.getValidTime()!=null){
                holderPayment.item_time.setText("欠费时间："+bean.getValidTime());
            }
            if (bean.getHouseName()!=null){
                holderPayment.item_house.setText("物业："+bean.getHouseName());
            }

            holderPayment.ly_item.setOnClickListener(new OnNoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View view) {
                    //点击item进入详情页面
                    itemListener.gotoDetail(mList.get(position));
                }
            });

            // For payment rows, the listener's reply method is reused to send a reminder about the
            // unpaid cost, while a tap on the row still goes to gotoDetail.
            holderPayment.tv_send_remind.setOnClickListener(new OnNoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View view) {
                   //催交
                    itemListener.reply(mList.get(position));
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        // An empty list gives 0, the same as its size.
        if (mList!=null&&mList.size()>0){
            return mList.size();
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // With no items, the base type 0 is returned; otherwise the item's objType decides the
        // holder, so it must be 1, 2 or 3 for a layout to be inflated.
        if(mList==null||mList.size()<1){
            return super.getItemViewType(position);
        }
        return mList.get(position).getObjType();
    }

    /**
     * gotoDetail handles a row tap of any type, and reply handles the advice reply icon and the
     * payment reminder icon. Both receive the home item, whose objData still holds the unparsed
     * row data.
     */
    public interface OnItemClickListener<T>{
        void gotoDetail(PropertyManagerHomeBean bean);
        void reply(PropertyManagerHomeBean bean);
    }
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ArrayMap<String, Object> data=new ArrayMap<>();
            switch (v.getId()){
                case R.id.repair_layout:
                    PropertyDetailBean repairResult= (PropertyDetailBean) v.getTag();
                    if(repairResult.getStatus()==2&&repairResult.getAssessment()==0){
                        data.put("type",2);
                    }else {
                        data.put("type",1);
                    }
                    data.put("bean",repairResult);
                    break;
                case R.id.payment_layout:
                case R.id.item_payment_go:
                    PropertyPayListBean paymentResult= (PropertyPayListBean) v.getTag();

                    data.put("type",3);
                    data.put("bean",paymentResult);
                    break;
                case R.id.item_apply:
                    PropertyOnlineApplyRecordBean applyResult= (PropertyOnlineApplyRecordBean) v.getTag();

                    data.put("type",4);
                    data.put("bean",applyResult);
                    break;
            }

        }
    };

    /**
     * Holds the repair row's views, looked up once when the holder is created so that binding does
     * not search the layout again.
     */
    private class ViewHolderRepair extends RecyclerView.ViewHolder{
        private TextView repairlv_title,repairlv_content,repair_type,repair_time,repair_ps;
        private LinearLayout repair_layout;
        public ViewHolderRepair(View itemView) {
            super(itemView);
            repairlv_title = (TextView) itemView.findViewById(R.id.repairlv_title);
            repair_time = (TextView) itemView.findViewById(R.id.repair_time);
            repairlv_content = (TextView) itemView.findViewById(R.id.repair_content);
            repair_type = (TextView) itemView.findViewById(R.id.repair_type);
            repair_ps = (TextView) itemView.findViewById(R.id.repair_ps);
            repair_layout = (LinearLayout) itemView.findViewById(R.id.repair_layout);
        }
    }
    /**
     * Advice row views; tv_do_reply is an ImageView that acts as the reply button.
     */
    private class ViewHolderAdvice extends RecyclerView.ViewHolder{
        private TextView item_from_name,item_create_time,item_content,item_house;
        private ImageView tv_do_reply;
        private LinearLayout ly_item;
        public ViewHolderAdvice(View itemView) {
            super(itemView);
            item_from_name = (TextView) itemView.findViewById(R.id.item_from_name);
            item_create_time = (TextView)itemView.findViewById(R.id.item_create_time);
            item_content = (TextView) itemView.findViewById(R.id.item_content);
            item_house = (TextView) itemView.findViewById(R.id.item_house);
            tv_do_reply = (ImageView) itemView.findViewById(R.id.tv_do_reply);
            ly_item = (LinearLayout) itemView.findViewById(R.id.ly_item);
        }
    }
    /**
     * Payment row views; tv_send_remind is the ImageView tapped to send a reminder, and ly_item is
     * the row area that opens the detail.
     */
    private class ViewHolderPayment extends RecyclerView.ViewHolder{
        private TextView item_title,tv_order_time,tv_content,item_count_remind,item_time,item_house;
        private ImageView tv_send_remind;
        private LinearLayout ly_item;
        public ViewHolderPayment(View itemView) {
            super(itemView);
            ly_item = (LinearLayout) itemView.findViewById(R.id.ly_item);
            item_title = (TextView) itemView.findViewById(R.id.item_title);
            tv_order_time = (TextView) itemView.findViewById(R.id.tv_order_time);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            item_count_remind = (TextView) itemView.findViewById(R.id.item_count_remind);
            item_time = (TextView)itemView.findViewById(R.id.item_time);
            item_house = (TextView) itemView.findViewById(R.id.item_house);
            tv_send_remind = (ImageView) itemView.findViewById(R.id.tv_send_remind);

        }
    }

}
