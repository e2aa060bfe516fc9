/*
 * Shows a list of bitmaps, one per row, in the image view of the iv_tv_vertical layout. Callers
 * replace the whole list through setList, which ignores null and triggers a refresh; getView then
 * reads the bitmap at each position straight from that list.
 */
package com.ixdavo.ifationcommunity.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.viewholders.IV_TV_ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义适配器 适配图片
 */
public class CustomServiceAdapter extends BaseAdapter {

    /**
     * Used only to inflate rows.
     */
    private Context context;

    // 图片列表
    private List<Bitmap> filepaths = new ArrayList<Bitmap>();


    /**
     * 构造器
     *
     * @param context 上下文
     */
    public CustomServiceAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list itself, so later edits to it appear only after another
     * notifyDataSetChanged; null keeps the current list.
     */
    public void setList(List<Bitmap> filepaths) {
        if (filepaths != null) {
            this.filepaths = filepaths;
            notifyDataSetChanged();
        }
    }
    
    @Override
    public int getCount() {
        // The list starts empty, so the count is zero until setList receives a list.
        return filepaths.size();
    }

    @Override
    public Object getItem(int i) {
        return filepaths.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the row id.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
    	IV_TV_ViewHolder holder;
        if (convertView == null) {
            // Null parent means layout parameters on the row's root in XML are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.iv_tv_vertical, null);
            // Only imageView is looked up and stored on this holder.
            holder = new IV_TV_ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.iv);
            convertView.setTag(holder);
        }else {
        	holder = (IV_TV_ViewHolder)convertView.getTag();
		}
        // A null entry clears the image view, so a recycled row does not keep the bitmap it last
        // had.
        if(filepaths.get(i)!=null){
        	holder.imageView.setImageBitmap(filepaths.get(i));
        }else {
        	holder.imageView.setImageDrawable(null);
        }
        
        return convertView;
    }

}
