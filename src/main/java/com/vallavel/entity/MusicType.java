package com.vallavel.entity;

import java.io.Serializable;
import java.util.List;

public class MusicType implements Serializable {
    /**
     * typeid and typename start as empty strings rather than null; misiclist stays null until set.
     */
    private String typeid = "";
    private String typename = "";
    private List<MusicList> misiclist;

    public void setTypeid(String typeid) {
        this.typeid = typeid;
    }

    public String getTypeid() {
        return typeid;
    }

    public void setTypename(String typename) {
        this.typename = typename;
    }

    public String getTypename() {
        return typename;
    }

    public void setMisiclist(List<MusicList> misiclist) {
        this.misiclist = misiclist;
    }

    public List<MusicList> getMisiclist() {
        return misiclist;
    }
}
