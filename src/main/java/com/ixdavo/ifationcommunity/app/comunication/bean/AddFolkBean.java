/*
 * Extends BaseBean with a params object of xqid, xqname, houseid, jyhidhost, jyhidclient and
 * nickname, so one object carries both the header fields and these values.
 */
package com.ixdavo.ifationcommunity.app.comunication.bean;

public class AddFolkBean extends BaseBean {

    private AddFolkParams params;

    public AddFolkParams getParams() {
        return params;
    }

    public static class AddFolkParams {

        /**
         * Each field here has a getter and no setter, so callers read these values but cannot
         * change them.
         */
        private int xqid;
        private String xqname;
        private int houseid;
        private String jyhidhost;
        private String jyhidclient;
        private String nickname;

        public int getXqid() {
            return xqid;
        }

        public String getXqname() {
            return xqname;
        }

        public int getHouseid() {
            return houseid;
        }

        public String getJyhidhost() {
            return jyhidhost;
        }

        public String getJyhidclient() {
            return jyhidclient;
        }

        public String getNickname() {
            return nickname;
        }
    }
}
