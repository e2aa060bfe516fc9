/*
 * Caches the views of one RecyclerView row, each found once by id in the constructor, so an
 * adapter in this package can bind data and click handlers without searching the layout on every
 * bind. The class is package-private and its fields are protected, so only code in
 * com.vallavel.adapter reaches them.
 */
package com.vallavel.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdavo.ifationcommunity.R;

class AirViewHodler extends RecyclerView.ViewHolder {

    protected TextView airName;
    protected ImageView airSwitch;
    protected ImageView airDown;
    protected ImageView airUp;
    protected TextView nowTemp;
    protected TextView indoorTemp;
    protected ImageView airZd;
    protected ImageView airGf;
    protected ImageView airZf;
    protected ImageView airDf;
    protected ImageView airZl;
    protected ImageView airZr;
    protected ImageView airSf;
    protected ImageView airZdm;
    protected ImageView airCs;

    /**
     * itemView must be inflated from a layout that declares all fifteen ids. A missing id leaves
     * its field null, so later calls on it throw NullPointerException. An id bound to a view of
     * another type makes the cast throw ClassCastException here.
     */
    public AirViewHodler(View itemView) {
        super(itemView);
        airName = (TextView)itemView.findViewById(R.id.air_name);
        airSwitch = (ImageView)itemView.findViewById(R.id.air_switch);
        airDown = (ImageView)itemView.findViewById(R.id.air_down);
        airUp = (ImageView)itemView.findViewById(R.id.air_up);
        nowTemp = (TextView)itemView.findViewById(R.id.now_temp);
        indoorTemp = (TextView)itemView.findViewById(R.id.indoor_temp);
        airZd = (ImageView)itemView.findViewById(R.id.air_zd);
        airGf = (ImageView)itemView.findViewById(R.id.air_gf);
        airZf = (ImageView)itemView.findViewById(R.id.air_zf);
        airDf = (ImageView)itemView.findViewById(R.id.air_df);
        airZl = (ImageView)itemView.findViewById(R.id.air_zl);
        airZr = (ImageView)itemView.findViewById(R.id.air_zr);
        airSf = (ImageView)itemView.findViewById(R.id.air_sf);
        airZdm = (ImageView)itemView.findViewById(R.id.air_zdm);
        airCs = (ImageView)itemView.findViewById(R.id.air_cs);
    }
}
