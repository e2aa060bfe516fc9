/*
 * Holds a scene command: uuid, action, scene number, enable value and a list of LinkageBean
 * entries. Each entry describes one device action through lighting fields (dimmer, colour, colour
 * temperature, transition time) and siren or strobe warning fields. The bean is both Parcelable
 * and Serializable. writeToParcel writes uuid, action, sceneNo and enable, then the list via
 * writeList. CREATOR reads them back in the same order into a bean made with the no-arg
 * constructor, filling a new ArrayList through readList.
 */
package com.ixdavo.smart.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SetSceneSendBean implements Parcelable, Serializable {

    /**
     * uuid : 3719643
     * action : SCENE
     * sceneNo : 1
     * enable : 2
     * linkage : [{"action":"LIGHT","devType":0,"cmd":"STEP_DIMMING_PLUS","devNo":100184f224b5a321fa1a18a1,"devCh":1},
     * {"action":"LIGHT","devType":0,"cmd":"TOGGLE","devNo":100184f224b5a321fa1a18a1,"devCh":1},
     * {"action":"LIGHT","devType":0,"cmd":"STEP_DIMMING_MINUS","devNo":100184f224b5a321fa1a18a1,"devCh":1},
     * {"action":"LIGHT","devType":0,"cmd":"STOP_DIMMING","devNo":100184f224b5a321fa1a18a1,"devCh":1}]
     */
    public SetSceneSendBean() {
    }

    /**
     * Sets only sceneNo and enable, so uuid and action stay null and the linkage list stays empty
     * until set.
     */
    public SetSceneSendBean(int sceneNo, int enable) {
        this.sceneNo = sceneNo;
        this.enable = enable;
    }

    private String uuid;
    private String action;
    private int sceneNo;
    private int enable;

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

    public int getSceneNo() {
        return sceneNo;
    }

    public void setSceneNo(int sceneNo) {
        this.sceneNo = sceneNo;
    }

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    /**
     * Returns the stored list itself, so items added through the getter change this bean's
     * content.
     */
    public List<LinkageBean> getLinkage() {
        return linkage;
    }

    /**
     * Takes an ArrayList although the getter returns List. The caller's list becomes the stored
     * one, and passing null replaces the empty default with null.
     */
    public void setLinkage(ArrayList<LinkageBean> linkage) {
        this.linkage = linkage;
    }

    /**
     * Starts as an empty list, so a new bean can take entries through getLinkage().add without a
     * null check.
     */
    private ArrayList<LinkageBean> linkage = new ArrayList<>();


    @Override
    public String toString() {
        return "SetSceneSendBean{" +
                "uuid='" + uuid + '\'' +
                ", action='" + action + '\'' +
                ", sceneNo=" + sceneNo +
                ", enable=" + enable +
                ", linkage=" + linkage +
                '}';
    }

    /**
     * A non-static inner class, so each instance needs an enclosing SetSceneSendBean (outer.new
     * LinkageBean()). Java serialization of an entry also writes that outer object.
     */
    public class LinkageBean implements Serializable {

        /**
         * "devCh":1,
         * "dimmer":"$base64_dimmer",//亮度
         * "colorTemp":"$base64_colorTemp",//色温
         * "colorx":"$base64_x", //颜色
         * "colory":"$base64_y",
         * "value":$bool,
         * "transTime":"$base64_time"//过渡时间
         */
        private String action;
        private int devType;
        private String cmd;
        private int devNo;
        /**
         * An int that is stored per entry and printed by toString; this class does nothing else
         * with it.
         */
        private int timer;
        private int devCh;
        /**
         * Held as a String even though the field notes above show a boolean value, so the caller
         * chooses its text form.
         */
        private String value;
        /**
         * 亮度 传值需要一个字节转换base64格式
         */
        private String dimmer;
        private String colorx;
        private String colory;
        private String colorTemp;
        /**
         * 过渡
         */
        private String transTime;

        /**
         * warningMode, sirenLevel, strobe, strobeLevel, strobeDutyCycle and warningDuration have
         * the same names and int types as the fields of SirenSetBean, so values can be copied
         * one-to-one between the two classes.
         */
        private int warningMode;

        private int sirenLevel;

        private int strobe;

        private int strobeLevel;

        private int strobeDutyCycle;

        /**
         * 传值需要四个字节转换base64格式
         */
        private int warningDuration;

        public String getAction() {
            return action;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public int getDevType() {
            return devType;
        }

        public void setDevType(int devType) {
            this.devType = devType;
        }

        public String getCmd() {
            return cmd;
        }

        public void setCmd(String cmd) {
            this.cmd = cmd;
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

        public int getTimer() {
            return timer;
        }

        public void setTimer(int timer) {
            this.timer = timer;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getDimmer() {
            return dimmer;
        }

        public void setDimmer(String dimmer) {
            this.dimmer = dimmer;
        }

        public String getColorx() {
            return colorx;
        }

        public void setColorx(String colorx) {
            this.colorx = colorx;
        }

        public String getColory() {
            return colory;
        }

        public void setColory(String colory) {
            this.colory = colory;
        }

        public String getColorTemp() {
            return colorTemp;
        }

        public void setColorTemp(String colorTemp) {
            this.colorTemp = colorTemp;
        }

        public String getTransTime() {
            return transTime;
        }

        public void setTransTime(String transTime) {
            this.transTime = transTime;
        }

        public int getWarningMode() {
            return warningMode;
        }

        public void setWarningMode(int warningMode) {
            this.warningMode = warningMode;
        }

        public int getSirenLevel() {
            return sirenLevel;
        }

        public void setSirenLevel(int sirenLevel) {
            this.sirenLevel = sirenLevel;
        }

        public int getStrobe() {
            return strobe;
        }

        public void setStrobe(int strobe) {
            this.strobe = strobe;
        }

        public int getStrobeLevel() {
            return strobeLevel;
        }

        public void setStrobeLevel(int strobeLevel) {
            this.strobeLevel = strobeLevel;
        }

        public int getStrobeDutyCycle() {
            return strobeDutyCycle;
        }

        public void setStrobeDutyCycle(int strobeDutyCycle) {
            this.strobeDutyCycle = strobeDutyCycle;
        }

        public int getWarningDuration() {
            return warningDuration;
        }

        public void setWarningDuration(int warningDuration) {
            this.warningDuration = warningDuration;
        }

        @Override
        public String toString() {
            return "LinkageBean{" +
                    "action='" + action + '\'' +
                    ", devType=" + devType +
                    ", cmd='" + cmd + '\'' +
                    ", devNo=" + devNo +
                    ", devCh=" + devCh +
                    ", timer=" + timer +
                    ", value='" + value + '\'' +
                    ", dimmer='" + dimmer + '\'' +
                    ", colorx='" + colorx + '\'' +
                    ", colory='" + colory + '\'' +
                    ", colorTemp='" + colorTemp + '\'' +
                    ", transTime='" + transTime + '\'' +
                    ", warningMode=" + warningMode +
                    ", sirenLevel=" + sirenLevel +
                    ", strobe=" + strobe +
                    ", strobeLevel=" + strobeLevel +
                    ", strobeDutyCycle=" + strobeDutyCycle +
                    ", warningDuration=" + warningDuration +
                    '}';
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.uuid);
        dest.writeString(this.action);
        dest.writeInt(this.sceneNo);
        dest.writeInt(this.enable);
        // writeList writes each element with Parcel's generic value writer. LinkageBean is not
        // Parcelable, so its entries take the Serializable path.
        dest.writeList(this.linkage);
    }

    public static final Parcelable.Creator<SetSceneSendBean> CREATOR = new Parcelable.Creator<SetSceneSendBean>() {
        @Override
        public SetSceneSendBean createFromParcel(Parcel source) {
            // Built with the no-arg constructor and then filled field by field in the order
            // writeToParcel wrote them; createFromParcel replaces the default list on the next
            // lines.
            SetSceneSendBean bean = new SetSceneSendBean();
            bean.uuid = source.readString();
            bean.action = source.readString();
            bean.sceneNo = source.readInt();
            bean.enable = source.readInt();
            bean.linkage = new ArrayList<>();
            // readList appends into the list it is given, which is why a fresh ArrayList is
            // assigned first. The supplied class loader is used to resolve the classes of the
            // stored entries.
            source.readList(bean.linkage, getClass().getClassLoader());
            return bean;
        }

        @Override
        public SetSceneSendBean[] newArray(int size) {
            return new SetSceneSendBean[size];
        }
    };

}
