/*
 * Turns an int array of drawable resource ids into list rows, one ImageView per id, and reuses the
 * rows the list hands back.
 */
package com.ixdavo.ifationcommunity.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * List adapter showing one image per row, from the given resource ids, at full width.
 */
public class JustImgAdapter extends BaseAdapter {

    private Context context;
    /**
     * May be null; getCount then reports 0, so the list never calls getItem or getView for it.
     */
    private int[] imgs;

    public JustImgAdapter(Context context, int[] imgs) {
        super();
        this.context = context;
        this.imgs = imgs;
    }

    @Override
    public int getCount() {
        return imgs != null ? imgs.length : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the resource id boxed as an Integer, not the drawable itself.
        return imgs[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        if (convertView == null) {
            imageView = new ImageView(context);
            // AbsListView.LayoutParams is used because the row's parent is a list view; a
            // WRAP_CONTENT height together with adjustViewBounds lets the row height follow the
            // image's aspect ratio.
            imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            imageView.setAdjustViewBounds(true);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        } else {
            // The cast holds because every row this adapter creates is an ImageView.
            imageView = (ImageView) convertView;
        }
        imageView.setImageResource(imgs[position]);
        return imageView;
    }
}
