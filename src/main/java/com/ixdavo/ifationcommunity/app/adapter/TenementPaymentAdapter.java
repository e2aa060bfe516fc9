/*
 * Lists property-fee records, one row per record with the community and house name, creation time
 * and description. A paid record (pay status 1) shows its fee items as text, one per line, and any
 * other record shows a pay button whose click passes the row position to the OnItemListener. Data
 * arrives through setList, which redraws the list.
 */
package com.ixdavo.ifationcommunity.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.entity.PropertyPayListBeanT;
import com.ixdavo.ifationcommunity.app.interfaces.OnItemListener;

import java.util.List;

public class TenementPaymentAdapter extends BaseAdapter {
    private Context mContext;
    private OnItemListener itemListener;
    private List<PropertyPayListBeanT> listBeans;

    public TenementPaymentAdapter(Context mContext,OnItemListener itemListener){
        this.mContext = mContext;
        this.itemListener = itemListener;
    }

    public void setList(List<PropertyPayListBeanT> listBeans){
        this.listBeans = listBeans;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null or empty list gives zero rows, so getItem is reached only once a list is set.
        if(listBeans!=null && listBeans.size()>0){
            return listBeans.size();
        }
        return 0;
    }

    @Override
    public PropertyPayListBeanT getItem(int position) {
        return listBeans.get(position);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_tenement_payment, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        PropertyPayListBeanT listBean = getItem(position);
        // Joins the community and the house in brackets, so A and 3-101 give A(3-101).
        viewHolder.itemName.setText(listBean.getXqName()+"("+listBean.getHouseName()+")");
        viewHolder.itemTime.setText(listBean.getCreateTime());
        viewHolder.itemContent.setText(listBean.getDesc());
        if(listBean.getPayStatus()==1){
            viewHolder.itemPaymentGo.setVisibility(View.GONE);
            viewHolder.itemPayment.setVisibility(View.VISIBLE);
            // Cleared first so that a recycled row whose record has no options shows blank text
            // instead of an earlier record's items.
            viewHolder.itemPayment.setText("");
            if(listBean.getOptions()!=null && listBean.getOptions().size()>0){
                int costssize = listBean.getOptions().size();
                StringBuilder builder = new StringBuilder();
                List<PropertyPayListBeanT.OptionsBean> costlist = listBean.getOptions();
                // Each option adds one line of name and cost, so options A costing 30 and B
                // costing 20 give "A: ￥30" and "B: ￥20", each followed by a newline.
                for (int i = 0;i<costssize;i++){
                    builder.append(costlist.get(i).getOptionsName()+": ￥"+costlist.get(i).getCost()+"\n");
                }
                viewHolder.itemPayment.setText(builder.toString());
            }
        }else {
            // Both visibilities are set in each branch because rows are recycled between paid and
            // unpaid records.
            viewHolder.itemPaymentGo.setVisibility(View.VISIBLE);
            viewHolder.itemPayment.setVisibility(View.GONE);
        }

        // A new listener is attached on each bind so it captures this row's position rather than
        // the one the recycled view last showed.
        viewHolder.itemPaymentGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemListener.call(position);
            }
        });

        return convertView;
    }

    private class ViewHolder {

        private TextView itemName;
        private TextView itemTime;
        private TextView itemContent;
        private TextView itemPayment;
        private ImageView itemPaymentGo;

        public ViewHolder(View itemView) {
            this.itemName = (TextView) itemView.findViewById(R.id.item_name);
            this.itemTime = (TextView) itemView.findViewById(R.id.item_time);
            this.itemContent = (TextView) itemView.findViewById(R.id.item_content);
            this.itemPayment = (TextView) itemView.findViewById(R.id.item_payment);
            this.itemPaymentGo = (ImageView) itemView.findViewById(R.id.item_payment_go);
        }
    }
}
