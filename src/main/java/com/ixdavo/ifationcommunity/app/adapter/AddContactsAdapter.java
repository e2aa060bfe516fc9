/*
 * Shows a list of editable phone rows, each with a delete icon, and records the phone text of each
 * bound row in a position-keyed map. setData replaces the backing list and asks the list view to
 * rebind. Each getView fills the row's EditText from the entry's "1" key and then copies any
 * non-empty text into the map. A delete click removes that entry from the list and passes the
 * shortened list to the OnItemListener. getMap returns the collected map to the caller.
 */
package com.ixdavo.ifationcommunity.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;

import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.interfaces.OnItemListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddContactsAdapter extends BaseAdapter {
    private Context context;
    private List<Map<String,String>> dataList=null;
    /**
     * Filled only as rows are bound in getView, so it holds phones only for positions that have
     * been displayed.
     */
    private Map<Integer,String> map = new HashMap<>();
    private OnItemListener listener;
    public AddContactsAdapter(Context context, OnItemListener onItemListener) {
        this.context=context;
        this.listener = onItemListener;
    }


    @Override
    public int getCount() {
        // A null or empty list both yield 0 rows, so getView is never asked for a row before
        // setData supplies data.
        if(dataList!=null&&dataList.size()>0){
            return dataList.size();
        }else{
            return 0;
        }
    }

    public void setData(List<Map<String,String>> dataList){
        this.dataList=dataList;
        notifyDataSetChanged();
    }



    @Override
    public Object getItem(int i) {
        // Returns the position itself rather than the entry; getItemId likewise returns 0 for
        // every row.
        return i;
    }


    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder=null;
        if(view==null){
            view=LayoutInflater.from(context).inflate(R.layout.item_list_addcontacts, null);
            holder=new ViewHolder(view);
            view.setTag(holder);

        }else{
            holder=(ViewHolder)view.getTag();
        }
        holder.position=position;
        // A new listener is attached on every bind, replacing the one from a recycled row, so the
        // click removes the entry at the position currently shown and not an older one.
        holder.item_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the backing list is changed here; the adapter does not call
                // notifyDataSetChanged itself, so the rows update only if the listener triggers a
                // refresh, for example through setData.
                AddContactsAdapter.this.dataList.remove(position);
                listener.call(dataList);
            }
        });
        if(dataList.get(position)!=null){
            holder.item_phone.setText(dataList.get(position).get("1"));
        }
        // The text is read back after it is set, so the map records what the field now shows;
        // empty text leaves any earlier entry for that position in place.
        String phone = holder.item_phone.getText().toString();
        if(phone.length()!=0){
            map.put(position,phone);
        }

        return view;
    }

    public Map<Integer,String> getMap(){
        // notifyDataSetChanged only requests a rebind, so the map returned here reflects rows
        // bound before this call.
        notifyDataSetChanged();
        return map;
    }

    private class ViewHolder {
        private ImageView item_del;
        private EditText item_phone;
        private int position;
        public ViewHolder(View view){
            item_del= (ImageView) view.findViewById(R.id.item_del);
            item_phone = (EditText) view.findViewById(R.id.item_phone);
        }
    }


}
