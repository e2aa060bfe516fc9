/*
 * Carries a siren control command as a Parcelable. It holds uuid and action, the device's type,
 * number and channel, a cmd string, and six int warning settings (mode, siren level, strobe on or
 * off, strobe level, duty cycle, duration). writeToParcel emits uuid, action, devType, devNo,
 * devCh, cmd, warningMode, sirenLevel, strobe, strobeLevel, strobeDutyCycle and warningDuration in
 * that order. The Parcel constructor reads the same sequence, so a new field must be added at the
 * same position on both sides. There is no nested list; the whole command is flat.
 */
package com.ixdavo.smart.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SirenSetBean implements Parcelable {

    private String uuid;
    private String action;
    private int devType;
    /**
     * devNo is an int here, while SetLinkageAnFangBean keeps its devNo as a String.
     */
    private int devNo;
    private int devCh;
    private String cmd;
    private int warningMode;
    private int sirenLevel;
    private int strobe;
    private int strobeLevel;
    private int strobeDutyCycle;
    /**
     * Stored and parcelled as a plain int; this class applies no range check or encoding to it or
     * to the other warning settings.
     */
    private int warningDuration;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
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

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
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

    @Override
    public String toString() {
        return "SirenSetBean{" +
                "uuid='" + uuid + '\'' +
                ", action='" + action + '\'' +
                ", devType=" + devType +
                ", devNo=" + devNo +
                ", devCh=" + devCh +
                ", cmd='" + cmd + '\'' +
                ", warningMode=" + warningMode +
                ", sirenLevel=" + sirenLevel +
                ", strobe=" + strobe +
                ", strobeLevel=" + strobeLevel +
                ", strobeDutyCycle=" + strobeDutyCycle +
                ", warningDuration=" + warningDuration +
                '}';
    }

    /**
     * Needed as an explicit constructor because declaring the protected Parcel constructor removes
     * Java's implicit default one.
     */
    public SirenSetBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.uuid);
        dest.writeString(this.action);
        dest.writeInt(this.devType);
        dest.writeInt(this.devNo);
        dest.writeInt(this.devCh);
        dest.writeString(this.cmd);
        dest.writeInt(this.warningMode);
        dest.writeInt(this.sirenLevel);
        dest.writeInt(this.strobe);
        dest.writeInt(this.strobeLevel);
        dest.writeInt(this.strobeDutyCycle);
        dest.writeInt(this.warningDuration);
    }

    /**
     * Mirrors writeToParcel step for step: uuid, action, devType, devNo, devCh, cmd, then the six
     * warning ints.
     */
    protected SirenSetBean(Parcel in) {
        this.uuid = in.readString();
        this.action = in.readString();
        this.devType = in.readInt();
        this.devNo = in.readInt();
        this.devCh = in.readInt();
        this.cmd = in.readString();
        this.warningMode = in.readInt();
        this.sirenLevel = in.readInt();
        this.strobe = in.readInt();
        this.strobeLevel = in.readInt();
        this.strobeDutyCycle = in.readInt();
        this.warningDuration = in.readInt();
    }

    /**
     * Android uses this creator to rebuild instances from a parcel. newArray returns an array
     * whose slots are all null.
     */
    public static final Creator<SirenSetBean> CREATOR = new Creator<SirenSetBean>() {
        @Override
        public SirenSetBean createFromParcel(Parcel source) {
            return new SirenSetBean(source);
        }

        @Override
        public SirenSetBean[] newArray(int size) {
            return new SirenSetBean[size];
        }
    };
}
