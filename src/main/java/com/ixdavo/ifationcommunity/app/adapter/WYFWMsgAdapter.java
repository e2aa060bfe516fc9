/*
 * Shows a mixed list of property-service records in one RecyclerView: repair orders, payment
 * bills, online applications, advice submissions and vehicle passes, each with its own row layout.
 * Each PropertyHomeBean supplies an objType, which getItemViewType returns as the view type, and
 * an objData payload. onBindViewHolder passes that payload through GsonUtil.GsonString and parses
 * the result with Gson into the bean class that matches the holder. Clickable rows keep their
 * parsed bean in a view tag and share one listener. That listener turns a click into a map holding
 * a "type" code and the "bean", and hands it to the OnItemListener given at construction. The list
 * stays empty until setList is called.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.entity.PropertyAdviceRecordBean;
import com.ixdavo.ifationcommunity.app.entity.PropertyHomeBean;
import com.ixdavo.ifationcommunity.app.entity.PropertyOnlineApplyRecordBean;
import com.ixdavo.ifationcommunity.app.entity.PropertyPassCarBean;
import com.ixdavo.ifationcommunity.app.entity.PropertyPayListBeanT;
import com.ixdavo.ifationcommunity.app.entity.PsCommonRepairBean;
import com.ixdavo.ifationcommunity.app.interfaces.OnItemListener;
import com.ixdavo.ifationcommunity.util.GsonUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class WYFWMsgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private OnItemListener itemListener;
    /**
     * Owned by the adapter and created here; setList refills it, so adapter code can read it
     * without a null check.
     */
    private List<PropertyHomeBean> dataList= new ArrayList<>();
    public WYFWMsgAdapter(Context context,OnItemListener onItemListener) {
        this.context = context;
        this.itemListener = onItemListener;
    }

    /**
     * Copies the given elements into dataList rather than keeping the caller's list, so later
     * changes to that list appear only after another setList call. Passing null makes addAll
     * throw. notifyDataSetChanged rebinds every visible row, because no finer change information
     * is kept.
     */
    public void setList(List<PropertyHomeBean> list) {
        if (dataList != null && dataList.size() > 0) {
            dataList.clear();
        }
        dataList.addAll(list);
        notifyDataSetChanged();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the objType returned by getItemViewType: 1 repair, 2 payment, 3 online
        // application, 4 advice, 5 vehicle pass. Each holder class below expects the matching
        // layout's view ids.
        if (viewType == 1) {
            View view =  LayoutInflater.from(context).inflate(R.layout.adapter_repair,parent,false);
            return new ViewHolderRepair(view);
        } else if (viewType == 2) {
            View view =  LayoutInflater.from(context).inflate(R.layout.item_list_tenement_payment,parent,false);
            return new ViewHolderPayment(view);
        }else if(viewType == 3) {
            View view =  LayoutInflater.from(context).inflate(R.layout.item_list_ps_online_apply_record,parent,false);
            return new ViewHolderOnline(view);
        }else if(viewType == 4) {
            View view =  LayoutInflater.from(context).inflate(R.layout.item_list_ps_advice_history,parent,false);
            return new ViewHolderAdvice(view);
        }else if(viewType == 5) {
            View view =  LayoutInflater.from(context).inflate(R.layout.item_list_ps_car_pass,parent,false);
            return new ViewHolderCarPass(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch goes by holder class rather than by viewType, so each branch parses objData
        // into the bean type its holder was created for.
        Gson gson = new Gson();
        if (holder instanceof ViewHolderRepair) {
            ViewHolderRepair viewHolderRepair = (ViewHolderRepair) holder;
            // objData is turned into a JSON string and read back as PsCommonRepairBean, which
            // converts the generic payload into the typed repair record.
            PsCommonRepairBean repairBean = gson.fromJson(GsonUtil.GsonString(dataList.get(position).getObjData()), PsCommonRepairBean.class);
            viewHolderRepair.repairlv_title.setText(repairBean.getTitle());
            viewHolderRepair.repairlv_content.setText(repairBean.getDesc());
            viewHolderRepair.repairlv_time.setText("预约时间：" + repairBean.getAppointmentTime());
            viewHolderRepair.repairlv_where.setText("物业：" + repairBean.getPropertyName());
            // A cost of 0 shows the fixed label in place of an amount; any other value is appended
            // after the currency sign, for example 120 gives "费用：￥120".
            if (repairBean.getCost() == 0) {
                viewHolderRepair.repairlv_money.setText("费用：待定");
            } else {
                viewHolderRepair.repairlv_money.setText("费用：￥" + repairBean.getCost());
            }
            // Status codes 0 to 4 each pick a state label. The evaluate row is shown only for
            // status 2 with assessment 0, the same condition the click listener reports as type 2.
            // Any other status leaves both views as the holder's previous binding set them.
            int status = repairBean.getStatus();
            if (status == 0) {
                viewHolderRepair.repairlv_state.setText("正在申请");
                viewHolderRepair.repairll_evaluate.setVisibility(View.GONE);
            } else if (status == 1) {
                viewHolderRepair.repairlv_state.setText("已接单");
                viewHolderRepair.repairll_evaluate.setVisibility(View.GONE);
            } else if (status == 2) {
                viewHolderRepair.repairlv_state.setText("已完成");
                if (repairBean.getAssessment() == 0) {
                    viewHolderRepair.repairll_evaluate.setVisibility(View.VISIBLE);
                }else {
                    viewHolderRepair.repairll_evaluate.setVisibility(View.GONE);
                }
            } else if (status == 3) {
                viewHolderRepair.repairlv_state.setText("已取消");
                viewHolderRepair.repairll_evaluate.setVisibility(View.GONE);
            } else if (status == 4) {
                viewHolderRepair.repairlv_state.setText("已投诉");
                viewHolderRepair.repairll_evaluate.setVisibility(View.GONE);
            }
            // The go-pay row appears only for an accepted order (status 1) with pay_status 0. For
            // example, status 1 with pay_status 1 hides it.
            if (repairBean.getPay_status() == 0 && status == 1) {
                viewHolderRepair.layout_gopay.setVisibility(View.VISIBLE);
            }else {
                viewHolderRepair.layout_gopay.setVisibility(View.GONE);
            }
            // The listener reads the bean back from this tag to decide between type 1 and type 2,
            // so the tag must be set on the same view that gets the listener.
            viewHolderRepair.repairLayout.setTag(repairBean);
            viewHolderRepair.repairLayout.setOnClickListener(listener);
        } else if (holder instanceof ViewHolderPayment) {
            ViewHolderPayment viewHolderPayment = (ViewHolderPayment) holder;
            PropertyPayListBeanT payListBeanT = gson.fromJson(GsonUtil.GsonString(dataList.get(position).getObjData()), PropertyPayListBeanT.class);
            viewHolderPayment.itemName.setText(payListBeanT.getXqName()+"("+payListBeanT.getHouseName()+")");
            viewHolderPayment.itemTime.setText(payListBeanT.getCreateTime());
            viewHolderPayment.itemContent.setText(payListBeanT.getDesc());
            // payStatus 1 hides the go-pay icon and shows the itemised breakdown. Any other value
            // shows the icon and hides the text.
            if (payListBeanT.getPayStatus() == 1) {
                viewHolderPayment.itemPaymentGo.setVisibility(View.GONE);
                viewHolderPayment.itemPayment.setVisibility(View.VISIBLE);
                if (payListBeanT.getOptions() != null && payListBeanT.getOptions().size() > 0) {
                    int size = payListBeanT.getOptions().size();
                    StringBuilder sureItem = new StringBuilder();
                    List<PropertyPayListBeanT.OptionsBean> list = payListBeanT.getOptions();
                    // Each option adds one line of the form "name: ￥cost" followed by a newline.
                    // For example, two options give two lines and a trailing newline.
                    for (int i = 0; i < size; i++) {
                        sureItem.append(list.get(i).getOptionsName() + ": ￥" + list.get(i).getCost() + "\n");
                    }
                    viewHolderPayment.itemPayment.setText(sureItem.toString());
                } else {
                    // Cleared explicitly because a recycled holder may still show an earlier row's
                    // breakdown.
                    viewHolderPayment.itemPayment.setText("");
                }
            } else {
                viewHolderPayment.itemPaymentGo.setVisibility(View.VISIBLE);
                viewHolderPayment.itemPayment.setVisibility(View.GONE);
            }
            // A click on the row reports type 3 with this bill, whether it is paid or unpaid.
            viewHolderPayment.itemLayout.setTag(payListBeanT);
            viewHolderPayment.itemLayout.setOnClickListener(listener);
        }else if (holder instanceof ViewHolderOnline) {
            ViewHolderOnline viewHolderOnline = (ViewHolderOnline) holder;
            PropertyOnlineApplyRecordBean onlineApplyRecord = gson.fromJson(GsonUtil.GsonString(dataList.get(position).getObjData()), PropertyOnlineApplyRecordBean.class);
            viewHolderOnline.itemName.setText(onlineApplyRecord.getTitle());
            viewHolderOnline.itemTime.setText(onlineApplyRecord.getCreateTime());
            viewHolderOnline.itemContent.setText(onlineApplyRecord.getDesc());
            // The detail text reads the start time, a dash and the end time, then the management
            // office name on a second line.
            String st = onlineApplyRecord.getStartTime() + " - ";
            String et = onlineApplyRecord.getEndTime() + "\n";
            String prName = "管理处：" + onlineApplyRecord.getPropertyName();
            viewHolderOnline.itemDetail.setText("时间：" +st+et+prName);
            int status = onlineApplyRecord.getStatus();
            // Reset on every bind because holders are recycled. INVISIBLE keeps the button's
            // space, and only status 0 makes it visible again.
            viewHolderOnline.itemApply.setVisibility(View.INVISIBLE);
            // Status values outside 0 to 3 leave itemStatus with whatever text the recycled holder
            // last had.
            switch (status) {
                case 0:
                    viewHolderOnline.itemApply.setVisibility(View.VISIBLE);
                    viewHolderOnline.itemStatus.setText("正在申请");
                    break;
                case 1:
                    viewHolderOnline.itemStatus.setText("申请成功");
                    break;
                case 2:
                    viewHolderOnline.itemStatus.setText("未通过审核");
                    break;
                case 3:
                    viewHolderOnline.itemStatus.setText("取消申请");
                    break;
            }
            // The listener is set on the apply button, not on the row, so type 4 is reported only
            // through that button, which is shown only for pending records.
            viewHolderOnline.itemApply.setTag(onlineApplyRecord);
            viewHolderOnline.itemApply.setOnClickListener(listener);
        }else if(holder instanceof ViewHolderAdvice) {
            ViewHolderAdvice holderAdvice = (ViewHolderAdvice) holder;
            PropertyAdviceRecordBean adviceRecordBean = gson.fromJson(GsonUtil.GsonString(dataList.get(position).getObjData()), PropertyAdviceRecordBean.class);
            holderAdvice.itemTitle.setText(adviceRecordBean.getTitle());
            holderAdvice.itemTime.setText(adviceRecordBean.getCreateTime());
            holderAdvice.itemContent.setText(adviceRecordBean.getDesc());
            holderAdvice.itemHouse.setText("物业："+adviceRecordBean.getPropertyName());
            // Status 1 shows the reply line prefixed with "回复: ". Every other status hides it and
            // shows the submitted label.
            if (adviceRecordBean.getStatus() == 1) {
                holderAdvice.itemReply.setVisibility(View.VISIBLE);
                holderAdvice.itemReply.setText("回复: "+adviceRecordBean.getReply());
                holderAdvice.itemStatus.setText("已回复");
            }else {
                holderAdvice.itemStatus.setText("提交成功");
                holderAdvice.itemReply.setVisibility(View.GONE);
            }
            // A click on the advice row reports type 5 with this record.
            holderAdvice.ly_Advice.setTag(adviceRecordBean);
            holderAdvice.ly_Advice.setOnClickListener(listener);
        }else if (holder instanceof ViewHolderCarPass)
        {
            ViewHolderCarPass holderCarPass = (ViewHolderCarPass) holder;
            // Vehicle-pass rows get no tag or click listener, so clicking them produces no
            // callback.
            PropertyPassCarBean carPassBean = gson.fromJson(GsonUtil.GsonString(dataList.get(position).getObjData()), PropertyPassCarBean.class);
            // Name and time range are written only when present; otherwise they are cleared.
            if (carPassBean.getPropertyName() != null) {
                holderCarPass.item_house.setText("物业："+carPassBean.getPropertyName());
            } else {
                holderCarPass.item_house.setText("");
            }
            // Both ends are needed: a start time with a null end time clears the text instead of
            // showing half a range.
            if (carPassBean.getStartTime() != null && carPassBean.getEndTime() != null) {
                holderCarPass.item_content.setText("起止时间："+carPassBean.getStartTime()+" - "+carPassBean.getEndTime());
            } else {
                holderCarPass.item_content.setText("");
            }

        }

    }


    @Override
    public int getItemCount() {
        // An empty list gives 0 rows, so neither binding nor getItemViewType runs.
        if (dataList == null || dataList.size() == 0) {
            return 0;
        }
        return dataList.size();
    }
    @Override
    public int getItemViewType(int position) {
        // The item's objType becomes the view type directly, so it must be one of the codes
        // onCreateViewHolder handles. The empty-list branch returns the default view type, which
        // is 0.
        if (dataList == null || dataList.size() == 0) {
            return super.getItemViewType(position);
        }else {
            return dataList.get(position).getObjType();
        }
    }
    /**
     * One listener serves every clickable row and switches on the clicked view's id. A fresh
     * ArrayMap is built per click, with "type" set to 1 for a repair, 2 for a repair awaiting
     * evaluation, 3 for a payment, 4 for an online application or 5 for advice, and "bean" set to
     * the tagged record. Clicks on any other id send nothing.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ArrayMap<String,Object> map = new ArrayMap<>();
            switch (v.getId()) {
                case R.id.repair_layout:{
                    PsCommonRepairBean repairBean = (PsCommonRepairBean) v.getTag();
                    // For example, a completed order (status 2) with assessment 0 gives type 2. A
                    // completed order that has already been assessed, or any other status, gives
                    // type 1.
                    if (repairBean.getStatus() == 2 && repairBean.getAssessment() == 0) {
                        map.put("type",2);
                    }else {
                        map.put("type",1);
                    }
                    map.put("bean",repairBean);
                    itemListener.call(map);
                    break;
                }
                case R.id.item_payment_go:
                case R.id.payment_layout:{
                    PropertyPayListBeanT payListBeanT = (PropertyPayListBeanT) v.getTag();
                    map.put("type",3);
                    map.put("bean",payListBeanT);
                    itemListener.call(map);
                    break;
                }
                case R.id.item_apply:{
                    PropertyOnlineApplyRecordBean onlineApplyRecord = (PropertyOnlineApplyRecordBean) v.getTag();
                    map.put("type",4);
                    map.put("bean",onlineApplyRecord);
                    itemListener.call(map);
                    break;
                }
                case R.id.ly_Advice:{
                    PropertyAdviceRecordBean adviceRecordBean = (PropertyAdviceRecordBean) v.getTag();
                    map.put("type",5);
                    map.put("bean",adviceRecordBean);
                    itemListener.call(map);
                    break;
                }
            }
        }
    };
    /**
     * Looks up the repair row's views once when the holder is created, so binding only sets text
     * and visibility. repairLayout uses the repair_layout id that the click listener switches on.
     */
    private class ViewHolderRepair extends RecyclerView.ViewHolder {
        private  TextView repairlv_title,repairlv_time,repairlv_content,repairlv_state,repairlv_where,repairlv_money,repairlv_paytype;
        private LinearLayout repairll_evaluate,layout_gopay,repairLayout;

        public ViewHolderRepair(View view) {
            super(view);
            repairlv_title = (TextView) view.findViewById(R.id.repairlv_title);
            repairlv_time = (TextView) view.findViewById(R.id.repairlv_time);
            repairlv_content = (TextView) view.findViewById(R.id.repairlv_content);
            repairlv_state = (TextView) view.findViewById(R.id.repairlv_state);
            repairlv_where = (TextView) view.findViewById(R.id.repairlv_where);
            repairlv_money = (TextView) view.findViewById(R.id.repairlv_money);
            repairlv_paytype = (TextView) view.findViewById(R.id.repairlv_paytype);
            repairll_evaluate = (LinearLayout) view.findViewById(R.id.repairll_evaluate);
            layout_gopay = (LinearLayout) view.findViewById(R.id.layout_gopay);
            repairLayout = (LinearLayout) view.findViewById(R.id.repair_layout);

        }
    }
    /**
     * Holds the payment row's views. itemLayout has the payment_layout id, which the listener maps
     * to type 3.
     */
    private class ViewHolderPayment extends RecyclerView.ViewHolder {
        private TextView itemName,itemTime,itemContent,itemPayment;
        private ImageView itemPaymentGo;
        private RelativeLayout itemLayout;
        public ViewHolderPayment(View view) {
            super(view);
            itemName = (TextView) view.findViewById(R.id.item_name);
            itemTime = (TextView) view.findViewById(R.id.item_time);
            itemContent = (TextView) view.findViewById(R.id.item_content);
            itemPayment = (TextView) view.findViewById(R.id.item_payment);
            itemPaymentGo = (ImageView) view.findViewById(R.id.item_payment_go);
            itemLayout = (RelativeLayout) view.findViewById(R.id.payment_layout);
        }
    }
    /**
     * Holds the online-application row's views. itemApply is a TextView with the item_apply id,
     * which the listener maps to type 4.
     */
    private class ViewHolderOnline extends RecyclerView.ViewHolder {
        private TextView itemName,itemTime,itemStatus,itemContent,itemDetail,itemApply;
        public ViewHolderOnline(View view) {
            super(view);
            itemName = (TextView) view.findViewById(R.id.item_name);
            itemTime = (TextView) view.findViewById(R.id.item_time);
            itemStatus = (TextView) view.findViewById(R.id.item_status);
            itemContent = (TextView) view.findViewById(R.id.item_content);
            itemDetail = (TextView) view.findViewById(R.id.item_detail);
            itemApply = (TextView) view.findViewById(R.id.item_apply);
        }
    }

    /**
     * Holds the advice row's views. itemTitle is bound to the item_from_name id, and ly_Advice
     * carries the id the listener maps to type 5.
     */
    private class ViewHolderAdvice extends RecyclerView.ViewHolder {
        private LinearLayout ly_Advice;
        private TextView itemTitle,itemTime,itemStatus,itemContent,itemHouse,itemReply;
        public ViewHolderAdvice(View view) {
            super(view);
            ly_Advice = (LinearLayout) view.findViewById(R.id.ly_Advice);
            itemTitle = (TextView) view.findViewById(R.id.item_from_name);
            itemTime = (TextView) view.findViewById(R.id.item_time);
            itemStatus = (TextView) view.findViewById(R.id.item_status);
            itemContent = (TextView) view.findViewById(R.id.item_content);
            itemHouse = (TextView) view.findViewById(R.id.item_house);
            itemReply = (TextView) view.findViewById(R.id.item_reply);
        }
    }

    /**
     * Holds the vehicle-pass row's views. Binding writes only item_house and item_content.
     */
    private class ViewHolderCarPass extends RecyclerView.ViewHolder {
        private TextView item_from_name,item_status,item_content,item_house;
        public ViewHolderCarPass(View view) {
            super(view);
            item_from_name = (TextView) view.findViewById(R.id.item_from_name);
            item_status = (TextView) view.findViewById(R.id.item_status);
            item_content = (TextView) view.findViewById(R.id.item_content);
            item_house = (TextView) view.findViewById(R.id.item_house);
        }
    }
}
