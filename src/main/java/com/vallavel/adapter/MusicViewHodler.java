/*
 * Caches the views of one RecyclerView row: four text views, three buttons, two image views and
 * two SeekBars. Each is looked up once by id so an adapter in this package can bind content and
 * wire listeners without repeated searches.
 */
package com.vallavel.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixdavo.ifationcommunity.R;

class MusicViewHodler extends RecyclerView.ViewHolder {

    protected TextView MusicName;
    protected TextView MusicSong;
    protected TextView MusicTime;
    protected TextView posTime;

    protected Button MusicPrev;
    protected Button MusicNext;
    protected Button MusicPlay_Pause;

    protected ImageView MusicPow;
    protected ImageView MusicList;

    /**
     * These are two separate SeekBar widgets, so each needs its own range, progress and listener
     * set by the binder.
     */
    protected SeekBar MusicTimeSeekBar;
    protected SeekBar MusicVolSeekBar;
    /**
     * The layout must declare all eleven ids with matching view types. A missing id leaves its
     * field null, and a wrong type throws ClassCastException here.
     */
    public MusicViewHodler(View itemView) {
        super(itemView);
        MusicName = (TextView)itemView.findViewById(R.id.music_name);
        MusicSong = (TextView)itemView.findViewById(R.id.music_songname);
        MusicTime = (TextView)itemView.findViewById(R.id.music_time);
        posTime = (TextView)itemView.findViewById(R.id.music_postime);

        MusicPrev = (Button)itemView.findViewById(R.id.music_prev);
        MusicNext = (Button)itemView.findViewById(R.id.music_next);
        MusicPlay_Pause = (Button)itemView.findViewById(R.id.music_play);

        MusicPow = (ImageView)itemView.findViewById(R.id.music_on_off);
        MusicList = (ImageView)itemView.findViewById(R.id.music_list);

        MusicTimeSeekBar = (SeekBar)itemView.findViewById(R.id.music_time_bar);
        MusicVolSeekBar = (SeekBar)itemView.findViewById(R.id.music_vol_bar);
    }
}
