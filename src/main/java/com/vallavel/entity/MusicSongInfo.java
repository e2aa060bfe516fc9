package com.vallavel.entity;

import java.io.Serializable;

public class MusicSongInfo implements Serializable {
    /**
     * Both fields start as empty strings, so a song never filled in reads empty instead of null,
     * unless a setter passes null.
     */
    private String songid="";
    private String songname="";


    public void setSongid(String songid) {
        this.songid = songid;
    }

    public String getSongid() {
        return songid;
    }

    public void setSongname(String songname) {
        this.songname = songname;
    }

    public String getSongname() {
        return songname;
    }

}
