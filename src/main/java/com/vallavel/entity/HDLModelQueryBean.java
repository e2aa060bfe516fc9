package com.vallavel.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * One scene mode as returned by the screen query: the scene id, the house it belongs to
 * (xqid, mainId, mainType, roomId), its name and off-image, and its HDL commands. Parcelable so
 * the list can be passed between the mode activities.
 */
public class HDLModelQueryBean implements Parcelable {

    private Integer id;
    private Integer xqid;
    private Integer mainId;
    private Integer mainType;
    private Integer roomId;
    private String name;
    private String imgoff;
    private List<List<Integer>> cmd;

    public HDLModelQueryBean() {
    }

    protected HDLModelQueryBean(Parcel in) {
        id = (Integer) in.readValue(Integer.class.getClassLoader());
        xqid = (Integer) in.readValue(Integer.class.getClassLoader());
        mainId = (Integer) in.readValue(Integer.class.getClassLoader());
        mainType = (Integer) in.readValue(Integer.class.getClassLoader());
        roomId = (Integer) in.readValue(Integer.class.getClassLoader());
        name = in.readString();
        imgoff = in.readString();
        if (in.readInt() == 1) {
            cmd = new ArrayList<>();
            in.readList(cmd, List.class.getClassLoader());
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeValue(xqid);
        dest.writeValue(mainId);
        dest.writeValue(mainType);
        dest.writeValue(roomId);
        dest.writeString(name);
        dest.writeString(imgoff);
        if (cmd == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(1);
            dest.writeList(cmd);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HDLModelQueryBean> CREATOR = new Creator<HDLModelQueryBean>() {
        @Override
        public HDLModelQueryBean createFromParcel(Parcel in) {
            return new HDLModelQueryBean(in);
        }

        @Override
        public HDLModelQueryBean[] newArray(int size) {
            return new HDLModelQueryBean[size];
        }
    };

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getXqid() {
        return xqid;
    }

    public void setXqid(Integer xqid) {
        this.xqid = xqid;
    }

    public Integer getMainId() {
        return mainId;
    }

    public void setMainId(Integer mainId) {
        this.mainId = mainId;
    }

    public Integer getMainType() {
        return mainType;
    }

    public void setMainType(Integer mainType) {
        this.mainType = mainType;
    }

    public Integer getRoomId() {
        return roomId;
    }

    public void setRoomId(Integer roomId) {
        this.roomId = roomId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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
