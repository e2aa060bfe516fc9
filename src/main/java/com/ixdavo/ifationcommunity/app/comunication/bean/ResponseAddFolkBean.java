/*
 * Extends BaseBean with a status triple of result, resultNote and errCode, and a params field of
 * the nested ResponseAddFolkParams, which repeats xqid, xqname, houseid, jyhidhost and
 * jyhidclient. Nothing here interprets result or errCode; callers decide what each value means.
 */
package com.ixdavo.ifationcommunity.app.comunication.bean;

public class ResponseAddFolkBean extends BaseBean {

    /**
     * result and errCode are independent ints, both 0 until set, so a fresh instance reads the
     * same as one explicitly given 0 for each.
     */
    private int result;
    private String resultNote;
    private int errCode;
    /**
     * Null until setParams runs; the nested class is static, so its instances can be built on
     * their own and attached later.
     */
    private ResponseAddFolkParams params;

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

    public ResponseAddFolkParams getParams() {
        return params;
    }

    public void setParams(ResponseAddFolkParams params) {
        this.params = params;
    }

    public static  class ResponseAddFolkParams {

        private int xqid;
        private String xqname;
        private int houseid;
        private String jyhidhost;
        private String jyhidclient;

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
    }
}
