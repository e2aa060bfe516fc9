/*
 * Mutable bus event with no constructor arguments; every field is filled through setters. rxTypes
 * chooses TV or music, musicTypes picks which music UI part to update, and position, view, data
 * list and device tag carry the details.
 */
package com.ixdavo.ifationcommunity.app.rxutil;

import android.view.View;

import java.util.List;

public class RxForHDLMainAdapter {

    /**
     * Values for rxTypes; getType and getRxTypes return the same field.
     */
    public static final int RXTYPE_TV = 1;
    public static final int RXTYPE_MUSIC = 2;

    /**
     * Values for musicTypes; they tell the receiver to update the song name, seek bar, volume,
     * list or song.
     */
    public static final int MUSICTYPE_SONGNAME = 0x1;
    public static final int MUSICTYPE_SEEKBAR = 0x2;
    public static final int MUSICTYPE_VOL = 0x3;
    public static final int MUSICTYPE_LIST = 0x4;
    public static final int MUSICTYPE_SONG = 0x5;

    private int rxTypes;
    private int position;
    private View v;
    private List<Object> datas;
    private int musicTypes;// 界面更新的类型
    private int deviceTag;

    public void setRxTypes(int rxTypes) {
        this.rxTypes = rxTypes;
    }

    public int getRxTypes() {
        return rxTypes;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public void setV(View v) {
        this.v = v;
    }

    public View getV() {
        return v;
    }

    public int getType() {
        return this.rxTypes;
    }

    public void setDatas(List<Object> list) {
        this.datas = list;
    }

    public List<Object> getDatas() {
        return datas;
    }

    public void setDeviceTag(int tag) {
        this.deviceTag = tag;
    }

    public int getDeviceTag() {
        return deviceTag;
    }

    public void setMusicTypes(int musicTypes) {
        this.musicTypes = musicTypes;
    }

    public int getMusicTypes() {
        return musicTypes;
    }
}
