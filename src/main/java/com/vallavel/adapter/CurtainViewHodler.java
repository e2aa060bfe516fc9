/*
 * Caches the views of one RecyclerView row: a name text and three LinearLayout groups. The groups,
 * their images and their texts share the suffixes on, off and stop. All are looked up once so an
 * adapter in this package can bind them.
 */
package com.vallavel.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdavo.ifationcommunity.R;

class CurtainViewHodler extends RecyclerView.ViewHolder {

    protected TextView curtainName;
    protected LinearLayout layoutOn;
    protected LinearLayout layoutOff;
    protected LinearLayout layoutStop;
    protected ImageView imgOn;
    protected ImageView ImgOff;
    protected ImageView ImgStop;
    protected TextView textOn;
    protected TextView textOff;
    protected TextView textStop;

    /**
     * itemView must come from a layout that declares all ten ids with matching view types.
     * Otherwise a field stays null or its cast throws ClassCastException.
     */
    public CurtainViewHodler(View itemView) {
        super(itemView);
        curtainName = (TextView)itemView.findViewById(R.id.curtain_name);
        layoutOn = (LinearLayout)itemView.findViewById(R.id.layout_on);
        layoutOff = (LinearLayout)itemView.findViewById(R.id.layout_off);
        layoutStop = (LinearLayout)itemView.findViewById(R.id.layout_stop);
        imgOn = (ImageView)itemView.findViewById(R.id.img_on);
        ImgOff = (ImageView)itemView.findViewById(R.id.img_off);
        ImgStop = (ImageView)itemView.findViewById(R.id.img_stop);
        textOn = (TextView)itemView.findViewById(R.id.text_on);
        textOff = (TextView)itemView.findViewById(R.id.text_off);
        textStop = (TextView)itemView.findViewById(R.id.text_stop);
    }
}
