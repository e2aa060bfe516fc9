/*
 * Builds an outgoing object: the BaseBean header plus a params object of xqid, houseid,
 * passcardid, jyhidhost, jyhidclient and type.
 */
package com.ixdavo.ifationcommunity.app.comunication.bean;

public class CancelPassBean extends BaseBean {

    /**
     * Only setters exist here and in CancelParamsInfo; nothing in these classes reads the values
     * back, so they are read only by code that accesses the fields directly.
     */
    private CancelParamsInfo params;

    public void setParams(CancelParamsInfo params) {
        this.params = params;
    }

    public static class CancelParamsInfo {

        private int xqid;
        private int houseid;
        private int passcardid;
        private String jyhidhost;
        private String jyhidclient;
        private int type;

        public void setXqid(int xqid) {
            this.xqid = xqid;
        }

        public void setHouseid(int houseid) {
            this.houseid = houseid;
        }

        public void setPasscardid(int passcardid) {
            this.passcardid = passcardid;
        }

        public void setJyhidhost(String jyhidhost) {
            this.jyhidhost = jyhidhost;
        }

        public void setJyhidclient(String jyhidclient) {
            this.jyhidclient = jyhidclient;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
