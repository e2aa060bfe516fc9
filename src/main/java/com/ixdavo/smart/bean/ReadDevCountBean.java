/*
 * Carries a uuid, an action string and a list of device-type entries, and can move between Android
 * components through a Parcel as well as through Java serialization. writeToParcel writes the
 * three fields in a fixed order and CREATOR reads them back in that same order, so the two must
 * always change together.
 */
package com.ixdavo.smart.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ReadDevCountBean implements Parcelable, Serializable {

    private String uuid;
    private String action;
    /**
     * Starts as an empty list, so the getter returns non-null until setDevCount is given null.
     */
    private List<ItemBean> devCount = new ArrayList<>();

    public ReadDevCountBean() {
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public List<ItemBean> getDevCount() {
        return devCount;
    }

    public void setDevCount(List<ItemBean> devCount) {
        this.devCount = devCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.uuid);
        dest.writeString(this.action);
        // writeList stores each element through Parcel's generic value writing; ItemBean is
        // Serializable and not Parcelable, so each entry is written with Java serialization.
        dest.writeList(this.devCount);
    }

    public static final Parcelable.Creator<ReadDevCountBean> CREATOR = new Parcelable.Creator<ReadDevCountBean>() {
        @Override
        public ReadDevCountBean createFromParcel(Parcel source) {
            ReadDevCountBean bean = new ReadDevCountBean();
            bean.uuid = source.readString();
            bean.action = source.readString();
            // readList appends to the list it is given, so a fresh list is created first. The
            // class loader of the anonymous creator class resolves the element classes during
            // reading.
            bean.devCount = new ArrayList<>();
            source.readList(bean.devCount, getClass().getClassLoader());
            return bean;
        }

        @Override
        public ReadDevCountBean[] newArray(int size) {
            return new ReadDevCountBean[size];
        }
    };

    /**
     * Non-static inner class, so each item holds a reference to its enclosing bean and must be
     * created as outer.new ItemBean(type). Serializing an item also serializes that enclosing
     * bean.
     */
    public class ItemBean implements Serializable {

        private int devType;

        public ItemBean(int devType) {
            this.devType = devType;
        }

        public int getDevType() {
            return devType;
        }

        public void setDevType(int devType) {
            this.devType = devType;
        }

        @Override
        public String toString() {
            return "ItemBean{" +
                "devType=" + devType +
                '}';
        }
    }

}
