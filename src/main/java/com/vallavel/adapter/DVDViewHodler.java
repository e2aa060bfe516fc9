/*
 * Caches the controls of one RecyclerView row: a title text view, five image views and fifteen
 * buttons, each found once by id. The class is package-private with protected fields, so binding
 * and click wiring happen in an adapter in the same package.
 */
package com.vallavel.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdavo.ifationcommunity.R;

class DVDViewHodler extends RecyclerView.ViewHolder {
    protected TextView DVDName;

    /**
     * Each of these fields is bound to the id that mirrors its name, except imgOnOff, which reads
     * dvd_on_off.
     */
    protected ImageView dvdZimu;
    protected ImageView dvdBack;
    protected ImageView dvdLRVol;
    protected ImageView dvdMute;
    protected ImageView imgOnOff;
    /**
     * These fifteen are cast to Button, not ImageView. The layout must declare each of these ids
     * as a Button or subclass, or construction fails with ClassCastException.
     */
    protected Button dvdMenu;
    protected Button dvdSDX;
    protected Button dvdAddVol;
    protected Button dvdDecreasevol;
    protected Button dvdUp;
    protected Button dvdOK;
    protected Button dvdDown;
    protected Button dvdLeft;
    protected Button dvdRight;
    protected Button dvdKuaiJin;
    protected Button dvdKuaiTui;
    protected Button dvdBoFang;
    protected Button dvdLast;
    protected Button dvdStop;
    protected Button dvdNext;


    /**
     * Every lookup runs once, when the holder is created. A recycled row keeps these references,
     * so rebinding only changes content and listeners.
     */
    public DVDViewHodler(View itemView) {
        super(itemView);
        DVDName = (TextView)itemView.findViewById(R.id.dvd_name);
        dvdZimu = (ImageView)itemView.findViewById(R.id.dvd_zimu);
        dvdBack = (ImageView)itemView.findViewById(R.id.dvd_back);
        dvdLRVol = (ImageView)itemView.findViewById(R.id.dvd_lrvol);
        dvdMute = (ImageView)itemView.findViewById(R.id.dvd_mute);
        imgOnOff = (ImageView)itemView.findViewById(R.id.dvd_on_off);

        dvdMenu = (Button)itemView.findViewById(R.id.dvd_menu);
        dvdSDX = (Button)itemView.findViewById(R.id.dvd_sdx);
        dvdAddVol = (Button)itemView.findViewById(R.id.dvd_addvol);
        dvdDecreasevol = (Button)itemView.findViewById(R.id.dvd_decreasevol);
        dvdUp = (Button)itemView.findViewById(R.id.dvd_up);
        dvdOK = (Button)itemView.findViewById(R.id.dvd_ok);
        dvdDown = (Button)itemView.findViewById(R.id.dvd_down);
        dvdLeft = (Button)itemView.findViewById(R.id.dvd_left);
        dvdRight = (Button)itemView.findViewById(R.id.dvd_right);
        dvdKuaiJin = (Button)itemView.findViewById(R.id.dvd_kuaijin);
        dvdKuaiTui = (Button)itemView.findViewById(R.id.dvd_kuaitui);
        dvdBoFang = (Button)itemView.findViewById(R.id.dvd_bofang);
        dvdLast = (Button)itemView.findViewById(R.id.dvd_last);
        dvdStop = (Button)itemView.findViewById(R.id.dvd_stop);
        dvdNext = (Button)itemView.findViewById(R.id.dvd_next);
    }
}
