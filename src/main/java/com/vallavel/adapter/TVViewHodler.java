/*
 * Holds the views of one RecyclerView item with TV-style controls: name and detail text, image
 * views for power, menu, exit, back and mute, and buttons for volume, arrows, OK, last and next.
 * The constructor looks up each view once by id in the inflated item view. Code binding the row
 * can then set text and click listeners through these fields without searching the view tree
 * again.
 */
package com.vallavel.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdavo.ifationcommunity.R;

class TVViewHodler extends RecyclerView.ViewHolder {
    /**
     * Fields are protected and the class is package-private, so only classes in this package or
     * subclasses can reach them.
     */
    protected TextView TVName, TVDetail;
    protected Button tv_addvol, tv_decreasevol;
    protected ImageView imgOnOff, tv_mute, tv_menu, tv_back, tv_exit;
    protected Button tv_up, tv_ok, tv_down, tv_left, tv_right, tv_last, tv_next;


    /**
     * Each cast assumes the layout gives that id the matching widget type; a different type throws
     * ClassCastException, and an id absent from the layout leaves the field null.
     */
    public TVViewHodler(View itemView) {
        super(itemView);
        TVName = (TextView) itemView.findViewById(R.id.tv_name);
        TVDetail = (TextView) itemView.findViewById(R.id.tv_detail);
        imgOnOff = (ImageView) itemView.findViewById(R.id.tv_on_off);
        tv_menu = (ImageView) itemView.findViewById(R.id.tv_menu);
        tv_exit = (ImageView) itemView.findViewById(R.id.tv_exit);
        tv_back = (ImageView) itemView.findViewById(R.id.tv_back);
        tv_mute = (ImageView) itemView.findViewById(R.id.tv_mute);
        tv_addvol = (Button) itemView.findViewById(R.id.tv_addvol);
        tv_decreasevol = (Button) itemView.findViewById(R.id.tv_decreasevol);
        tv_up = (Button) itemView.findViewById(R.id.tv_up);
        tv_ok = (Button) itemView.findViewById(R.id.tv_ok);
        tv_down = (Button) itemView.findViewById(R.id.tv_down);
        tv_left = (Button) itemView.findViewById(R.id.tv_left);
        tv_right = (Button) itemView.findViewById(R.id.tv_right);
        tv_last = (Button) itemView.findViewById(R.id.tv_last);
        tv_next = (Button) itemView.findViewById(R.id.tv_next);
    }
}
