/*
 * Carries a uuid, an action string and a list of device entries, each with a type, a number and a
 * channel. It can cross Android component boundaries through a Parcel or be written with Java
 * serialization. writeToParcel and CREATOR handle the three fields in the same fixed order, so a
 * field added to one must be added at the same position in the other.
 */
package com.ixdavo.smart.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ReadDevStatusBean implements Parcelable, Serializable {

    private String uuid;
    private String action;
    /**
     * Initialised to an empty list so callers can add entries without a null check, unless
     * setDevList replaces it with null.
     */
    private List<ItemBean> devList = new ArrayList<>();

    public ReadDevStatusBean() {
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

    public List<ItemBean> getDevList() {
        return devList;
    }

    public void setDevList(List<ItemBean> devList) {
        this.devList = devList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.uuid);
        dest.writeString(this.action);
        // Each ItemBean goes through Parcel's generic value path and, being Serializable but not
        // Parcelable, is stored with Java serialization.
        dest.writeList(this.devList);
    }

    public static final Parcelable.Creator<ReadDevStatusBean> CREATOR = new Parcelable.Creator<ReadDevStatusBean>() {
        @Override
        public ReadDevStatusBean createFromParcel(Parcel source) {
            ReadDevStatusBean bean = new ReadDevStatusBean();
            bean.uuid = source.readString();
            bean.action = source.readString();
            // A new list is needed because readList appends into the list passed in; the creator's
            // own class loader resolves the item class.
            bean.devList = new ArrayList<>();
            source.readList(bean.devList, getClass().getClassLoader());
            return bean;
        }

        @Override
        public ReadDevStatusBean[] newArray(int size) {
            return new ReadDevStatusBean[size];
        }
    };

    /**
     * Non-static inner class with no explicit constructor, so items are created as outer.new
     * ItemBean() with devType, devNo and devCh all 0. Each item keeps a reference to its enclosing
     * bean, and serializing an item serializes that bean too.
     */
    public class ItemBean implements Serializable {

        private int devType;
        private int devNo;
        private int devCh;

        public int getDevType() {
            return devType;
        }

        public void setDevType(int devType) {
            this.devType = devType;
        }

        public int getDevNo() {
            return devNo;
        }

        public void setDevNo(int devNo) {
            this.devNo = devNo;
        }

        public int getDevCh() {
            return devCh;
        }

        public void setDevCh(int devCh) {
            this.devCh = devCh;
        }

        @Override
        public String toString() {
            return "ItemBean{" +
                "devType=" + devType +
                ", devNo=" + devNo +
                ", devCh=" + devCh +
                '}';
        }
    }
}
