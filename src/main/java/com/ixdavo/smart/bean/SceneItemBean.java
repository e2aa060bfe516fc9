/*
 * Holds one scene's details (id, name, image and colour keys, description, device count, a config
 * flag and a list of SceneDeviceBean entries) so it can be passed between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor must stay in lockstep. Both handle the five
 * strings, then sceneNum, then the typed device list, then isConfig, so reordering either side
 * alone shifts every later read. Android rebuilds instances through CREATOR. The no-arg
 * constructor and the setters let calling code build a scene by hand.
 */
package com.ixdavo.smart.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 *     desc   : 场景详情
 */
public class SceneItemBean implements Parcelable {

    private String sceneId;
    private String sceneName;
    private String imgType;
    private String colorType;
    private String description;

    /**
     * 场景配置信息的设备数量,如：该场景内有5个被控设备，此处即为5
     */
    private int sceneNum;
    /**
     * An int flag that is carried through the parcel and toString; this class gives it no meaning
     * and does no range check.
     */
    private int isConfig;
    /**
     * Written with writeTypedList and read with createTypedArrayList, so SceneDeviceBean must
     * itself be Parcelable and supply the CREATOR the read side uses.
     */
    private List<SceneDeviceBean> sceneConfigList;

    public SceneItemBean() {
    }


    public String getSceneId() {
        return sceneId;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    public String getSceneName() {
        return sceneName;
    }

    public void setSceneName(String sceneName) {
        this.sceneName = sceneName;
    }

    public String getImgType() {
        return imgType;
    }

    public void setImgType(String imgType) {
        this.imgType = imgType;
    }

    public String getColorType() {
        return colorType;
    }

    public void setColorType(String colorType) {
        this.colorType = colorType;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getSceneNum() {
        return sceneNum;
    }

    public void setSceneNum(int sceneNum) {
        this.sceneNum = sceneNum;
    }

    public List<SceneDeviceBean> getSceneConfigList() {
        return sceneConfigList;
    }

    public void setSceneConfigList(List<SceneDeviceBean> sceneConfigList) {
        this.sceneConfigList = sceneConfigList;
    }

    public int getIsConfig() {
        return isConfig;
    }

    public void setIsConfig(int isConfig) {
        this.isConfig = isConfig;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.sceneId);
        dest.writeString(this.sceneName);
        dest.writeString(this.imgType);
        dest.writeString(this.colorType);
        dest.writeString(this.description);
        dest.writeInt(this.sceneNum);
        // The device list sits between sceneNum and isConfig in the stream. A null list is written
        // as a null marker and comes back as null from createTypedArrayList, not as an empty list.
        dest.writeTypedList(this.sceneConfigList);
        dest.writeInt(this.isConfig);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. It is protected, so outside
     * code rebuilds instances through CREATOR.
     */
    protected SceneItemBean(Parcel in) {
        this.sceneId = in.readString();
        this.sceneName = in.readString();
        this.imgType = in.readString();
        this.colorType = in.readString();
        this.description = in.readString();
        this.sceneNum = in.readInt();
        this.sceneConfigList = in.createTypedArrayList(SceneDeviceBean.CREATOR);
        this.isConfig = in.readInt();
    }

    public static final Creator<SceneItemBean> CREATOR = new Creator<SceneItemBean>() {
        @Override
        public SceneItemBean createFromParcel(Parcel source) {
            return new SceneItemBean(source);
        }

        @Override
        public SceneItemBean[] newArray(int size) {
            return new SceneItemBean[size];
        }
    };

    @Override
    public String toString() {
        // sceneNum is printed inside quotes although it is an int, so a count of 5 shows as
        // sceneNum='5'.
        return "SceneItemBean{" +
                "sceneId='" + sceneId + '\'' +
                ", sceneName='" + sceneName + '\'' +
                ", imgType='" + imgType + '\'' +
                ", colorType='" + colorType + '\'' +
                ", description='" + description + '\'' +
                ", sceneNum='" + sceneNum + '\'' +
                ", sceneConfigList=" + sceneConfigList +
                ", isConfig=" + isConfig +
                '}';
    }
}
