/*
 * Holds a list of DetailBean entries, each with picname, pictime and url strings. Only DetailBean
 * is Parcelable, not the outer class, so single entries can be passed between components through a
 * Parcel or Intent extra.
 */
package com.ixdavo.ifationcommunity.app.comunication.bean;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

public class DoorCameraMsgBean {

    private List<DetailBean> list;

    public List<DetailBean> getList() {
        return list;
    }

    public static class DetailBean implements Parcelable {

        private String picname;
        private String pictime;
        private String url;

        public String getPicname() {
            return picname;
        }

        public String getPictime() {
            return pictime;
        }

        public String getUrl() {
            return url;
        }

        /**
         * Reads the three strings in the same order that writeToParcel writes them; if either
         * order changes alone, the values land in the wrong fields. This is the only constructor,
         * so entries are built from a Parcel or by reflection.
         */
        protected DetailBean(Parcel in) {
            picname = in.readString();
            pictime = in.readString();
            url = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(picname);
            dest.writeString(pictime);
            dest.writeString(url);
        }

        @Override
        public int describeContents() {
            // 0 because no entry holds a file descriptor.
            return 0;
        }

        /**
         * Android's Parcelable contract looks this static field up by name to rebuild entries and
         * arrays of entries.
         */
        public static final Creator<DetailBean> CREATOR = new Creator<DetailBean>() {
            @Override
            public DetailBean createFromParcel(Parcel in) {
                return new DetailBean(in);
            }

            @Override
            public DetailBean[] newArray(int size) {
                return new DetailBean[size];
            }
        };
    }
}
