package com.vallavel.entity;

import java.io.Serializable;
import java.util.List;

public class MusicList implements Serializable {
    /**
     * listid and listname start as empty strings rather than null, though a setter can still store
     * null. musicsonginfo has no default and is null until set.
     */
    private String listid="";
    private String listname="";
    private List<MusicSongInfo> musicsonginfo;

    public void setListid(String listid) {
        this.listid = listid;
    }

    public String getListid() {
        return listid;
    }

    public void setListname(String listname) {
        this.listname = listname;
    }

    public String getListname() {
        return listname;
    }

    public void setMusicsonginfo(List<MusicSongInfo> musicsonginfo) {
        this.musicsonginfo = musicsonginfo;
    }

    public List<MusicSongInfo> getMusicsonginfo() {
        return musicsonginfo;
    }

}
