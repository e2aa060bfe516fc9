/*
 * Shows the photos of a repair record as a RecyclerView grid, one cell per string in the array
 * given to the constructor. Each cell loads its string through Glide, scaled to 200 by 200 pixels,
 * with a fixed drawable shown when loading fails.
 */
package com.ixdavo.ifationcommunity.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ixdavo.ifationcommunity.R;

/**
 * Description:维修信息详情适配器
 */
public class PsRepairDetailAdapter extends RecyclerView.Adapter<PsRepairDetailAdapter.ViewHolder> {
    private Context mContext;
    /**
     * The image sources, one per cell. The adapter keeps the caller's array and never changes it,
     * and getItemCount reads its length directly, so it must not be null.
     */
    private String[] dataArray;

    public PsRepairDetailAdapter(Context context, String[] dataArray) {
        mContext = context;
        this.dataArray = dataArray;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_grid_repair, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Glide ties the load to mContext's lifecycle, and into replaces any earlier request on
        // the same view, so a recycled cell does not end up showing the previous image.
        Glide.with(mContext).load(dataArray[position]).override(200,200).error(R.mipmap.fzjy).into(holder.imgView);
    }

    @Override
    public int getItemCount() {
        return dataArray.length;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView imgView;

        public ViewHolder(View itemView) {
            super(itemView);
            imgView = itemView.findViewById(R.id.item_image);
        }
    }
}
