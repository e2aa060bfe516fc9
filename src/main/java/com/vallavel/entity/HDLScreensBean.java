package com.vallavel.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One scene (screen) of a house. Each entry of cmd is one HDL command: its first values address
 * the target (subnet, device) and the rest are the command data. type 1 scenes are run through
 * the server instead of the local commands.
 */
public class HDLScreensBean implements Serializable {

    private int id;
    private int houseId;
    private String name;
    private int type;
    private String img;
    private String imgoff;
    private List<List<Integer>> cmd;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getHouseId() {
        return houseId;
    }

    public void setHouseId(int houseId) {
        this.houseId = houseId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getImgoff() {
        return imgoff;
    }

    public void setImgoff(String imgoff) {
        this.imgoff = imgoff;
    }

    public List<List<Integer>> getCmd() {
        return cmd;
    }

    public void setCmd(List<List<Integer>> cmd) {
        this.cmd = cmd;
    }
}
