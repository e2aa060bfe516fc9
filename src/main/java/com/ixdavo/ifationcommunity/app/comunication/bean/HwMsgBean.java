/*
 * Read-only holder of four strings: emegtype, con_v, date_v and time_v. Date and time are kept
 * apart and are not parsed here.
 */
package com.ixdavo.ifationcommunity.app.comunication.bean;

public class HwMsgBean {

    private String emegtype;
    private String con_v;
    private String date_v;
    private String time_v;

    public String getEmegtype() {
        return emegtype;
    }

    public String getCon_v() {
        return con_v;
    }

    public String getDate_v() {
        return date_v;
    }

    public String getTime_v() {
        return time_v;
    }
}
