/*
 * Extends BaseBean with one params field of the nested ParamsBean, which carries xqid, xqname,
 * houseid, jyhidhost, jyhidclient, a type code, a passcard string, start and end times, a remark,
 * and a Detail list of DetailBean door ids. Values are only stored and returned.
 */
package com.ixdavo.ifationcommunity.app.comunication.bean;

import java.io.Serializable;
import java.util.List;

public class RequestPassBean extends BaseBean {

    /**
     * Null until setParams runs; getParams returns that same ParamsBean, so edits made through it
     * land in this request.
     */
    private ParamsBean params;

    public ParamsBean getParams() {
        return params;
    }

    public void setParams(ParamsBean params) {
        this.params = params;
    }

    /**
     * Holds the fields for one request; starttime and endtime are plain strings, so their format
     * and their order are neither parsed nor checked here.
     */
    public static class ParamsBean {

        private int xqid;
        private String xqname;
        private int houseid;
        private String jyhidhost;
        private String jyhidclient;
        private int type;
        private String passcard;
        private String starttime;
        private String endtime;
        private String remark;
        /**
         * Each DetailBean carries only a doorid; the list is held by reference, so the list given
         * to setDetail is the one getDetail returns, null included.
         */
        private List<DetailBean> Detail;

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

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public List<DetailBean> getDetail() {
            return Detail;
        }

        public void setDetail(List<DetailBean> Detail) {
            this.Detail = Detail;
        }

        /**
         * Static nested, so a DetailBean can be created without a ParamsBean; doorid is 0 until
         * setDoorid runs.
         */
        public static class DetailBean implements Serializable {

            private int doorid;

            public int getDoorid() {
                return doorid;
            }

            public void setDoorid(int doorid) {
                this.doorid = doorid;
            }
        }
    }
}
