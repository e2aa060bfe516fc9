/*
 * Shows a list of strings in the platform's single-line text row layout, reusing the rows the list
 * hands back.
 */
package com.ixdavo.ifationcommunity.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 停车缴费记录 adapter: one record text per row. It starts empty.
 */
public class PsMarkingPaymentRecordAdapter extends BaseAdapter {

    private Context context;
    /**
     * Created in the constructor, so it is never null and getCount returns 0 instead of failing.
     */
    private List<String> records;

    public PsMarkingPaymentRecordAdapter(Context context) {
        super();
        this.context = context;
        this.records = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // simple_list_item_1 holds a TextView with id android.R.id.text1, looked up on each
            // call; inflating with the parent and false applies the row's layout params without
            // attaching it.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        TextView tv = (TextView) convertView.findViewById(android.R.id.text1);
        // The text is set on every call, so a reused row never shows the string of its previous
        // position.
        tv.setText(records.get(position));
        return convertView;
    }
}
