/*
 * Feeds a BaseAdapter-backed list from HDLDataBean entries and shows each entry's main name in one
 * text view per row. setList swaps the list and asks attached views to refresh. getView reuses
 * rows through a holder kept in the row's tag.
 */
package com.vallavel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixdavo.ifationcommunity.R;
import com.vallavel.entity.HDLDataBean;
import com.vallavel.entity.HDLMainBean;

import java.util.List;

public class AreaSpinnerAdapter extends BaseAdapter {

    private Context context;
    private List<HDLDataBean> list;

    public AreaSpinnerAdapter(Context context, List<HDLDataBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setList(List<HDLDataBean> list){
        this.list=list;
        notifyDataSetChanged();
    }


    /**
     * A null list and an empty list both give zero rows, so getItem is never called on them.
     */
    @Override
    public int getCount() {
        if(list!=null&&list.size()>0){
            return list.size();
        }else{
            return 0;
        }
    }

    /**
     * Returns the nested main bean, not the HDLDataBean itself, so getItem hands callers an
     * HDLMainBean.
     */
    @Override
    public HDLMainBean getItem(int i) {
        return list.get(i).getMain();
    }

    /**
     * Every row reports id 0, so item ids cannot tell rows apart.
     */
    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        // A row is inflated only when no recycled view is offered. The holder stored as the tag on
        // first inflation is read back on reuse, which avoids another findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_spinner_hdl, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        HDLMainBean item = getItem(position);
        holder.textView.setText(item.getMainName());
        return convertView;
    }

    static class ViewHolder {
        private TextView textView;

        public ViewHolder(View contentView) {
            textView = (TextView) contentView.findViewById(R.id.item_text);
        }
    }
}
