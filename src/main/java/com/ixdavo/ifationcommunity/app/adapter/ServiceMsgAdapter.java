/*
 * Lists service messages with a title, text and time, and shows the pay-state label only for
 * messages of type 1. Both constructors end by calling initData, which fills the list with four
 * fixed sample messages, so the rows shown never depend on what the list held before.
 */
package com.ixdavo.ifationcommunity.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.comunication.bean.ServiceMsgBean;

import java.util.ArrayList;
import java.util.List;

public class ServiceMsgAdapter extends BaseAdapter {
    private Context context;
    private List<ServiceMsgBean> serviceMsgBeans = new ArrayList<>();

    public ServiceMsgAdapter(Context context) {
        this.context = context;
        initData();
    }

    public ServiceMsgAdapter(Context context, List serviceMsgBeans) {
        this.context = context;
        // The passed list is kept and then refilled by initData, so after construction it holds
        // the same four entries as the no-argument form.
        this.serviceMsgBeans = serviceMsgBeans;
        initData();
    }

    @Override
    public int getCount() {
        return serviceMsgBeans.size();
    }

    @Override
    public Object getItem(int positon) {
        return serviceMsgBeans.get(positon - 1).getType();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        // A new row gets a holder stored in its tag, and a recycled row reuses it instead of
        // finding its views again.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_servicemsg, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.sm_title.setText(serviceMsgBeans.get(i).getTitle());
        viewHolder.sm_content.setText(serviceMsgBeans.get(i).getContent());
        viewHolder.sm_time.setText(serviceMsgBeans.get(i).getTime());
        // Visibility is set in both branches because a recycled row may still carry the label from
        // an earlier message.
        if (serviceMsgBeans.get(i).getType() == 1) {
            viewHolder.sm_paystate.setVisibility(View.VISIBLE);
        } else {
            viewHolder.sm_paystate.setVisibility(View.GONE);
        }
        return convertView;
    }


    private class ViewHolder {
        private TextView sm_title;
        private TextView sm_time;
        private TextView sm_content;
        private TextView sm_paystate;

        ViewHolder(View itemView) {
            sm_title = (TextView) itemView.findViewById(R.id.sm_title);
            sm_time = (TextView) itemView.findViewById(R.id.sm_time);
            sm_content = (TextView) itemView.findViewById(R.id.sm_content);
            sm_paystate = (TextView) itemView.findViewById(R.id.sm_paystate);
        }
    }


    private void initData() {
        // Clearing first keeps the count at exactly four, however many entries the list held.
        serviceMsgBeans.clear();
        for (int i = 0; i < 4; i++) {
            serviceMsgBeans.add(new ServiceMsgBean());
        }
        // The first entry is an unpaid-fee notice of type 0, so its row hides the pay-state label.
        serviceMsgBeans.get(0).setTitle("请您尽快支付");
        serviceMsgBeans.get(0).setContent("你的物业维修费60元尚未支付，请尽快支付。");
        serviceMsgBeans.get(0).setTime("11:11");
        serviceMsgBeans.get(0).setType(0);

        // Entries 1 to 3 are paid notices of type 1 whose month and amount come from the index, so
        // for i = 2 the text names month 2 and an amount of 102.
        for (int i = 1; i < 4; i++) {
            serviceMsgBeans.get(i).setTitle("支付成功");
            serviceMsgBeans.get(i).setContent("您" + i + "月份的物业费" + (i + 100) + "元已支付！");
            serviceMsgBeans.get(i).setTime("12:12");
            serviceMsgBeans.get(i).setType(1);
        }
    }
}
