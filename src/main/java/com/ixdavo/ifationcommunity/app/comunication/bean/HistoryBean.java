/*
 * Wraps a params list of CallParams records. Each record has the ints cid, type, talktime,
 * housecall and redpoint, and the strings theguy, theguy_id, nickname, url and calldate. Every
 * field is read-only here. calldate stays a string, so any date parsing or sorting is left to the
 * caller. The list is null on a fresh instance, so check it before iterating.
 */
package com.ixdavo.ifationcommunity.app.comunication.bean;

import java.util.List;

public class HistoryBean {

    private List<CallParams> params;

    public List<CallParams> getParams() {
        return params;
    }

    public static class CallParams {

        private int cid;
        private int type;
        private String theguy;
        private String theguy_id;
        private String nickname;
        private String url;
        private String calldate;
        private int talktime;
        private int housecall;
        private int redpoint;

        public int getCid() {
            return cid;
        }

        public int getType() {
            return type;
        }

        public String getTheguy() {
            return theguy;
        }

        public String getTheguy_id() {
            return theguy_id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getUrl() {
            return url;
        }

        public String getCalldate() {
            return calldate;
        }

        public int getTalktime() {
            return talktime;
        }

        public int getHousecall() {
            return housecall;
        }

        public int getRedpoint() {
            return redpoint;
        }
    }
}
