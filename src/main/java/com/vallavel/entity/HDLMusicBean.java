package com.vallavel.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Wraps the musicdata list, which is null until setMusicdata runs.
 */
public class HDLMusicBean implements Serializable{

    private List<MusicData> musicdata;

    public void setMusicdata(List<MusicData> musicdata) {
        this.musicdata = musicdata;
    }

    public List<MusicData> getMusicdata() {
        return musicdata;
    }
}
