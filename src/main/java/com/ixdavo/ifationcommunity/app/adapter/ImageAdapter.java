/*
 * Shows an array of image URL strings in a RecyclerView, loading each one through Glide with a
 * placeholder. Tapping an image opens a PhotoPreviewDialog for the Uri parsed from the same
 * string. setData only stores the array and does not notify the adapter, so the caller has to
 * refresh the RecyclerView after calling it.
 */
package com.ixdavo.ifationcommunity.app.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ixdavo.ifationcommunity.R;
import com.telbetia.common.dialog.PhotoPreviewDialog;

/**
 * 显示动态图片的adapter
 */
public class ImageAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private String[] items;

    public ImageAdapter(Context context) {
        mContext = context;
    }

    public void setData(String[] items) {
        if (this.items != null && this.items.length > 1) {
            this.items = new String[items.length];
        }
        // The given array itself is kept, so later changes to it by the caller show on the next
        // bind.
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycler_community_dynamic_image, parent, false);
        return new ImageViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
        // A null entry returns early, so no image is loaded and no click listener is set for it in
        // this bind.
        if (items[position] == null) {
            return;
        }
        Glide.with(mContext)
                .load(items[position])
                .placeholder(R.mipmap.jy_dongtai_dt_sy_1)
                .into(imageViewHolder.iv_image_item);
        imageViewHolder.iv_image_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoPreviewDialog photoPreviewDialog = new PhotoPreviewDialog(mContext);
                // The listener reads the array when tapped, using the position captured at bind
                // time.
                photoPreviewDialog.show(Uri.parse(items[position]));
            }
        });
    }


    @Override
    public int getItemCount() {
        // A null array, before any setData call, counts as zero items.
        if (items == null || items.length<=0){return 0;}
        return items.length;
    }

    private class ImageViewHolder extends RecyclerView.ViewHolder {

        private ImageView iv_image_item;

        public ImageViewHolder(View itemView) {
            super(itemView);
            iv_image_item = (ImageView) itemView.findViewById(R.id.iv_image_item);
        }
    }
}
