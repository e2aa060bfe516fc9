/*
 * Mutable record of a title, content, a time string and an int type, each read and set through its
 * own accessors. A fresh instance has null strings and type 0.
 */
package com.ixdavo.ifationcommunity.app.comunication.bean;

public class MsgCenterBean {

    private String title;
    private String content;
    private String url;
    private String time;
    private int type;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
