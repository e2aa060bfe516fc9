/*
 * Carries a scene result: a status value, counts of successful and unsuccessful items, and a list
 * of ErrorBean entries, each with a code, a device serial and a message. It extends EZBaseEntity
 * parameterised with itself and hands any Parcel straight to that superclass; the counts are
 * stored apart from the list and nothing checks they match its size.
 */
package com.ixdavo.ifationcommunity.app.comunication.bean;

import android.os.Parcel;

import com.videogo.entity.EZBaseEntity;

import java.util.List;

public class ModeSetBean extends EZBaseEntity<ModeSetBean> {
    private int sceneStatus;
    private int countSuccessful;
    private int countUnSuccessful;
    private List<ErrorBean> list;

    /**
     * The only constructor is protected, so it is reachable only from this package or a subclass;
     * it reads nothing from the Parcel into the fields declared here, which stay 0 or null until
     * their setters run.
     */
    protected ModeSetBean(Parcel in) {
        super(in);
    }


    public int getSceneStatus() {
        return sceneStatus;
    }

    public void setSceneStatus(int sceneStatus) {
        this.sceneStatus = sceneStatus;
    }

    public int getCountSuccessful() {
        return countSuccessful;
    }

    public void setCountSuccessful(int countSuccessful) {
        this.countSuccessful = countSuccessful;
    }

    public int getCountUnSuccessful() {
        return countUnSuccessful;
    }

    public void setCountUnSuccessful(int countUnSuccessful) {
        this.countUnSuccessful = countUnSuccessful;
    }

    public List<ErrorBean> getList() {
        return list;
    }

    public void setList(List<ErrorBean> list) {
        this.list = list;
    }

    public static class ErrorBean {
        private int code;
        private String deviceSerial;
        private String msg;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getDeviceSerial() {
            return deviceSerial;
        }

        public void setDeviceSerial(String deviceSerial) {
            this.deviceSerial = deviceSerial;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }
}
