/*
 * One entry of the OpenDoorInfo list, holding six read-only strings: doorname, jyh, nickname,
 * opendate, type and url. type is text rather than a number, so compare it with equals.
 */
package com.ixdavo.ifationcommunity.app.comunication.bean;

public class OpenDoorInfoParams {

    private String doorname;
    private String jyh;
    private String nickname;
    private String opendate;
    private String type;
    private String url;

    public String getDoorname() {
        return doorname;
    }

    public String getJyh() {
        return jyh;
    }

    public String getNickname() {
        return nickname;
    }

    public String getOpendate() {
        return opendate;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}
