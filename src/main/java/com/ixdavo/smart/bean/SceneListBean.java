/*
 * Groups a house id, its list of SceneItemBean scenes and three string fields (accountId, token,
 * version) into one Parcelable object. The stream holds houseId, the typed scene list, then
 * accountId, token and version. The Parcel constructor reads them back in that order. Each nested
 * scene is rebuilt through SceneItemBean.CREATOR, which in turn rebuilds its own device list, so
 * one parcel carries the whole tree.
 */
package com.ixdavo.smart.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 *     desc   : 保存到服务器传输本地使用bean
 */
public class SceneListBean implements Parcelable {

    /**
     * Stored as a String here, while SynDevDataForCombine.DeviceListBean keeps houseId as an int,
     * so moving a value between the two needs explicit conversion.
     */
    private String houseId;
    //场景列表
    private List<SceneItemBean> sceneList;
    private String accountId;
    private String token;
    private String version;


    public SceneListBean() {
    }


    public String getHouseId() {
        return houseId;
    }

    public void setHouseId(String houseId) {
        this.houseId = houseId;
    }

    public List<SceneItemBean> getSceneList() {
        return sceneList;
    }

    public void setSceneList(List<SceneItemBean> sceneList) {
        this.sceneList = sceneList;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.houseId);
        // Each scene is flattened by its own writeToParcel, so changing the field order in
        // SceneItemBean changes the layout of this stream too.
        dest.writeTypedList(this.sceneList);
        dest.writeString(this.accountId);
        dest.writeString(this.token);
        dest.writeString(this.version);
    }

    /**
     * The read order must match writeToParcel: houseId, scene list, accountId, token, version. A
     * null scene list round-trips as null.
     */
    protected SceneListBean(Parcel in) {
        this.houseId = in.readString();
        this.sceneList = in.createTypedArrayList(SceneItemBean.CREATOR);
        this.accountId = in.readString();
        this.token = in.readString();
        this.version = in.readString();
    }

    /**
     * Android uses this creator to rebuild beans from a parcel and to size typed arrays. newArray
     * returns an array whose slots are all null.
     */
    public static final Creator<SceneListBean> CREATOR = new Creator<SceneListBean>() {
        @Override
        public SceneListBean createFromParcel(Parcel source) {
            return new SceneListBean(source);
        }

        @Override
        public SceneListBean[] newArray(int size) {
            return new SceneListBean[size];
        }
    };

    @Override
    public String toString() {
        return "SceneListBean{" +
                "houseId='" + houseId + '\'' +
                ", sceneList=" + sceneList +
                ", accountId='" + accountId + '\'' +
                ", token='" + token + '\'' +
                ", version='" + version + '\'' +
                '}';
    }
}
