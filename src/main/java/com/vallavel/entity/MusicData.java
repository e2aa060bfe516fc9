package com.vallavel.entity;

import java.io.Serializable;
import java.util.List;

public class MusicData implements Serializable {
    /**
     * musicid starts as an empty string rather than null, unless a setter stores null; musictypes
     * has no default and stays null until set.
     */
    private String musicid="";
    private List<MusicType> musictypes;

    public void setMusicid(String musicid) {
        this.musicid = musicid;
    }

    public String getMusicid() {
        return musicid;
    }

    public void setMusictypes(List<MusicType> musictypes) {
        this.musictypes = musictypes;
    }

    public List<MusicType> getMusictypes() {
        return musictypes;
    }

}
