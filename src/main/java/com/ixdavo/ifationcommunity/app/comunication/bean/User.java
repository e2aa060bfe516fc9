/*
 * Holds the username, nick, avatar and header strings. nick and header have setters. username is
 * set through setUserName, with a capital N, but read through getUsername. avatar can only be
 * read.
 */
package com.ixdavo.ifationcommunity.app.comunication.bean;

public class User {

    private String username;
    private String nick;
    private String avatar;
    private String header;

    public String getUsername() {
        return username;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public void setUserName(String username) {
        this.username = username;
    }
}
