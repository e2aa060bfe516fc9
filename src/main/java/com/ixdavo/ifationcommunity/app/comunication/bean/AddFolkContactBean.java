/*
 * Holds one contact's username, nickname and show_name, read through getters only.
 */
package com.ixdavo.ifationcommunity.app.comunication.bean;

public class AddFolkContactBean {

    private String username;
    private String nickname;
    private String show_name;

    public String getUsername() {
        return username;
    }

    public String getNickname() {
        return nickname;
    }

    public String getShow_name() {
        return show_name;
    }
}
