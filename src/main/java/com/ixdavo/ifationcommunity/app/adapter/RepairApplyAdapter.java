/*
 * Shows a grid of picked image URIs in which the last cell always shows a fixed picture instead of
 * its URI, and tapping any other cell opens a full preview of that image. The list is held by
 * reference and swapped through setList, which redraws the grid.
 */
package com.ixdavo.ifationcommunity.app.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ixdavo.ifationcommunity.R;
import com.telbetia.common.dialog.PhotoPreviewDialog;

import java.util.List;

public class RepairApplyAdapter extends BaseAdapter {

    private Context context;
    private List<Uri> dataList;

    public RepairApplyAdapter(Context context, List<Uri> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    public void setList(List<Uri> dataList){
        if(this.dataList!=null && this.dataList.size()>0){
            this.dataList.clear();
        }
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null or empty list gives zero cells, so getView is never reached without data.
        if(dataList!=null && dataList.size()>0){
            return dataList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_grid_repair, null);
            viewHolder = new ViewHolder();
            viewHolder.itemImage = (ImageView) view.findViewById(R.id.item_image);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // The last position, for example index 2 of a three-item list, shows the fixed mipmap, and
        // any earlier one loads its URI at 200 by 200, falling back to the error image if loading
        // fails.
        if (position == dataList.size() - 1) {
            Glide.with(context)
                    .load(R.mipmap.jy_wuye_futu)
                    .override(200,200)
                    .into(viewHolder.itemImage);
        } else {
            Glide.with(context)
                    .load(dataList.get(position))
                    .override(200,200)
                    .error(R.mipmap.fzjy)
                    .into(viewHolder.itemImage);
        }

        // A new listener is set on each bind so it captures this cell's current position rather
        // than the one the recycled view showed before.
        viewHolder.itemImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                //图片预览
                if(position != dataList.size() - 1){
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        new PhotoPreviewDialog(context).show(dataList.get(position));
                    }
                    return true;
                }
                return false;
            }
        });

        return view;
    }


    private class ViewHolder{

        private ImageView itemImage;
    }
}
