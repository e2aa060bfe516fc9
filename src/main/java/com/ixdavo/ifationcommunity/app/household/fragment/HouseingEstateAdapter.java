/*
 * Lists housing estate names for an AdapterView, one row per array element, with each element's
 * index used as its id. Rows are inflated from select_housing_estate and reused through a
 * ViewHolder kept in the view's tag.
 */
package com.ixdavo.ifationcommunity.app.household.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixdavo.ifationcommunity.R;

public class HouseingEstateAdapter extends BaseAdapter {
    private String[] houseingEstateNames;
    boolean[] isChecks;
    private Context context;

    /**
     * The arrays are stored as given, so later changes to the caller's array show up on the next
     * redraw.
     */
    public HouseingEstateAdapter(Context context,String[] houseingEstateNames,boolean[] isChecks){
        this.context = context;
        this.houseingEstateNames = houseingEstateNames;
        this.isChecks =isChecks;
    }
    @Override
    public int getCount() {
        // Reads the array's length directly, so a null names array fails here.
        return houseingEstateNames.length;
    }

    @Override
    public Object getItem(int position) {
        return houseingEstateNames[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh holder is filled and stored as the tag only for a new row; a recycled row
        // replaces it with the holder already in its tag.
        ViewHolder holder = new ViewHolder();
        if (convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.select_housing_estate,null);
            holder.tv_name = (TextView) convertView.findViewById(R.id.housing_estate_name);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_name.setText(houseingEstateNames[position]);
        return convertView;
    }
    private class ViewHolder{
        TextView tv_name;
    }
}
