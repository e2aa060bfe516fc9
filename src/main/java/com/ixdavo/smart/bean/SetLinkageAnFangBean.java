/*
 * Models a linkage configuration message. It holds the source device's uuid, action, devType and
 * devNo, an int array called cycle, and a list of LinkageBean targets, each naming an action,
 * device, channel and command. It implements only Serializable and has no parcel code. toString
 * formats cycle with Arrays.toString so the array's elements print instead of an identity hash.
 */
package com.ixdavo.smart.bean;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

public class SetLinkageAnFangBean implements Serializable {


    /**
     * uuid : 56984623
     * action : self_fun_config
     * devType :'2112'
     * devNo : 100184F224B5A321FA1A18A0
     * cycle   : [3,1] ，
     * linkage   {"action":"WARNING","devType":"10","devNo":"100184F224B5A321FA1A18A1","devCh":1,"cmd":"WARN_IMMEDIATELY"}
     */

    private String uuid;
    private String action;
    private int devType;
    private String devNo;
    /**
     * The setter keeps the caller's array reference without copying it, so later changes to that
     * array show through getCycle; null is allowed and prints as "null".
     */
    private int[] cycle;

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

    /**
     * devType is an int in this class, while LinkageBean.devType below is a String, so the two are
     * not directly interchangeable.
     */
    public int getDevType() {
        return devType;
    }

    public void setDevType(int devType) {
        this.devType = devType;
    }

    public String getDevNo() {
        return devNo;
    }

    public void setDevNo(String devNo) {
        this.devNo = devNo;
    }

    public int[] getCycle() {
        return cycle;
    }

    public void setCycle(int[] cycle) {
        this.cycle = cycle;
    }

    public List<LinkageBean> getLinkage() {
        return linkage;
    }

    public void setLinkage(List<LinkageBean> linkage) {
        this.linkage = linkage;
    }

    /**
     * Declared after its accessors; the placement has no effect. The field stays null until
     * setLinkage is called.
     */
    private List<LinkageBean> linkage;

    @Override
    public String toString() {
        return "SetLinkageAnFangBean{" +
                "uuid='" + uuid + '\'' +
                ", action='" + action + '\'' +
                ", devType='" + devType + '\'' +
                ", devNo='" + devNo + '\'' +
                ", cycle=" + Arrays.toString(cycle) +
                ", linkage=" + linkage +
                '}';
    }

    /**
     * A non-static inner class, so each instance needs an enclosing SetLinkageAnFangBean
     * (outer.new LinkageBean()). Java serialization of an entry also writes that outer object.
     */
    public class LinkageBean implements Serializable {
        /**
         * action : WARNING
         * devType : 10
         * devNo : 100184F224B5A321FA1A18A1
         * devCh : 1
         * cmd : WARN_IMMEDIATELY
         */

        private String action;
        /**
         * Every field in this inner class is a String, including devType and devCh, so numeric
         * values must be converted to text before they are set.
         */
        private String devType;
        private String devNo;
        private String devCh;
        private String cmd;

        public String getAction() {
            return action;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public String getDevType() {
            return devType;
        }

        public void setDevType(String devType) {
            this.devType = devType;
        }

        public String getDevNo() {
            return devNo;
        }

        public void setDevNo(String devNo) {
            this.devNo = devNo;
        }

        public String getDevCh() {
            return devCh;
        }

        public void setDevCh(String devCh) {
            this.devCh = devCh;
        }

        public String getCmd() {
            return cmd;
        }

        public void setCmd(String cmd) {
            this.cmd = cmd;
        }

        @Override
        public String toString() {
            return "LinkageBean{" +
                    "action='" + action + '\'' +
                    ", devType='" + devType + '\'' +
                    ", devNo='" + devNo + '\'' +
                    ", devCh='" + devCh + '\'' +
                    ", cmd='" + cmd + '\'' +
                    '}';
        }
    }
}
