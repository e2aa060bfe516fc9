/*
 * Lists door-opening records from a list fixed at construction. For each OpenDoorInfoParams it
 * loads the avatar image through the shared Volley ImageLoader and fills the name, door, time and
 * type texts. Rows are recycled through a ViewHolder kept in the view tag.
 */
package com.ixdavo.ifationcommunity.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.UbiApplication;
import com.ixdavo.ifationcommunity.app.comunication.bean.OpenDoorInfoParams;
import com.ixdavo.ifationcommunity.widget.CircleImageView;

import java.util.List;

public class OpenDoorInfoAdapter extends BaseAdapter {
    private Context context;
    private List<OpenDoorInfoParams> params;

    public OpenDoorInfoAdapter(Context context, List<OpenDoorInfoParams> params) {
        this.context = context;
        // The list is kept by reference and never null-checked. getCount calls size() on it, so a
        // null list throws.
        this.params = params;
    }

    @Override
    public int getCount() {
        return params.size();
    }

    @Override
    public Object getItem(int position) {
        return params.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if(view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_list_opendoorinfo, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else{
            holder = (ViewHolder) view.getTag();
        }
        // Requests the image at most 200 by 200 pixels. The launcher icon shows while it loads and
        // if loading fails.
        UbiApplication.imageLoader.get(params.get(position).getUrl(), ImageLoader.getImageListener(holder.headImg, R.mipmap.ic_launcher
                , R.mipmap.ic_launcher),200,200);
        // Nickname followed by the jyh value in brackets: nickname A and jyh 101 give A(101).
        holder.item_tvname.setText(params.get(position).getNickname() + "(" + params.get(position).getJyh() + ")");
        holder.item_tvdoor.setText(params.get(position).getDoorname());
        holder.item_tvtime.setText(params.get(position).getOpendate());
        holder.item_tvtype.setText(params.get(position).getType());
        return view;
    }

    private class ViewHolder {
        private CircleImageView headImg;
        private TextView item_tvname;
        private TextView item_tvdoor;
        private TextView item_tvtime;
        private TextView item_tvtype;

        ViewHolder(View v) {
            headImg = (CircleImageView) v.findViewById(R.id.iv_head);
            item_tvname = (TextView) v.findViewById(R.id.item_tvname);
            item_tvdoor = (TextView) v.findViewById(R.id.item_tvdoor);
            item_tvtime = (TextView) v.findViewById(R.id.item_tvtime);
            item_tvtype = (TextView) v.findViewById(R.id.item_tvtype);
        }
    }
}
