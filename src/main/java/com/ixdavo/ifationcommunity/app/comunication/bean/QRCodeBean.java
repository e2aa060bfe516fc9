/*
 * Groups a nickname, a homecode and a phone string with a list of QRVillageBean entries, each
 * giving an xqname, an xqid and a ubicellgroupid. Both classes are Serializable plain holders with
 * no logic.
 */
package com.ixdavo.ifationcommunity.app.comunication.bean;

import java.io.Serializable;
import java.util.List;

public class QRCodeBean implements Serializable {

    private String nickname;
    private String homecode;
    private String phone;
    /**
     * Stored and returned as the same List reference, so a caller that mutates it changes this
     * bean; null until setBeans runs.
     */
    private List<QRVillageBean> beans;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHomecode() {
        return homecode;
    }

    public void setHomecode(String homecode) {
        this.homecode = homecode;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public List<QRVillageBean> getBeans() {
        return beans;
    }

    public void setBeans(List<QRVillageBean> beans) {
        this.beans = beans;
    }

    /**
     * Must stay Serializable for a QRCodeBean holding a non-empty beans list to serialize.
     */
    public static class QRVillageBean implements Serializable{

        private String xqname;
        private int xqid;

        private String ubicellgroupid;

        public String getXqname() {
            return xqname;
        }

        public void setXqname(String xqname) {
            this.xqname = xqname;
        }

        public String getUbicellgroupid() {
            return ubicellgroupid;
        }

        public void setUbicellgroupid(String ubicellgroupid) {
            this.ubicellgroupid = ubicellgroupid;
        }

        public int getXqid() {
            return xqid;
        }

        public void setXqid(int xqid) {
            this.xqid = xqid;
        }
    }
}
