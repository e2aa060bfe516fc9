/*
 * Holds one nested record as plain mutable state: top-level int values and a username, plus two
 * lists, one of ParamsBean entries that each carry their own DoorBean list, and one of
 * ReceivePassInfo.ReceiveParamsBean entries. Nothing here computes or validates, so callers fill
 * fields through setters and read them through getters in any order. Every type declared in the
 * file implements Serializable, so a whole LoginBean graph can go through Java serialization as
 * long as the ReceiveParamsBean elements can too.
 */
package com.ixdavo.ifationcommunity.app.comunication.bean;

import com.ixdavo.ifationcommunity.app.db.model.ReceivePassInfo;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared here or in the nested classes, so the JVM derives one from each
 * class's shape; adding, removing or retyping a field changes it, and instances serialized before
 * the change then fail to deserialize with InvalidClassException.
 */
public class LoginBean implements Serializable {

    /**
     * All int fields start at 0 and the String and List fields at null until a setter runs, so a
     * reader cannot tell an unset int from one set to 0.
     */
    private int qr_code;
    private int PV;
    private int SEQ;
    private int CMD;
    /**
     * result and errCode are separate ints; nothing here derives one from the other or fills
     * resultNote from them.
     */
    private int result;
    private String resultNote;
    private int errCode;
    private int owner;
    private int elevator;
    private int bluetooth;

    public int getBluetooth() {
        return bluetooth;
    }

    public void setBluetooth(int bluetooth) {
        this.bluetooth = bluetooth;
    }

    public int getQr_code() {
        return qr_code;
    }

    public void setQr_code(int qr_code) {
        this.qr_code = qr_code;
    }

    private String username;

    /**
     * Both lists are stored and returned by reference with no copy, so changes made through a list
     * obtained from a getter show up in this bean, and a null list stays null.
     */
    private List<ParamsBean> params;
    /**
     * The element type comes from ReceivePassInfo; for this bean to serialize, the list and every
     * element in it must be serializable too, or writeObject throws NotSerializableException.
     */
    private List<ReceivePassInfo.ReceiveParamsBean> passcards;

    public int getPV() {
        return PV;
    }

    public void setPV(int PV) {
        this.PV = PV;
    }

    public int getSEQ() {
        return SEQ;
    }

    public void setSEQ(int SEQ) {
        this.SEQ = SEQ;
    }

    public int getCMD() {
        return CMD;
    }

    public void setCMD(int CMD) {
        this.CMD = CMD;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getResultNote() {
        return resultNote;
    }

    public void setResultNote(String resultNote) {
        this.resultNote = resultNote;
    }

    public int getErrCode() {
        return errCode;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public int getOwner() {
        return owner;
    }

    public void setOwner(int owner) {
        this.owner = owner;
    }

    public int getElevator() {
        return elevator;
    }

    public void setElevator(int elevator) {
        this.elevator = elevator;
    }

    public List<ParamsBean> getParams() {
        return params;
    }

    public void setParams(List<ParamsBean> params) {
        this.params = params;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public List<ReceivePassInfo.ReceiveParamsBean> getPasscards() {
        return passcards;
    }

    public void setPasscards(List<ReceivePassInfo.ReceiveParamsBean> passcards) {
        this.passcards = passcards;
    }

    /**
     * One entry of the params list; as a static nested class its instances exist without a
     * LoginBean and can be built and serialized on their own.
     */
    public static class ParamsBean implements Serializable{
        private int xqid;
        private String xqname;
        private int houseid;
        private String housename;
        private String ubicellgroupid;
        private int passcardid;
        private String jyhidhost;
        private String jyhidclient;
        private int type;
        private String passcard;
        private String starttime;
        private String endtime;
        private String hw_sip;
        /**
         * Starts at 0, the same value an unset int gets, so hw reads 0 until setHw is called.
         */
        private int hw = 0;
        private String accssipid;

        /**
         * The field name is capitalised, unlike its siblings; getDetail and setDetail read and
         * write it directly, and a null list comes back as null.
         */
        private List<DoorBean> Detail;

        public int getXqid() {
            return xqid;
        }

        public void setXqid(int xqid) {
            this.xqid = xqid;
        }

        public String getXqname() {
            return xqname;
        }

        public void setXqname(String xqname) {
            this.xqname = xqname;
        }

        public int getHouseid() {
            return houseid;
        }

        public void setHouseid(int houseid) {
            this.houseid = houseid;
        }

        public String getHousename() {
            return housename;
        }

        public void setHousename(String housename) {
            this.housename = housename;
        }

        public int getPasscardid() {
            return passcardid;
        }

        public void setPasscardid(int passcardid) {
            this.passcardid = passcardid;
        }

        public String getJyhidhost() {
            return jyhidhost;
        }

        public void setJyhidhost(String jyhidhost) {
            this.jyhidhost = jyhidhost;
        }

        public String getJyhidclient() {
            return jyhidclient;
        }

        public void setJyhidclient(String jyhidclient) {
            this.jyhidclient = jyhidclient;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getPasscard() {
            return passcard;
        }

        public void setPasscard(String passcard) {
            this.passcard = passcard;
        }

        public String getStarttime() {
            return starttime;
        }

        public void setStarttime(String starttime) {
            this.starttime = starttime;
        }

        public String getEndtime() {
            return endtime;
        }

        public void setEndtime(String endtime) {
            this.endtime = endtime;
        }

        public String getHw_sip() {
            return hw_sip;
        }

        public void setHw_sip(String hw_sip) {
            this.hw_sip = hw_sip;
        }

        public int getHw() {
            return hw;
        }

        public void setHw(int hw) {
            this.hw = hw;
        }

        public String getAccssipid() {
            return accssipid;
        }

        public void setAccssipid(String accssipid) {
            this.accssipid = accssipid;
        }

        public List<DoorBean> getDetail() {
            return Detail;
        }

        public void setDetail(List<DoorBean> Detail) {
            this.Detail = Detail;
        }

        public String getUbicellgroupid() {
            return ubicellgroupid;
        }

        public void setUbicellgroupid(String ubicellgroupid) {
            this.ubicellgroupid = ubicellgroupid;
        }

    }

    /**
     * Element type of ParamsBean.Detail; it has to stay Serializable because a ParamsBean
     * serializes its Detail list along with it.
     */
    public static class DoorBean implements Serializable {
        private int id;
        /**
         * An int here, while ParamsBean.passcard is a String; the two are separate fields and no
         * code converts between them.
         */
        private int passcard;
        private String typeid;
        private int devid;
        private int jurisdiction;
        private String key;
        private String name;
        private String imagename;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getPasscard() {
            return passcard;
        }

        public void setPasscard(int passcard) {
            this.passcard = passcard;
        }

        public String getTypeid() {
            return typeid;
        }

        public void setTypeid(String typeid) {
            this.typeid = typeid;
        }

        public int getDevid() {
            return devid;
        }

        public void setDevid(int devid) {
            this.devid = devid;
        }

        public int getJurisdiction() {
            return jurisdiction;
        }

        public void setJurisdiction(int jurisdiction) {
            this.jurisdiction = jurisdiction;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImagename() {
            return imagename;
        }

        public void setImagename(String imagename) {
            this.imagename = imagename;
        }
    }
}
