/*
 * Extends BaseBean with a username and a list of pass entries. Each AllPassParams describes one
 * pass: its id and passcard text, passtype, the xqid and xqname and the houseid and housename it
 * belongs to, jyhidclient, accssipid, displayname, start and end time, remark, status, qr_code and
 * url. Getters only, so through this API the values are read but never changed.
 */
package com.ixdavo.ifationcommunity.app.comunication.bean;

import java.util.List;

public class AllPassBean extends BaseBean {

    private String username;
    private List<AllPassParams> params;

    public String getUsername() {
        return username;
    }

    public List<AllPassParams> getParams() {
        return params;
    }

    public static class AllPassParams {

        private int passcardid;
        private String passcard;
        private int passtype;
        private int xqid;
        private String xqname;
        private int houseid;
        private String housename;
        private String jyhidclient;
        private String accssipid;
        private String displayname;
        /**
         * starttime and endtime stay Strings; no parsing or comparison happens here.
         */
        private String starttime;
        private String endtime;
        private String remark;
        /**
         * status, passtype and qr_code are ints whose values this class does not interpret.
         */
        private int status;
        private int qr_code;
        private String url;

        public int getPasscardid() {
            return passcardid;
        }

        public String getPasscard() {
            return passcard;
        }

        public int getPasstype() {
            return passtype;
        }

        public int getXqid() {
            return xqid;
        }

        public String getXqname() {
            return xqname;
        }

        public int getHouseid() {
            return houseid;
        }

        public String getHousename() {
            return housename;
        }

        public String getJyhidclient() {
            return jyhidclient;
        }

        public String getAccssipid() {
            return accssipid;
        }

        public String getDisplayname() {
            return displayname;
        }

        public String getStarttime() {
            return starttime;
        }

        public String getEndtime() {
            return endtime;
        }

        public String getRemark() {
            return remark;
        }

        public int getStatus() {
            return status;
        }

        public int getQr_code() {
            return qr_code;
        }

        public String getUrl() {
            return url;
        }
    }
}
