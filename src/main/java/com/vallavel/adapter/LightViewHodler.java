/*
 * Caches one RecyclerView row's name text, image and SeekBar, each found once by id, for an
 * adapter in this package to bind.
 */
package com.vallavel.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixdavo.ifationcommunity.R;

class LightViewHodler extends RecyclerView.ViewHolder {

    protected TextView lightName;
    protected ImageView lightImg;
    protected SeekBar lightBar;

    /**
     * Each id must exist in the inflated layout with a matching type. Otherwise the field stays
     * null or the cast throws ClassCastException.
     */
    public LightViewHodler(View itemView) {
        super(itemView);
        lightName = (TextView)itemView.findViewById(R.id.light_name);
        lightImg = (ImageView)itemView.findViewById(R.id.light_img);
        lightBar = (SeekBar)itemView.findViewById(R.id.light_bar);
    }
}
