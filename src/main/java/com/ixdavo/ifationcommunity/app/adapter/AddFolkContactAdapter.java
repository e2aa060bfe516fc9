/*
 * Shows a list of contacts, each with an avatar, a nickname and a checkbox, and checks each box
 * according to a position-keyed SparseBooleanArray. The array starts empty, so every row is
 * unchecked at first. Callers can read it through getCheckArray or replace it through
 * setCheckArray, which also asks the list to rebind. getView only reflects the array: nothing in
 * this adapter writes to it when the user taps a checkbox.
 */
package com.ixdavo.ifationcommunity.app.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.comunication.bean.AddFolkContactBean;
import com.ixdavo.ifationcommunity.widget.CircleImageView;
import com.util.http.MyImageDownLoader;

import java.util.List;

public class AddFolkContactAdapter extends BaseAdapter {
    private Context context;
    private List<AddFolkContactBean> dataList=null;
    /**
     * Keyed by row position; SparseBooleanArray.get returns false for a missing key, so positions
     * never set show as unchecked.
     */
    private SparseBooleanArray ischeck;
    public AddFolkContactAdapter(Context context, List<AddFolkContactBean> dataList) {
        this.context=context;
        this.dataList = dataList;
        ischeck = new SparseBooleanArray();
    }

    /**
     * Returns the live array, not a copy, so a caller's changes show on the next bind without
     * calling setCheckArray.
     */
    public SparseBooleanArray getCheckArray(){
        return ischeck;
    }

    public void setCheckArray(SparseBooleanArray ischeck){
        this.ischeck = ischeck;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        // A null or empty list both give 0 rows, so getView is only reached when the list has
        // entries.
        if(dataList!=null&&dataList.size()>0){
            return dataList.size();
        }else{
            return 0;
        }
    }


    @Override
    public Object getItem(int i) {
        // Returns the position rather than the contact bean; getItemId returns 0 for every row.
        return i;
    }



    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder=null;
        if(view==null){
            view=LayoutInflater.from(context).inflate(R.layout.item_addfolk_contact, null);
            holder=new ViewHolder(view);

            view.setTag(holder);
        }else{
            holder=(ViewHolder)view.getTag();
        }
        // The checked state is set on every bind in both branches because a recycled row keeps the
        // checkbox state of the contact it showed before.
        if(ischeck.get(i)){
            holder.cbSelect.setChecked(true);
        }else {
            holder.cbSelect.setChecked(false);

        }
        holder.item_name.setText(dataList.get(i).getNickname());
        // The avatar is requested using the contact's username as the source and
        // R.mipmap.ic_launcher as the fallback image.
        MyImageDownLoader.instance().imageLoader(dataList.get(i).getUsername(),holder.item_head,R.mipmap.ic_launcher,1);
        return view;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    private class ViewHolder {
        private CircleImageView item_head;
        private TextView item_name;
        private CheckBox cbSelect;
        public ViewHolder(View view){
            item_head= (CircleImageView) view.findViewById(R.id.img_child);
            item_name= (TextView) view.findViewById(R.id.text_child);
            cbSelect= (CheckBox) view.findViewById(R.id.cb_select);
        }
    }

}
