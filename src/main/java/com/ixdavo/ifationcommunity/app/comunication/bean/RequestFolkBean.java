/*
 * Extends BaseBean with one params field of the nested ParamsBean, which carries xqid, xqname,
 * houseid, jyhidhost, jyhidclient and nickname. No method validates or links these values.
 */
package com.ixdavo.ifationcommunity.app.comunication.bean;

public class RequestFolkBean extends BaseBean {

    /**
     * Null until setParams is called, so a caller reading getParams().getXqid() must set it first
     * or get a NullPointerException.
     */
    private ParamsBean params;

    public ParamsBean getParams() {
        return params;
    }

    public void setParams(ParamsBean params) {
        this.params = params;
    }

    /**
     * A separate type from LoginBean.ParamsBean and RequestPassBean.ParamsBean despite the shared
     * simple name; imports must pick the right enclosing class.
     */
    public static class ParamsBean {

        private int xqid;
        private String xqname;
        private int houseid;
        private String jyhidhost;
        private String jyhidclient;
        private String nickname;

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

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }
    }
}
